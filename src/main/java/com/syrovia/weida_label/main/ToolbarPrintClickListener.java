/*
 * Toolbar print button on the main screen; it only forwards the tap to the activity's
 * onPrintClick.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class ToolbarPrintClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    ToolbarPrintClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onPrintClick();
	}
}
