/*
 * On click, saves the current label with a null file name and runs the action only if the save
 * reports success. If the save fails, the action is not run.
 */
package com.syrovia.weida_label.main;

import android.content.DialogInterface;

class SaveThenRunListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;
    private final Runnable action;

    SaveThenRunListener(EditorActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 先保存标签的内容，再执行操作
        if (activity.saveLabel(null)) {
            action.run();
        }
    }
}
