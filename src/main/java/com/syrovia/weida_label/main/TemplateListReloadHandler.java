/*
 * Reloads the local labels for message codes 1 to 4. Any other code leaves the list untouched.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

/**
 * 本地资源更新的消息处理<br>
 */
class TemplateListReloadHandler extends Handler {
    final TemplateListActivity activity;

    TemplateListReloadHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                activity.loadLocalLabels();
                break;
        }
    }
}
