/*
 * Toolbar task button on the main screen; it only forwards the tap to the activity's onTaskClick.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class ToolbarTaskClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    ToolbarTaskClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onTaskClick();
	}
}
