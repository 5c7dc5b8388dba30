/*
 * Runnable that opens the settings screen from the main activity with no result callback.
 */
package com.syrovia.weida_label.main;

class SettingsOpener implements Runnable {
    final MainActivity activity;

    SettingsOpener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		SettingsListView.show(activity, null);
	}
}
