/*
 * Checks the print-number dialog input against the count left on the label. The trimmed text must
 * be non-empty and parse to an integer from 1 to maxNumber; then the stepper is set and true is
 * returned.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import com.syrovia.common.IntValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.res.Resources2;
import com.syrovia.view.InputDialog;

class PrintNumberInputCallback extends InputDialog.InputDialogCallback {
    final PrintNumberItem numberItem;
    /**
     * Passed in by PrintNumberItem; for example, with maxNumber 8, entering 9 shows the
     * invalid-value toast and returns false.
     */
    private final int maxNumber;

    PrintNumberInputCallback(PrintNumberItem numberItem, int maxNumber) {
        this.numberItem = numberItem;
        this.maxNumber = maxNumber;
    }

	@Override
	public boolean canConfirm(InputDialog dialog) {
		boolean canConfirm = false;
		String data = dialog.input.getText().toString().trim();
		if (TextUtils.isEmpty(data)) {
			ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_input_value_cant_empty);
		} else {
			IntValue value = IntValue.parse((Object) data);
			if (value == null) {
				ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
			} else if (value.value >= 1 && value.value <= maxNumber) {
				canConfirm = true;
				numberItem.setValue(value.value);
			} else {
				ToastUtils.makeToast(Resources2.StringRes.DzLabelEditor_invalid_value);
			}
		}
		return canConfirm;
	}

}
