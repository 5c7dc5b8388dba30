package com.syrovia.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Holder of the one Handler on the main looper.
 */
public abstract class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return handler;
    }

    /**
     * A null runnable is ignored.
     */
    public static boolean post(Runnable runnable) {
        return runnable != null && handler.post(runnable);
    }
}
