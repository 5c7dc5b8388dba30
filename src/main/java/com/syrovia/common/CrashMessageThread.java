/*
 * Shows a crash message as a toast on a new thread; the thread prepares its own Looper for the
 * toast, then loops until the process ends.
 */
package com.syrovia.common;

import android.os.Looper;

class CrashMessageThread extends Thread {
	final CrashHandler crashHandler;
	private final String message;

	CrashMessageThread(CrashHandler crashHandler, String message) {
		super();
		this.crashHandler = crashHandler;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();
		ToastUtils.makeToast(message);
		Looper.loop();
	}
}
