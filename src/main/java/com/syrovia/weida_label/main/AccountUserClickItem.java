/*
 * Account-menu row for one user. A click logs in again as that user with the current factory name
 * and password, and closes the menu's list screen if the login succeeds.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.common.DzApplication;
import com.syrovia.weida_label.manager.LoginManager;
import com.syrovia.weida_label.model.Login.LoginStatus;
import com.syrovia.weida_label.model.User.UserInfo;
import com.syrovia.weida_label.menuitem.UserItem;

class AccountUserClickItem extends UserItem {

    final AccountActivity menu;

    AccountUserClickItem(AccountActivity menu, UserInfo content) {
        super(content);
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        synchronized (DzApplication.lock) {
            LoginStatus status = LoginManager.getLoginStatus();
            // Only the user name changes: the factory name and password come from the current
            // login status. Reading that status and logging in both happen under the shared
            // application lock.
            if (LoginManager.login(status.loginResult.factoryName, getUserInfo().username, status.inputPassword, true)) {
                menu.listActivity.finish();
            }
        }
    }
}
