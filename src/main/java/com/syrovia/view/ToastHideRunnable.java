/*
 * When run, clears the activity's quitPending flag and cancels the toast; with a null toast it
 * only resets the flag.
 */
package com.syrovia.view;

import android.widget.Toast;

/**
 * 结束退出等待状态并取消Toast消息框的任务。
 */
class ToastHideRunnable implements Runnable {
    final DzMainActivity activity;
    private final Toast toast;

    ToastHideRunnable(DzMainActivity activity, Toast toast) {
        this.activity = activity;
        this.toast = toast;
    }

    @Override
    public void run() {
        activity.quitPending = false;
        if (toast != null) {
            toast.cancel();
        }
    }
}
