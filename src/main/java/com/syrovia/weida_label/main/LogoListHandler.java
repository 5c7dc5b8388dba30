/*
 * Message handler that tells its logo list activity to reload the logo groups when a message with
 * what code 1 arrives. Any other code does nothing.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class LogoListHandler extends Handler {


    final LogoListActivity activity;

    LogoListHandler(LogoListActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.reloadLogoGroups();
                break;
            default:
                break;
        }
    }
}
