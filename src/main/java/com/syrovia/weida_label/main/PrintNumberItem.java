/*
 * Print-number row of the print popup: a stepper limited by maxNumber whose tap opens an input
 * dialog only when more than one value is possible.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.res.Resources2;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.StepperMenuItem;

class PrintNumberItem extends StepperMenuItem {
    final PrintPopupView popup;
    /**
     * Computed by PrintPopupView from the label's value holder; the same value is also the last
     * argument given to the stepper base constructor.
     */
    private final int maxNumber;

    PrintNumberItem(PrintPopupView popup, Object title, int position, int number, int copies, int maxNumber) {
        super(title, position, number, copies);
        this.popup = popup;
        this.maxNumber = maxNumber;
    }

	@Override
	public void onClick(View v) {
		// With maxNumber 1, as for a label without a value holder, the only valid value is 1, so
		// no dialog is shown.
		if (maxNumber > 1) {
			InputDialog.InputDialogCallback callback = new PrintNumberInputCallback(this, maxNumber);
			String hint = ResourceUtils.formatPleaseInput(Integer.valueOf(Resources2.StringRes.print_printNumber));
			InputDialog.InputDialogConfig config = new InputDialog.InputDialogConfig(Integer.valueOf(Resources2.StringRes.print_printNumber), (new StringBuilder(String.valueOf(getValue()))).toString(), hint, 2);
			InputDialog.show(v.getContext(), Resources2.StringRes.print_printNumber, hint, config, callback);
		}
	}
}
