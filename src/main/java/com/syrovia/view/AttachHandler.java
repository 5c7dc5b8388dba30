/*
 * Handler that calls refreshPrinters on the listener's menu item when a message with what 11, 12
 * or 13 arrives; any other message is ignored.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

class AttachHandler extends Handler {
	final AttachStateListener _this;

	AttachHandler(AttachStateListener listener) {
		this._this = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
		case 12:
		case 13:
			_this._this.refreshPrinters();
			break;
		}
	}
}
