/*
 * Hands every message the worker's Handler receives to WorkThread.handleMessage and returns its
 * result to the Handler.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

 class WorkThreadCallback implements Handler.Callback {
    private final WorkThread workThread;

    WorkThreadCallback(WorkThread workThread) {
        this.workThread = workThread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return workThread.handleMessage(msg);
    }
}
