/*
 * Quits the given looper when run; because it is posted to a handler, the quit waits behind
 * messages already queued.
 */
package com.syrovia.common;

import android.os.Looper;

 class QuitLooperTask implements Runnable {
    private final Looper looper;

     QuitLooperTask(WorkThread thread, Looper looper) {
        this.looper = looper;
    }

    @Override
    public void run() {
        looper.quit();
    }
}
