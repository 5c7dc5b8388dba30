/*
 * Checks one runtime permission and, where Android allows, requests it, showing a toast built from
 * the given text. The result is true only when the permission is already held. A launched request
 * still returns false, and its outcome goes to the activity's permission callback.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

/**
 * 权限相关的帮助类。
 */
public abstract class PermissionUtils {

	/**
	 * 请求指定权限。
	 */
	public static boolean requestPermission(Activity activity, String permission, String text) {
		boolean ret = true;
		// Before API 23 permissions cannot be requested at runtime, so a missing one only shows
		// the rationale toast.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				ret = false;
				if (!TextUtils.isEmpty(text)) {
					ToastUtils.makeToast(ResourceUtils.getStringFormatted(AppResources.StringIds.DzCommon_shouldShowRequestPermissionRationale, text));
				}
			}
		} else if ((DzApplication.getTargetSdkVersion() < Build.VERSION_CODES.M ? activity.checkPermission(permission, Process.myPid(), Process.myUid()) //
				: activity.checkSelfPermission(permission)) != PackageManager.PERMISSION_GRANTED) {
			// Apps targeting below API 23 are checked by pid and uid with checkPermission, and
			// others with checkSelfPermission.
			ret = false;
			// When a rationale should be shown, only the toast appears and no request is made;
			// otherwise the system permission dialog is requested.
			if (activity.shouldShowRequestPermissionRationale(permission)) {
				if (!TextUtils.isEmpty(text)) {
					ToastUtils.makeToast(ResourceUtils.getStringFormatted(AppResources.StringIds.DzCommon_shouldShowRequestPermissionRationale, text));
				}
			} else {
				// Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; a negative request code throws
				activity.requestPermissions(new String[] { permission }, permission.hashCode() & Integer.MAX_VALUE);
				if (!TextUtils.isEmpty(text)) {
					ToastUtils.makeToast(ResourceUtils.getStringFormatted(AppResources.StringIds.DzCommon_requestPermissions, text));
				}
			}
		}
		return ret;
	}

	/**
	 * 请求指定权限。
	 */
	public static boolean requestPermission(Activity activity, String permission, int textId) {
		// A textId of 0 means no text, so no toast is shown.
		String text = textId == 0 ? null : ResourceUtils.getString2(textId);
		return requestPermission(activity, permission, text);
	}

	/**
	 * 请求指定权限。
	 */
	public static boolean requestPermission(Activity activity, String permission) {
		return requestPermission(activity, permission, null);
	}

}
