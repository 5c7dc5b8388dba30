/*
 * Cancels the running APK download from the progress dialog button; clearing the checker's request
 * makes the download listener ignore later callbacks.
 */
package com.syrovia.common;

import android.content.DialogInterface;

class CancelDownloadClickListener implements android.content.DialogInterface.OnClickListener {

	CancelDownloadClickListener(UpdateChecker checker) {
		owner = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.request != null) {
			owner.request.cancel();
			owner.request = null;
		}
	}

	final UpdateChecker owner;
}
