/*
 * Checks the line spacing typed into the input dialog and applies it to each font control of the
 * owning LineSpaceItem. Empty input, unparsable input and negative input each show a toast, and
 * canConfirm returns false. Zero is accepted.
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

class LineSpaceInputListener extends InputDialog.InputDialogCallback {

    final LineSpaceItem.LineSpaceMenu owner;

    LineSpaceInputListener(LineSpaceItem.LineSpaceMenu owner) {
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
        // Only values that compareLength ranks below 0 are rejected.
        if (null == value || EditorLength.compareLength(value.value, 0) < 0) {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
            return false;
        }

        // setValue clamps the number to 0..10 and stores it as a FloatValue. The cast below relies
        // on that. Reading the stored value back means the controls get the clamped number, e.g.
        // 12.5 is applied as 10.
        owner.setValue(Float.valueOf(value.value));
        final float space = ((FloatValue)owner.value).value;
        for (BaseControl ctl : owner.owner.getControls()) {
            if (ctl instanceof FontControl) {
                ((FontControl)ctl).setLineSpaceValue(space);
            }
        }
        return true;
    }
}
