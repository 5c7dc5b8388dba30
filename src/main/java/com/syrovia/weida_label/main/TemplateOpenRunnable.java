/*
 * Waits for the label manager's lists to be ready, then opens the template list with a callback
 * that loads the chosen label.
 */
package com.syrovia.weida_label.main;

import com.syrovia.weida_label.manager.LabelsManager;

class TemplateOpenRunnable implements Runnable {
    final EditorActivity activity;

    TemplateOpenRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LabelsManager.waitAllReady();

        // 启动模板列表
        TemplateListActivity.start(activity, new TemplateOpenCallback(this));
    }
}
