/*
 * Runs a Looper on its own thread and gives other threads a guarded way to post messages and
 * runnables to it. start() launches the thread and blocks in waitInit() until run() has called
 * init() and released LOCK, then reports whether a Handler exists. Every access to mThisHandler
 * outside init() is synchronized on LOCK. A null handler means not started, failed or quit, and
 * send and post calls then return false or null. Subclasses override handleMessage(), which
 * receives each message through WorkThreadCallback, and may override init(), init2() and fini()
 * around the loop.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class WorkThread implements Runnable {

    public static final Logger2 Log = Logger2.getLogger("DzWorkThread");

    /**
     * Created by init() on the worker thread, so it delivers to that thread's looper; it is set
     * back to null by quit(), fini() or a failed init().
     */
    protected Handler mThisHandler = null;
    /**
     * Serves as both the start-up latch and the monitor guarding mThisHandler; its count starts at
     * 0, so waitInit() blocks until run() releases it.
     */
    public final CountingLock LOCK = new CountingLock();

    public boolean start() {
        return start(Thread.NORM_PRIORITY);
    }

    public boolean start(int priority) {
        Thread thread = new Thread(this);
        thread.setPriority(priority);
        thread.start();
        // Returns once run() has released LOCK, whether init() succeeded or failed; if run()
        // releases first, the count is already 1 and acquire() returns at once.
        this.waitInit();
        return this.isValid();
    }

    public void waitInit() {
        this.LOCK.acquire();
    }

    /**
     * False before start completes, after a failed init() and after quit().
     */
    public boolean isValid() {
        synchronized (LOCK) {
            return mThisHandler != null;
        }
    }

    public Message obtainMessage() {
        synchronized (LOCK) {
            return (mThisHandler == null) ? null : mThisHandler.obtainMessage();
        }
    }

    public Message obtainMessage(int what) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? null : mThisHandler.obtainMessage(what);
        }
    }

    public Message obtainMessage(int what, int arg1) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? null : mThisHandler.obtainMessage(what, arg1, 0);
        }
    }

    public Message obtainMessage(int what, Object obj) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? null : mThisHandler.obtainMessage(what, obj);
        }
    }

    public Message obtainMessage(int what, int arg1, Object obj) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? null : mThisHandler.obtainMessage(what, arg1, 0, obj);
        }
    }

    public boolean sendMessage(Message msg) {
        if (msg != null) {
            synchronized (LOCK) {
                if (mThisHandler != null)
                    return mThisHandler.sendMessage(msg);
            }
        }
        return false;
    }

    public boolean sendMessageAtFrontOfQueue(Message msg) {
        if (msg != null) {
            synchronized (LOCK) {
                if (mThisHandler != null)
                    return mThisHandler.sendMessageAtFrontOfQueue(msg);
            }
        }
        return false;
    }

    /**
     * The nested sendMessage call takes LOCK again, which Java allows because monitors are
     * reentrant.
     */
    public boolean sendMessage(int what) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessage(mThisHandler.obtainMessage(what));
        }
    }

    public boolean sendMessage(int what, int arg1) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessage(mThisHandler.obtainMessage(what, arg1, 0));
        }
    }

    public boolean sendMessage(int what, Object obj) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessage(mThisHandler.obtainMessage(what, obj));
        }
    }

    public boolean sendMessage(int what, int arg1, Object obj) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessage(mThisHandler.obtainMessage(what, arg1, 0, obj));
        }
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (msg != null) {
            synchronized (LOCK) {
                if (mThisHandler != null)
                    return mThisHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
        return false;
    }

    public boolean sendMessageDelayed(int what, long delayMillis) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessageDelayed(mThisHandler.obtainMessage(what), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, long delayMillis) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessageDelayed(mThisHandler.obtainMessage(what, arg1, 0), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMillis) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessageDelayed(mThisHandler.obtainMessage(what, obj), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, Object obj, long delayMillis) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : sendMessageDelayed(mThisHandler.obtainMessage(what, arg1, 0, obj), delayMillis);
        }
    }

    public boolean postRunnable(Runnable runnable) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : mThisHandler.post(runnable);
        }
    }

    public boolean postRunnableDelayed(Runnable runnable, long delayMillis) {
        synchronized (LOCK) {
            return (mThisHandler == null) ? false : mThisHandler.postDelayed(runnable, delayMillis);
        }
    }

    public Handler getThisHandler() {
        synchronized (LOCK) {
            return mThisHandler;
        }
    }

    public void removeMessages(int what) {
        synchronized (LOCK) {
            if (mThisHandler != null)
                mThisHandler.removeMessages(what);
        }
    }

    /**
     * A null token makes the Handler remove every pending callback and message, which
     * removeAllMessages() relies on.
     */
    public void removeMessages(Object token) {
        synchronized (LOCK) {
            if (mThisHandler != null)
                mThisHandler.removeCallbacksAndMessages(token);
        }
    }

    public void removeMessages(int what, Object token) {
        synchronized (LOCK) {
            if (mThisHandler != null)
                mThisHandler.removeMessages(what, token);
        }
    }

    public void removeAllMessages() {
        removeMessages((Object) null);
    }

    public void removeCallbacks(Runnable runnable) {
        synchronized (LOCK) {
            if (mThisHandler != null)
                mThisHandler.removeCallbacks(runnable);
        }
    }

    public void quit() {
        quit(true);
    }

    /**
     * Either way mThisHandler is cleared at once, so later send and post calls return false even
     * while queued messages still run.
     */
    public void quit(boolean afterPending) {
        synchronized (LOCK) {
            if (mThisHandler != null) {
                // Either quit after the already queued messages or immediately
                if (afterPending) {
                    Looper looper = mThisHandler.getLooper();
                    // The QuitLooperTask goes to the back of the queue, so messages already sent
                    // run before the looper stops.
                    mThisHandler.post(new QuitLooperTask(this, looper));
                } else
                    mThisHandler.getLooper().quit();
                mThisHandler = null;
            }
        }
    }

    @SuppressWarnings("UnusedParameters")
    protected boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Must run on the worker thread after Looper.prepare(), since the Handler binds to the current
     * thread's looper; returning false makes run() quit and leave the handler null.
     */
    protected boolean init() {
        Log.verbose("WorkThread.init()");
        // Assigned outside LOCK; other threads read it under LOCK only after run() calls
        // LOCK.release(), which synchronizes on the same monitor.
        mThisHandler = new Handler(new WorkThreadCallback(this));
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    protected void init2() {
        Log.verbose("WorkThread.init2()");
    }

    /**
     * Called on the worker thread after Looper.loop() returns.
     */
    protected void fini() {
        synchronized (LOCK) {
            mThisHandler = null;
        }
        Log.verbose("WorkThread.fini()");
    }

    @Override
    public void run() {
        Looper.prepare();

        // On failure the handler is cleared and LOCK released anyway, so start() does not block
        // forever and reports false.
        if (!init()) {
            quit(false);

            synchronized (LOCK) {
                mThisHandler = null;
            }

            LOCK.release();
        } else {
            // Released before init2() and the loop, so the starting thread resumes as soon as the
            // handler exists.
            LOCK.release();

            init2();

            loop();

            fini();
        }
    }

    public void loop() {
        Looper.loop();
    }
}
