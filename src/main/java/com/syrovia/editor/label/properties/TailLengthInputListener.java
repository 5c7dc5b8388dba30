/*
 * Checks the tail-length dialog text. When it parses as a number not below -0.01, the value is
 * stored in the length row and on every LabelControl in getControls. canConfirm returns true only
 * in that case and shows a toast otherwise.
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

class TailLengthInputListener extends InputDialog.InputDialogCallback {

    final TailLengthProperty property;

    TailLengthInputListener(TailLengthProperty property) {
        this.property = property;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        boolean ret = false;
        String str = dialog.input.getText().toString();

        // Empty text gets its own toast before any parsing is attempted.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
        } else {
            FloatValue fv = FloatValue.fromObject(str);
            // The -0.01 bound lets a small negative entry such as -0.005 through while -1 is
            // rejected. There is no upper bound, so 500 is accepted.
            if (fv == null || fv.value < -0.01f) {
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            } else {
                ((LengthProperty.LengthItem) property.menuItem).setValue(fv.value);

                for (BaseControl control : property.getControls()) {
                    if (control instanceof LabelControl) {
                        ((LabelControl) control).setTailLength(fv.value);
                    }
                }
                ret = true;
            }
        }

        return ret;
    }
}
