/*
 * Validates the typed text in the degree-offset input dialog. Text that is empty after trimming,
 * or that IntValue cannot parse, shows a toast and returns false. A parsed number is written to
 * the offset row, and the method returns true.
 */
package com.syrovia.editor.label.property.content;

import android.text.TextUtils;

import com.syrovia.common.IntValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.view.InputDialog;

class DegreeOffsetInputCallback extends InputDialog.InputDialogCallback {
    final DegreeOffsetItem owner;

    DegreeOffsetInputCallback(DegreeOffsetItem owner) {
        this.owner = owner;
    }

    @Override
    public boolean canConfirm(InputDialog dialog) {
        // Trimmed first, so whitespace-only input counts as empty.
        String value = dialog.input.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            IntValue result = IntValue.parse(value);
            if (result == null) {
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
                return false;
            }

            // Stores the parsed number on the stepper row before confirming. No range check is
            // done here.
            owner.setValue(result.value);
        } else {
            ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
            return false;
        }

        return true;
    }
}
