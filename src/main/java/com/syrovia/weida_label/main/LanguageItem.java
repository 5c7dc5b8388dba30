/*
 * Settings row whose tap asks the owning SettingsListView to show its language chooser, so all
 * building of the choice list stays in that class.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueMenuItem;

class LanguageItem extends NameValueMenuItem {
    final SettingsListView settingsListView;

    LanguageItem(SettingsListView settingsListView, int icon, int title, CharSequence content) {
        super(icon, title, content);
        this.settingsListView = settingsListView;
    }

	@Override
	public void onClick(View v) {
		settingsListView.showLanguageChooser();
	}
}
