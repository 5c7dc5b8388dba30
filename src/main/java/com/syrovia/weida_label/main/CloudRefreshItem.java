/*
 * Account-menu button that calls refreshCloudLabelsList with true on the cloud label list, then
 * closes the menu's list screen.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.ButtonItem;
import com.syrovia.weida_label.manager.LabelsManager;

class CloudRefreshItem extends ButtonItem {

    final AccountActivity menu;

    CloudRefreshItem(AccountActivity menu, Object content) {
        super(content);
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        LabelsManager.sCloudLabels.refreshCloudLabelsList(true);
        menu.listActivity.finish();
    }
}
