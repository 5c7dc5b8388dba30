/*
 * Checks a server for a newer APK of the running app and takes the user through download and
 * install. checkUpdate resolves a context and APK name, then fetches a JSON version file that
 * CheckResponseListener parses with VersionInfo.parse; a higher version code leads to
 * showUpdateDialog. Its download button runs startDownload and downloadApk, whose
 * DownloadProgressListener calls installApk. The request field is shared state: it is set before
 * each request is queued, and the listeners act only while it is non-null, clearing it when a
 * request ends or is cancelled. The dialog field is reused across the checking, update and
 * progress stages.
 */
package com.syrovia.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.syrovia.network.NetworkUtils;
import com.syrovia.network.RequestUtils;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.DzWindow;
import com.syrovia.view.R;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.IBasicRequest;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 本类的作用是：检查网络中是否有新版本，并显示检查结果。
 */

public class UpdateChecker {
	public static final Logger2 LOG = Logger2.getLogger("DzCheckUpdate");

	/**
	 * Read from resources when the class loads; both the version file and the APK are fetched
	 * relative to it.
	 */
	public static String updateUrl = ResourceUtils.getString2(R.string.dzview_check_update_url);

	/**
	 * 检查更新。
	 */
	public void checkUpdate() {
		// A silent check: no context is given and no progress dialog is shown.
		checkUpdate(null, false);
	}

	/**
	 * 检查更新。
	 *
	 * @param context 上下文对象。
	 */
	public void checkUpdate(Context context) {
		checkUpdate(context, true);
	}

	/**
	 * 检查更新。
	 *
	 * @param context      上下文对象。
	 * @param showProgress 是否显示进度对话框。
	 */
	public void checkUpdate(Context context, boolean showProgress) {
		// The context falls back to the top activity, then to the application context; with
		// neither, the call does nothing.
		if (context == null) {
			context = DzWindow.getTopActivity();
		}

		if (context == null) {
			context = DzApplication.getContext();
		}

		if (context != null) {
			// A non-empty dzview_update_apk_name resource wins; otherwise the short form of the
			// package name from ReflectUtils.shortName is used.
			String apkName = context.getResources().getString(R.string.dzview_update_apk_name);
			checkUpdate(context, (TextUtils.isEmpty(apkName) ? ReflectUtils.shortName(context.getPackageName()) : apkName), showProgress);
		}
	}

	/**
	 * 检查更新。
	 *
	 * @param context      上下文对象。
	 * @param apkName      更新包文件名。
	 * @param showProgress 是否显示进度对话框。
	 */
	public void checkUpdate(Context context, String apkName, boolean showProgress) {
		if (context == null) {
			context = DzWindow.getTopActivity();
		}

		if (context == null) {
			context = DzApplication.getContext();
		}

		// With no network, only an interactive check (showProgress true) reports it with a toast;
		// a silent check ends quietly.
		if (context != null && (!TextUtils.isEmpty(apkName))) {
			if (NetworkUtils.isNetworkConnected(context)) {
				this.apkName = apkName;
				this.showProgress = showProgress;
				// For apkName "app" the version file is updateUrl + "app_V.html"; downloadApk
				// later fetches updateUrl + "app.apk".
				this.sendCheckRequest(updateUrl + apkName + "_V.html", context);
			} else if (showProgress) {
				ToastUtils.makeToast(context, R.string.dzview_msg_not_open_network);
			}
		}
	}

