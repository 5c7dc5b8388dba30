/*
 * Account-menu button that logs out through LoginManager and then closes the menu's list screen.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.ButtonItem;
import com.syrovia.weida_label.manager.LoginManager;

class LogoutItem extends ButtonItem {

    final AccountActivity menu;

    LogoutItem(AccountActivity menu, Object content) {
        super(content);
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        LoginManager.logout();
        menu.listActivity.finish();
    }
}
