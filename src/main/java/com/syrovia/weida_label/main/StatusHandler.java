/*
 * Handler that refreshes the main activity's printer state for any of the three message codes
 * handled and ignores all other messages.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {
    final MainActivity activity;

    StatusHandler(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
				case 11:
				case 12:
				case 13:
					activity.refreshPrinterState();
					break;
				default:
					break;
			}
	}
}
