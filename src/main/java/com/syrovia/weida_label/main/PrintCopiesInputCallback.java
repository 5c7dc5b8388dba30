/*
 * Checks the copies dialog input. The trimmed text must be non-empty, parse as an integer and lie
 * between 1 and 9999; only then is the stepper set and true returned.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import com.syrovia.common.IntValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.res.Resources2;
import com.syrovia.view.InputDialog;

class PrintCopiesInputCallback extends InputDialog.InputDialogCallback {
    final PrintCopiesItem copiesItem;

    PrintCopiesInputCallback(PrintCopiesItem copiesItem) {
        this.copiesItem = copiesItem;
    }

	@Override
	public boolean canConfirm(InputDialog dialog) {
		boolean canConfirm = false;
		// Because the text is trimmed, input such as " 12 " is accepted as 12.
		String data = dialog.input.getText().toString().trim();
		if (TextUtils.isEmpty(data)) {
			ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_input_value_cant_empty);
		} else {
			IntValue value = IntValue.parse((Object) data);
			if (value == null) {
				ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
			} else if (value.value < 1 || value.value > 9999) {
				ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
			} else {
				canConfirm = true;
				copiesItem.setValue(value.value);
			}
		}
		return canConfirm;
	}

}
