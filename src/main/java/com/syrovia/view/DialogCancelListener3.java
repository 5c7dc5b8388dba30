/*
 * Sends the dialog's negative-button click to InputDialog.cancel, the same path that dismissal
 * takes, so onCancelled still fires only once.
 */
package com.syrovia.view;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        inputDialog.cancel();
    }

    DialogCancelListener3(InputDialog dialog) {
        this.inputDialog = dialog;
    }

    private final InputDialog inputDialog;
}
