/*
 * Takes the label made in the new-label popup and loads it into the editor's label view, reaching
 * the editor through the runnable that opened the popup.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.control.LabelControl;

class LabelControlCallback implements NewLabelPopupView.NewLabelCallback {
    final EditorNewLabelRunnable runnable;

    LabelControlCallback(EditorNewLabelRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onLabelCreated(Activity activity, LabelControl label) {
        runnable.activity.labelView.loadLabel(label);
    }

}
