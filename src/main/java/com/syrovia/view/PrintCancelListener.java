package com.syrovia.view;

import android.content.DialogInterface;

/**
 * Any dialog button sends event 1, read as a user cancel.
 */
class PrintCancelListener implements DialogInterface.OnClickListener {

	final PrintStateMonitor owner;

	PrintCancelListener(PrintStateMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 发送取消事件
		owner.handleEvent(1);
	}

}
