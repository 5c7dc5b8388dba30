/*
 * Toolbar new button on the main screen; it only forwards the tap to the activity's
 * createNewLabel.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class ToolbarNewClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    ToolbarNewClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.createNewLabel();
	}
}
