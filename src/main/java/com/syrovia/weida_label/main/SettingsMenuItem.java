/*
 * A settings row with a name, value, detail and icon. Clicking it starts an update check on the
 * settings screen's list activity, and the clicked view is ignored.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.UpdateChecker;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 检查更新菜单项<br>
 */
class SettingsMenuItem extends NameValueMenuItem {
    final SettingsListView settingsActivity;

    SettingsMenuItem(SettingsListView settingsActivity, Object name, Object value, Object detail, int drawableResId) {
        super(name, value, detail, drawableResId);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        new UpdateChecker().checkUpdate(settingsActivity.listActivity);
    }
}
