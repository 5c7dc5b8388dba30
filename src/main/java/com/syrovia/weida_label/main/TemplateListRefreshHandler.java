/*
 * Reloads the cloud labels for message codes 1 to 4 and ignores every other code, whatever object
 * the message carries.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

/**
 * 云端资源更新的消息处理<br>
 */
class TemplateListRefreshHandler extends Handler {
    final TemplateListActivity activity;

    TemplateListRefreshHandler(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 2:
            case 3:
            case 4:
                activity.loadCloudLabels();
                break;
        }
    }
}
