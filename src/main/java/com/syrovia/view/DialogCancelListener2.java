/*
 * Turns a dialog cancel, such as the back key or an outside touch, into a click on the dialog's
 * visible negative button.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog instanceof AlertDialog) {
			DialogUtils.clickButton((AlertDialog) dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
