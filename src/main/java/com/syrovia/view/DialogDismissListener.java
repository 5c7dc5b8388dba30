/*
 * Treats every dismissal as a cancel; after an accepted confirm the state check in
 * InputDialog.cancel makes this call do nothing.
 */
package com.syrovia.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        inputDialog.cancel();
    }

    private final InputDialog inputDialog;

    DialogDismissListener(InputDialog dialog) {
        this.inputDialog = dialog;
    }
}
