package com.syrovia.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's launcher screen for an outside intent, or brings an existing task back.
 */
public abstract class ActivityHelper {

	/**
	 * The outside intent rides along as an extra, which DzPrinterManager.init reads.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		// This needs a launcher activity in the package, since getLaunchIntentForPackage returns
		// null without one.
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		launch.putExtra("com.syrovia.manager.EXTRA_NDEF_INTENT", intent);
		// A launcher intent reaching an existing task can bring that task back instead of opening
		// a second one.
		activity.startActivity(launch);
	}

	/**
	 * Needs the REORDER_TASKS permission.
	 */
	public static void moveTaskToFront(Activity activity, int taskId) {
		((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(taskId, 0);
	}
}
