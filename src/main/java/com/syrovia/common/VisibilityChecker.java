/*
 * Runs on the main handler and recomputes the app's visibility and top activity, dispatching a
 * message through DzApplication.handlers when either changes. It reposts itself every 300 ms until
 * DzApplication.countdown, shared under DzApplication.lock, reaches zero.
 */
package com.syrovia.common;

import android.app.Activity;

import com.syrovia.view.DzWindow;
import com.syrovia.view.MainHandler;

class VisibilityChecker implements Runnable {
    @Override
    public void run() {
        // 直到倒计时结束
        synchronized (DzApplication.lock) {
            // Decrement first, then repost: with countdown at 3, the runs decrement it to 2, 1 and
            // 0, so the checker runs three times in all, 300 ms apart.
            if (--DzApplication.countdown > 0)
                MainHandler.getInstance().postDelayed(this, 300);
        }

        try {
            // Being out of the foreground wins over screen state; a foreground app with a
            // non-visible screen is reported as Locked.
            DzApplication.Visibility newValue;
            // 判断系统的可见性变化
            if (!DzApplication.isAppInForeground()) {
                newValue = DzApplication.Visibility.Hidden;
            } else if (DzApplication.getScreenVisibility() == DzApplication.Visibility.Visible) {
                newValue = DzApplication.Visibility.Visible;
            } else {
                newValue = DzApplication.Visibility.Locked;
            }

            // Code 2 is dispatched only on a change, so repeated runs with the same state stay
            // silent.
            if (newValue != DzApplication.visibility) {
                DzApplication.visibility = newValue;

                if (DzApplication.APP_LOG.isDebugEnabled())// 日志：系统可见性变化
                    DzApplication.APP_LOG.debug("Application's visibility is changed to " + newValue);
                // 触发可见性变化消息
                DzApplication.handlers.dispatchWhatObject(2, newValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try keeps a failure in the visibility check from skipping the activity check;
        // a change here dispatches code 3 with the new activity.
        try {
            Activity newActiveActivity = DzWindow.getTopActivity();
            if (newActiveActivity != DzApplication.currentActivity) {
                DzApplication.currentActivity = newActiveActivity;

                if (DzApplication.APP_LOG.isDebugEnabled())// 日志：当前Activity变化
                    DzApplication.APP_LOG.debug("Active activity is changed to " + newActiveActivity);
                // 触发Activity变化消息
                DzApplication.handlers.dispatchWhatObject(3, newActiveActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
