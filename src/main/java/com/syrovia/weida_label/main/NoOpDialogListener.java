/*
 * Dialog button listener whose click handler does nothing, so the click has no effect beyond what
 * the dialog itself does.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;

    NoOpDialogListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不做任何处理
    }
}
