/*
 * Settings row that opens the tutorial address in whichever app handles a view intent for that
 * URI.
 */
package com.syrovia.weida_label.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrovia.view.menu.NameValueMenuItem;

class TutorialItem extends NameValueMenuItem {
	final SettingsListView settingsListView;
	private final String url;

	/**
	 * SettingsListView passes the tutorial icon, the title string and null to the base row, plus
	 * the mapped URL, which it has already checked is non-empty.
	 */
	TutorialItem(SettingsListView settingsListView, int itemIndex, int parentType, CharSequence itemId, String url) {
		super(itemIndex, parentType, itemId);
		this.settingsListView = settingsListView;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(this.url);
		// The action string is the standard Intent.ACTION_VIEW value, so the system chooses an app
		// that can display the URI.
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		try {
			this.settingsListView.listActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No viewer is installed; the row does nothing.
		}
	}
}
