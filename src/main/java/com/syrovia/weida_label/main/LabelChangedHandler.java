package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for local label list messages; every code refreshes the label shown on the home screen.
 */
class LabelChangedHandler extends Handler {
    final MainActivity activity;

    LabelChangedHandler(MainActivity activity) {
        this.activity = activity;
    }

	/**
	 * The message code is ignored, so every dispatched code causes the same full refresh.
	 */
	@Override
	public void handleMessage(Message msg) {
		activity.refreshLabelView();
	}
}
