/*
 * Settings row that opens the logo list screen from the settings list's activity when tapped.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.view.View;

import com.syrovia.view.DzActivity;
import com.syrovia.view.menu.NameValueMenuItem;

class LogoListItem extends NameValueMenuItem {
    final SettingsListView settingsListView;

    LogoListItem(SettingsListView settingsListView, int icon, int title, CharSequence content) {
        super(icon, title, content);
        this.settingsListView = settingsListView;
    }

    @Override
    public void onClick(View v) {
        // The casts select the start overload that takes a Context and an ActivityCallback, and
        // the callback passed is null.
        LogoListActivity.start((Context) settingsListView.listActivity, (DzActivity.ActivityCallback) null);
    }

}
