/*
 * Works in two steps: it prepares a file name from the label view's current file name, then
 * restores the label state into the editor.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.label.control.LabelControl;

class EditorLoadRunnable implements Runnable {
    final EditorActivity activity;

    EditorLoadRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 先预备一个可用的文件名
        LabelControl.postReload(activity.labelView.getFileName());

        // 再加载标签文件内容
        activity.restoreLabelState();
    }
}
