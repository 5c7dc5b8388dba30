/*
 * Handles the reply to the update-check request sent by UpdateChecker. A reply counts only while
 * the checker's request is still set, so a check cancelled from the dialog is dropped. A 200 reply
 * is parsed into version info and compared with the installed version code. That leads either to
 * the update dialog or to the no-update message. Errors close the checking dialog and show a
 * toast, but only when a dialog is shown.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.syrovia.view.R;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

class CheckResponseListener implements OnResponseListener<String> {

	CheckResponseListener(UpdateChecker checker, Context context) {
		owner = checker;
		this.context = context;
	}

	@Override
	public void onStart(int what) {
		/** ignore */
	}

	/**
	 * $Description "检查更新"的请求返回汇总
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		if (owner.request != null) {
			owner.request = null;
			if (response.responseCode() == 200) {
				owner.versionInfo = UpdateChecker.VersionInfo.parse(response.get());
				final PackageInfo pi = DzApplication.getPackageInfo4(context); // 获取当前版本
				if (pi != null && owner.versionInfo != null && !owner.versionInfo.isInvalid()) {
					// Installed 5 against server 6 shows the update dialog; an equal or higher
					// installed code falls through.
					if (pi.versionCode < owner.versionInfo.versionCode) {
						owner.showUpdateDialog(context, owner.versionInfo);
					} else if (owner.dialog != null) {
						owner.showNoUpdate(context);
					}
				} else { // 检查更新出错
					UpdateChecker.LOG.error("Failed to check update for invalid version info!");
					if (owner.dialog != null) {
						owner.dialog.dismiss();
					}
				}
			} else if (owner.dialog != null) {
				owner.dialog.dismiss();
				ToastUtils.makeToast(context, R.string.dzview_msg_error_requesthttp);
			}
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		if (owner.request != null) {
			if (owner.dialog != null) {
				owner.dialog.dismiss();
				ToastUtils.makeToast(context, R.string.dzview_msg_error_requesthttp);
			}

			owner.request = null;
		}
	}

	@Override
	public void onFinish(int what) {/** ignore */
	}

	final UpdateChecker owner;

	private final Context context;
}
