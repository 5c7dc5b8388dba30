/*
 * Parses the horizontal print offset entered in the dialog and clamps it to between -10 and 10. It
 * then writes the result to the menu row and to each label control in the property's list.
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

class HorOffsetInputListener extends InputDialog.InputDialogCallback {

    final HorOffsetProp owner;

    HorOffsetInputListener(HorOffsetProp owner) {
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
        // Only empty or unparseable input is rejected; a number outside the range is accepted
        // after clamping.
        if (null == floatValue) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            return false;
        }

        // Clamping changes the parsed FloatValue in place, so 12.5 becomes 10 and -30 becomes -10.
        // The row and the controls both receive that clamped value.
        if (floatValue.value > 10) {
            floatValue.value = 10;
        } else if (floatValue.value < -10) {
            floatValue.value = -10;
        }
        ((LengthProperty.LengthItem) owner.menuItem).setValue(floatValue.value);
        List<BaseControl> controls = owner.getControls();
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setPrintHorOffset(floatValue.value);
            }
        }
        return true;
    }
}
