/*
 * Checks the label-height dialog input against the range 1 to 1000. When the input is valid, it
 * marks the property editable, updates the row and sets the height on each label control in the
 * list.
 */
package com.syrovia.editor.label.properties;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;

import java.util.List;

class HeightInputListener extends InputDialog.InputDialogCallback {

    final HeightProp owner;

    HeightInputListener(HeightProp owner) {
        this.owner = owner;
    }

    @Override
    public boolean canConfirm(InputDialog dlg) {
        String value = dlg.input.getText().toString();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        FloatValue floatValue = FloatValue.fromObject(value);
        // Both bounds are inclusive: 1 and 1000 pass, while 0.5 and 1000.1 are rejected. The same
        // limits appear in the hint of HeightProp's dialog.
        if (null == floatValue || floatValue.value < 1.0F || floatValue.value > 1000.0F) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            return false;
        }

        // Setting editable makes later taps on the value prefill the dialog with the current
        // height instead of opening it empty.
        owner.editable = true;
        ((LengthProperty.LengthItem) owner.menuItem).setValue(floatValue.value);
        List<BaseControl> controls = owner.getControls();
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setLabelHeight(floatValue.value);
            }
        }
        return true;
    }
}
