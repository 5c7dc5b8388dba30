/*
 * Android message handler that rebuilds the account menu when a message with what code 52 arrives.
 * Any other code is ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class AccountMenuHandler extends Handler {


    final AccountActivity menu;

    AccountMenuHandler(AccountActivity menu) {
        super();
        this.menu = menu;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 52:
                menu.buildMenu();
                break;
            default:
                break;
        }
    }
}
