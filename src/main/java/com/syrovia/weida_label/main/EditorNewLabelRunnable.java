/*
 * Opens the new-label popup, and a label created there is loaded into the editor's label view
 * through LabelControlCallback.
 */
package com.syrovia.weida_label.main;

class EditorNewLabelRunnable implements Runnable {
    final EditorActivity activity;

    EditorNewLabelRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPopupView(new NewLabelPopupView(activity, new LabelControlCallback(this)));
    }
}
