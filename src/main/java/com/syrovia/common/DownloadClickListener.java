/*
 * Download button of the update dialog; passes the stored context to UpdateChecker.startDownload,
 * which replaces the dialog with progress and downloads the APK.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.DialogInterface;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

	DownloadClickListener(UpdateChecker checker, Context context) {
		owner = checker;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startDownload(context);
	}

	final UpdateChecker owner;

	private final Context context;
}
