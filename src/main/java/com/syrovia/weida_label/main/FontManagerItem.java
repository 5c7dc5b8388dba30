/*
 * Settings row that opens the font list screen from the settings list's activity when tapped,
 * passing no result callback.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueMenuItem;

class FontManagerItem extends NameValueMenuItem {
	final SettingsListView settingsListView;

	/**
	 * SettingsListView passes an icon drawable, a title string and null, in that order, and they
	 * go straight to the base constructor.
	 */
	FontManagerItem(SettingsListView settingsListView, int title, int name, CharSequence icon) {
		super(title, name, icon);
		this.settingsListView = settingsListView;
	}

	@Override
	public void onClick(View v) {
		FontListActivity.start( settingsListView.listActivity, null);
	}
}
