/*
 * Runnable that starts an update check through UpdateChecker without passing any activity, unlike
 * the version row in settings.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.UpdateChecker;

class BackgroundTaskRunner implements Runnable {
    final MainActivity activity;

    BackgroundTaskRunner(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		new UpdateChecker().checkUpdate();
	}
}
