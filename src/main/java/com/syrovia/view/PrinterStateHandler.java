/*
 * Turns printer-info messages into monitor events offset by 16777216. what 12 forwards the state
 * ordinal in arg2, what 14 forwards the Connected ordinal, and any other what is dropped.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import com.syrovia.printer.IDzPrinter;

class PrinterStateHandler extends Handler {

	final PrintStateMonitor owner;

	PrinterStateHandler(PrintStateMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12: // 连接状态更新，arg2 为打印机状态
			owner.dispatchStateEvent(msg.arg2 + 16777216, 0, msg.obj);
			break;

		case 14: // 连接成功
			owner.dispatchStateEvent(IDzPrinter.PrinterState.Connected.ordinal() + 16777216, 0, msg.obj);
			break;

		default:
			break;
		}
	}

}
