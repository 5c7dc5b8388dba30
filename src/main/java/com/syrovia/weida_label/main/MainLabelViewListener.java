/*
 * Connects the main screen's LabelView to the editor. A touch opens EditorActivity, and a label
 * swap moves the activity's control listener to the new label and refreshes the views.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.view.LabelView;

class MainLabelViewListener implements LabelView.LabelViewListener {
    final MainActivity activity;

    MainLabelViewListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override // com.syrovia.editor.label.view.LabelView.LabelViewListener
	public void onItemTouched(LabelView view, BaseControl.HitTestResult hit) {
		// Stays null when the touch hit no control, so the editor opens without a control
		// selected.
		String selectControlName = null;
		if (hit != null && hit.control != null) {
			selectControlName = activity.currentLabelControl().getControlPath(hit.control);
		}
		EditorActivity.startWithName(activity, selectControlName);
	}

	@Override // com.syrovia.editor.label.view.LabelView.LabelViewListener
	public void onControlChanged(LabelView view, LabelControl oldCtrl, LabelControl newCtrl) {
		// Moving the listener means only the label now shown reports changes to the activity;
		// either side may be null.
		if (oldCtrl != null) {
			oldCtrl.removeListener(activity.controlListener);
		}
		if (newCtrl != null) {
			newCtrl.addListener(activity.controlListener);
		}
		// Pending flags are cleared, so a queued PendingActionRunner pass finds zero and skips its
		// own refresh.
		activity.requestFlags = 0;
		activity.refreshViews(4096);
	}
}
