/*
 * Dialog button listener that cancels the dialog kept in a shared UnbondSession and then clears
 * that reference.
 */
package com.syrovia.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final PrinterListActivity activity;
    private final PrinterListActivity.UnbondSession dialogHolder;

    /**
     * Constructor
     */
    DialogCancelListener(PrinterListActivity activity, PrinterListActivity.UnbondSession dialogHolder)
    {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialogHolder.dialog != null)
        {
            dialogHolder.dialog.cancel();
            // Clearing the reference stops the bulk unbond, because UnbondPrintersTask returns at
            // once when the session dialog is null and posts no further step.
            dialogHolder.dialog = null;
        }
    }
}
