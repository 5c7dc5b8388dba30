/*
 * Runnable that shows its Toast; ToastUtils posts it when the calling thread has no Looper.
 */
package com.syrovia.common;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    private final Toast toast;

    ShowToastTask(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.show();
    }
}
