/*
 * Checks the corner width typed into the input dialog. When the value is valid, it records the
 * value in the property's length menu item and applies it to every RectangleControl among the
 * property's controls. canConfirm returns true only after a successful apply, so the dialog stays
 * open otherwise.
 */
package com.syrovia.editor.label.property.rectangle;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;

class CornerWidthInputListener extends InputDialog.InputDialogCallback {
    final CornerWidthProperty owner;

    CornerWidthInputListener(CornerWidthProperty owner) {
        this.owner = owner;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        boolean ret = false;
        String valueText = dialog.input.getText().toString();
        // Empty text triggers the empty-value toast, and the dialog is not confirmed.
        if (TextUtils.isEmpty(valueText)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
        } else {
            FloatValue floatValue = FloatValue.fromObject((Object) valueText);
            // Values under 0.01, or text that fromObject turns into null, are refused. So 0 or -1
            // fail, while 0.01 and 3 pass.
            if (floatValue == null || floatValue.value < 0.01F) {
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            } else {
                ((LengthProperty.LengthItem) owner.menuItem).setValue(floatValue.value);
                // The menu item is updated before the loop, so the row shows the new width while
                // each selected rectangle takes it.
                for (BaseControl c : owner.getControls()) {
                    if (c instanceof RectangleControl) {
                        ((RectangleControl) c).setCornerWidth(floatValue.value);
                    }
                }

                // Reached only after a valid value has been applied.
                ret = true;
            }
        }

        return ret;
    }
}