	/**
	 * 向服务器发送一个检查更新请求。
	 *
	 * @param url     请求的服务器端地址。
	 * @param context 上下文对象。
	 */
	private void sendCheckRequest(String url, Context context) {
		// Without progress the dialog is cleared, which the response listener reads as a silent
		// check: no no-update message and no error toast.
		if (showProgress) {
			showCheckingDialog(context);
		} else {
			dialog = null;
		}

		try {
			Request<String> request = NoHttp.createStringRequest(url);

			request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);// 设置缓存模式.

			RequestUtils.configure(request, false);

			RequestQueue queue = NoHttp.newRequestQueue(1);
			// This must be set before queuing, because the listener ignores any reply that arrives
			// while request is null.
			this.request = request;
			queue.add(1, request, new CheckResponseListener(this, context));// 添加到队列.
		} catch (Exception e) {
			LOG.error("DzCheckUpdate.checkUpdate() failed for " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 显示“正在检查新版本”的对话框。
	 */
	private void showCheckingDialog(Context context) {
		dialog = DialogUtils.showCloseDialog(context, R.string.dzview_title_check_update, context.getString(R.string.dzview_msg_check_update), new CancelCheckClickListener(this));
		DialogUtils.setButtonText(dialog, AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.dzview_str_cancel_check));
	}

	/**
	 * 显示更新信息对话框。
	 */
	void showUpdateDialog(Context context, VersionInfo versionInfo) {
		String message = ResourceUtils.formatString(R.string.dzview_msg_update_info, this.versionInfo.versionName);

		if (!NetworkUtils.isWifiConnected(context)) {
			// Wifi环境检测，并作相关的提示
			message += "\n\n" + context.getResources().getString(R.string.dzview_msg_no_wifi_info);
		}

		// A checking dialog that is still visible is reused: its text becomes the update info and
		// its negative button turns into a plain cancel. Otherwise, as after a silent check, a new
		// dialog opens on the top activity if there is one, with startAutoCommit on the negative
		// button and value 10.
		if (dialog != null && dialog.isShowing()) {
			dialog.setMessage(message);
			DialogUtils.setButtonTextWithListener(dialog, AlertDialog.BUTTON_NEGATIVE, R.string.str_cancel, DialogUtils.noOpListener);
		} else {
			Context topActivity = DzWindow.getTopActivity();
			if (topActivity != null) {
				context = topActivity;
			}
			dialog = DialogUtils.showCancelOkDialog(context, R.string.dzview_title_check_update, message, null, null);

			DialogUtils.startAutoCommit(dialog, AlertDialog.BUTTON_NEGATIVE, 10);
		}

		DialogUtils.setButtonTextWithListener(dialog, AlertDialog.BUTTON_POSITIVE, R.string.dzview_str_download_new, new DownloadClickListener(this, context));
	}

	/**
	 * 启动下载。
	 */
	final void startDownload(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		progressDialog = DialogUtils.showProgressDialog(context
		        , ResourceUtils.getStringFormatted(R.string.dzview_start_download_title, versionInfo.versionName)
		        , context.getString(R.string.dzview_msg_downloading)
		        , context.getString(R.string.dzview_str_cancel_download)
		        , new CancelDownloadClickListener(this));
		// The progress dialog becomes the current dialog so DownloadProgressListener can dismiss
		// it on finish or error.
		dialog = progressDialog.dialog;

		downloadApk(context);
	}

	/**
	 * 下载Apk
	 */
	private void downloadApk(Context context) {
		try {
			String strFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
			// Saves into a Download folder on external storage, created if missing, under a
			// temporary name from DzApplication.createTempName.
			strFolder = FileUtils.addTrailingSeparator(strFolder) + "Download";
			FileUtils.ensureDirExists(strFolder);

			DownloadRequest request = NoHttp.createDownloadRequest(updateUrl + apkName + ".apk", strFolder, DzApplication.createTempName(".apk"), false, false);
			RequestUtils.configure(request, false);
			this.request = request;
			NoHttp.getDownloadQueueInstance().add(1, request, new DownloadProgressListener(this, context));
		} catch (Exception e) {
			LOG.error("DzCheckUpdate.startDownload() failed for " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 启动升级软件。
	 */
	void installApk(Context context, String file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may be the application context, which cannot start an
		// activity without a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 显示没有新版本的信息。
	 */
	final void showNoUpdate(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.setMessage(context.getString(R.string.dzview_msg_no_update));
			DialogUtils.setButtonTextWithListener(dialog, AlertDialog.BUTTON_NEGATIVE, R.string.str_close, DialogUtils.noOpListener);
			DialogUtils.startAutoCommit(dialog, AlertDialog.BUTTON_NEGATIVE, 5);
		}
	}

	/**
	 * $Description 服务端返回的最新软件包的版本信息
	 */
	public static class VersionInfo {

		/**
		 * Compared with the installed versionCode; 0 means it was missing, which makes the info
		 * invalid.
		 */
		public int versionCode; // 版本号，用于检查是否需要更新
		public String versionName; // 版本名称
		public String description; // 描述信息。

		public boolean isInvalid() {
			return versionCode == 0 || TextUtils.isEmpty(versionName);
		}

		/**
		 * 解析通过Http请求收到的返回信息
		 */
		public static VersionInfo parse(String sJson) {
			VersionInfo retval = null;

			try {
				JSONObject obj = new JSONObject(sJson);
				retval = new VersionInfo();

				// Missing keys leave the defaults, 0 or null, so {"versionName":"1.2"} without
				// versionCode ends invalid and parse returns null.
				if (obj.has("versionCode")) {
					retval.versionCode = obj.getInt("versionCode");
				}

				if (obj.has("versionName")) {
					retval.versionName = obj.getString("versionName");
				}

				if (obj.has("description")) {
					retval.description = obj.getString("description");
				}

				if (retval.isInvalid()) {
					retval = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LOG.error("Error to Parse the JsonString : " + sJson);
				retval = null;
			}

			return retval;
		}
	}

	/** $Description 底层的Http请求的对象 */
	IBasicRequest request;

	/** $Description 消息对话框对象 */
	android.app.AlertDialog dialog;

	/** $Description 进度对话框对象 */
	DialogUtils.ProgressHolder progressDialog;

	/** $Description 显示进度对话框的标志。 */
	private boolean showProgress;

	/** $Description Apk包的名称 */
	private String apkName;

	/** $Description 从服务器获取的最新版本的信息 */
	VersionInfo versionInfo;
}
