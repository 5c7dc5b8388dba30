/*
 * Runnable that cancels its Toast; ToastUtils posts it when cancelling off the main looper.
 */
package com.syrovia.common;

import android.widget.Toast;

class CancelToastTask implements Runnable {
    private final Toast toast;

    CancelToastTask(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
