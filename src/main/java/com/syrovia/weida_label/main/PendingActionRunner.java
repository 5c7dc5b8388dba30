/*
 * Runs queued view refreshes: takes the activity's pending requestFlags, resets them to zero, and
 * refreshes only when some flag was set.
 */
package com.syrovia.weida_label.main;

class PendingActionRunner implements Runnable {
    final MainActivity activity;

    PendingActionRunner(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		int flags = activity.requestFlags;
		// Clearing before refreshViews means flags raised during the refresh stay queued for the
		// next run instead of being lost.
		activity.requestFlags = 0;
		if (flags != 0) {
			activity.refreshViews(flags);
		}
	}
}
