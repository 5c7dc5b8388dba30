/*
 * Sends positive-button clicks to InputDialog.confirm, which keeps the dialog open when the
 * callback rejects the input.
 */
package com.syrovia.view;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        inputDialog.confirm();
    }

    DialogConfirmListener(InputDialog dialog) {
        this.inputDialog = dialog;
    }

    private final InputDialog inputDialog;
}
