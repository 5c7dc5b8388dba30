/*
 * Takes the label picked in the template list and loads its text into the editor's label view. It
 * records the label as opened only if that load succeeds, and the data must be a LabelInfo.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.manager.LabelsManager;

class TemplateOpenCallback extends DzActivity.ActivityCallback {
    final TemplateOpenRunnable runnable;

    TemplateOpenCallback(TemplateOpenRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onOk(Activity activity, Object data) {
        String fileName = ((LabelsManager.LabelInfo) data).getFileName();
        if (runnable.activity.labelView.loadLabelText(fileName)) {
            LabelsManager.onLabelOpened(fileName);
        }
    }
}
