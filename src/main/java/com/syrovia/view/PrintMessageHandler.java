/*
 * Forwards print-progress messages to the monitor with what offset by 33554432, so what 22 arrives
 * as 33554454.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

class PrintMessageHandler extends Handler {

	final PrintStateMonitor owner;

	PrintMessageHandler(PrintStateMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dispatchStateEvent(33554432 + msg.what, msg.arg1, msg.obj);
	}

}
