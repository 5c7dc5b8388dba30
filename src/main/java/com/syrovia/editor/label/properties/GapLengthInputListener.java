/*
 * Validates the gap-length dialog input. When the input is accepted, it writes the value to the
 * menu row and to each label control in the property's list. Rejected input shows a toast and
 * returns false; accepted input returns true.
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

class GapLengthInputListener extends InputDialog.InputDialogCallback {

    final GapLengthProp owner;

    GapLengthInputListener(GapLengthProp owner) {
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
        // Text that cannot be parsed, or a value below -0.01, is rejected. So 0 and a tiny
        // negative such as -0.005 pass, while -0.02 fails; there is no upper bound.
        if (null == floatValue || floatValue.value < -0.01f) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            return false;
        }

        ((LengthProperty.LengthItem) owner.menuItem).setValue(floatValue.value);
        // The row is updated before the controls, and each label receives the same parsed float.
        List<BaseControl> controls = owner.getControls();
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setGapLength(floatValue.value);
            }
        }
        return true;
    }
}
