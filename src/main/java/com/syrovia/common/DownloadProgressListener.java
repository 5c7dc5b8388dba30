/*
 * Shows the APK download's progress in the checker's progress dialog. When the download completes,
 * it closes the dialog and launches installation of the saved file. Every callback acts only while
 * the checker's request is set, so a download cancelled from the dialog is ignored afterwards.
 */
package com.syrovia.common;

import android.content.Context;

import com.syrovia.view.R;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;

class DownloadProgressListener implements DownloadListener {

	DownloadProgressListener(UpdateChecker checker, Context context) {
		owner = checker;
		this.context = context;
	}

	@Override
	public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
		if (owner.request != null) {
			owner.progressDialog.setProgress(0);
		}
	}

	@Override
	public void onProgress(int what, int progress, long fileCount, long speed) {
		if (owner.request != null) {
			owner.progressDialog.setProgress(progress);
		}
	}

	@Override
	public void onFinish(int what, String path) {
		if (owner.request != null) {
			owner.progressDialog.setProgress(100);
			owner.dialog.dismiss();
			// path is where the download was saved, and it is passed on to the install intent.
			owner.installApk(context, path);
			owner.request = null;
		}
	}

	@Override
	public void onDownloadError(int what, Exception exception) {
		if (owner.request != null) {
			owner.dialog.dismiss();
			ToastUtils.makeToast(context, R.string.dzview_msg_error_requesthttp);
			// Clearing the request ends this download, so later callbacks for it do nothing.
			owner.request = null;
		}
	}

	@Override
	public void onCancel(int what) {/** ignore */
	}

	final UpdateChecker owner;

	private final Context context;
}
