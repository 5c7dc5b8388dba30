/*
 * Logs screen broadcasts at verbose level and, like the activity lifecycle listener, calls
 * DzApplication.scheduleInit(100) on every one it receives, whatever the action.
 */
package com.syrovia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DzApplication.APP_LOG.isVerboseEnabled())// 日志：屏幕变化
            DzApplication.APP_LOG.verbose("On screen action: " + intent.getAction());

        DzApplication.scheduleInit(100);
    }
}
