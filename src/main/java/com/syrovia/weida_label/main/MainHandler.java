/*
 * Handler that reacts to one message code by refreshing the main activity's label view and drops
 * every other code.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so messages are handled on that thread.
     */
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
				case 9:
					activity.refreshLabelView();
					break;
				default:
					break;
			}
	}
}
