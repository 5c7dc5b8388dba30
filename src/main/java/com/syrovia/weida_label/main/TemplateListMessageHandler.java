/*
 * Reacts to login and user messages: what 11 and 12 refresh the login state and pass the code on,
 * what 52 reloads the user list, and other codes are ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

/**
 * 登录或消息的处理<br>
 */
class TemplateListMessageHandler extends Handler {
    final TemplateListActivity activity;

    TemplateListMessageHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 11:
            case 12:
                activity.refreshLoginState(message.what);
                break;

            case 52:
                activity.loadUserList();
                break;
        }
    }
}
