/*
 * Checks the character spacing typed into the input dialog and applies it to the font controls of
 * the owning CharSpaceItem. Empty input, unparsable input and negative input each show a toast,
 * and canConfirm returns false.
 */
package com.syrovia.editor.label.font;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.InputDialog;

class CharSpaceInputListener extends InputDialog.InputDialogCallback {

    final CharSpaceItem.CharSpaceMenu owner;

    CharSpaceInputListener(CharSpaceItem.CharSpaceMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        String inputText = dialog.input.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        FloatValue value = FloatValue.fromObject(inputText);
        // Zero is accepted; only values that compareLength ranks below 0 are rejected.
        if (null == value || EditorLength.compareLength(value.value, 0) < 0) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            return false;
        }

        // The value goes through setSpace, which rounds it to thousandths of a mm and clamps it to
        // 0..MAX_VALUE. Reading it back through getLength() means the controls get the clamped
        // number, e.g. 12.3456 is stored as 10000 and applied as 10.
        owner.setSpace(value.value);
        final float space = owner.getLength().value;
        for (BaseControl ctl : owner.owner.getControls()) {
            if (ctl instanceof FontControl) {
                ((FontControl)ctl).setCharSpace(space);
            }
        }
        return true;
    }
}
