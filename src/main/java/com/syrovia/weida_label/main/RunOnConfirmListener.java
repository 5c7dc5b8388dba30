/*
 * Runs the given action when the dialog button is clicked, whichever button it was. The action
 * must be non-null.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

/**
 * 点击后直接执行指定操作<br>
 */
class RunOnConfirmListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;
    private final Runnable action;

    RunOnConfirmListener(EditorActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.run();
    }

}
