/*
 * Fans one Message out to every registered Handler, giving each handler its own copy, and reports
 * whether any handler received it. The dispatch helpers only build a targetless Message with
 * Message.obtain and pass it to dispatchMessage. Adding, removing, clearing and dispatching are
 * all synchronized on the dispatcher.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 消息分发器
 *
 */
public class MessageDispatcher {

    protected final ArrayList<Handler> handlers = new ArrayList<Handler>();

    public synchronized void addHandler(Handler h) {
        // Null and repeat registrations are ignored, so a handler gets one copy per dispatch.
        if (h != null && !handlers.contains(h)) {
            handlers.add(h);
        }
    }

    public synchronized void removeHandler(Handler h) {
        if (h != null) {
            handlers.remove(h);
        }
    }

    public synchronized void clearHandlers() {
        handlers.clear();
    }

    public synchronized boolean dispatchMessage(Message msg) {
        if (handlers.size() > 0) {
            // 注意，必须拷贝一份消息实例放到消息队列里面
            for (Handler handler : handlers) {
                // sendMessage sets the queued message's target, so a single instance cannot be
                // queued to several handlers.
                handler.sendMessage(MessageCopier.copy(msg));
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean dispatchWhat(int what) {
        return dispatchMessage(Message.obtain(null, what));
    }

    public boolean dispatchObject(Object object) {
        return dispatchMessage(Message.obtain(null, 0 , 0, 0, object));
    }

    public boolean dispatchWhatObject(int what, Object object) {
        return dispatchMessage(Message.obtain(null, what, 0, 0, object));
    }

    public boolean dispatchWhatArg(int what, int arg1) {
        return dispatchMessage(Message.obtain(null, what, arg1, 0));
    }

    public boolean dispatchFull(int what, int arg1, int arg2, Object object) {
        return dispatchMessage(Message.obtain(null, what, arg1, arg2, object));
    }

    @Override
    public String toString() {
        return "ProcessIntent [mHandlers=" + handlers + "]";
    }
}
