/*
 * Copies row of the print popup: a stepper whose tap opens an input dialog filled with the current
 * value and checked by PrintCopiesInputCallback.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.res.Resources2;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.StepperMenuItem;

class PrintCopiesItem extends StepperMenuItem {
    final PrintPopupView popup;

    PrintCopiesItem(PrintPopupView popup, Object title, int pos, int number, int copies) {
        super(title, pos, number, copies);
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		InputDialog.InputDialogCallback callback = new PrintCopiesInputCallback(this);
		String hint = ResourceUtils.formatPleaseInput(Integer.valueOf(Resources2.StringRes.print_printCopies));
		// The current value is converted to text to fill the field, and the same copies string
		// resource is used for the title and the hint.
		InputDialog.InputDialogConfig config = new InputDialog.InputDialogConfig(Integer.valueOf(Resources2.StringRes.print_printCopies), (new StringBuilder(String.valueOf(getValue()))).toString(), hint, 2);
		InputDialog.show(v.getContext(), Resources2.StringRes.print_printCopies, hint, config, callback);
	}
}
