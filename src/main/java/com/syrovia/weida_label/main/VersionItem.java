/*
 * Version row in settings; tapping it runs an UpdateChecker with the settings list's activity,
 * unlike BackgroundTaskRunner, which passes none.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.UpdateChecker;
import com.syrovia.view.menu.NameValueMenuItem;

class VersionItem extends NameValueMenuItem {
	final SettingsListView settingsListView;

	VersionItem(SettingsListView settingsListView, Object objectName, Object objectValue, Object objectIcon, int height) {
		super(objectName, objectValue, objectIcon, height);
		this.settingsListView = settingsListView;
	}

	@Override
	public void onClick(View view) {
		new UpdateChecker().checkUpdate(settingsListView.listActivity);
	}
}
