/*
 * Keeps at most one tracked Toast for the whole app: showing a new one cancels the previous one,
 * and currentToast with currentTag lets callers cancel it, optionally only by tag. The makeToast
 * overloads resolve a Context (window, then app, else null) and pass the built Toast to showToast.
 * showToast centers the toast's text, shows it and starts a ToastWatcher. The watcher polls the
 * view, clears the tracking once the toast hides, and cancels it if still tracked after about 11
 * s. Every access to the tracking fields is synchronized on ToastUtils.class.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovia.view.ContextUtils;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ViewUtils;

/**
 * 显示一些提示信息
 *
 */
@SuppressLint("ShowToast")
public class ToastUtils {

    public static final Logger2 logger = Logger2.getLogger("DzCommon");

    /**
     * 根据资源ID显示提示信息
     */
    public static Toast makeToast(int resourceId) {
        return makeToast((Context) null, resourceId);
    }

    public static Toast makeToast(CharSequence text) {
        return makeToast((Context) null, text);
    }

    public static Toast makeToast(CharSequence text, int duration) {
        return makeToast((Context) null, text, duration);
    }

    public static Toast makeToast(Context context, int resourceId) {
        // Defaults to Toast.LENGTH_LONG and no tag.
        return makeToast(context, resourceId, Toast.LENGTH_LONG, null);
    }

    public static Toast makeToast(Context context, int resourceId, int duration, Object tag) {
        Toast ret = null;

        try {
            // With no context it tries the window context, then the app context, and returns null
            // without showing anything if neither exists.
            if (context == null) {
                context = ContextUtils.getWindowContext();
                if (context == null) {
                    context = ContextUtils.getAppContext();
                }
                if (context == null) {
                    return ret;
                }
            }

            ret = makeToast(context, context.getResources().getString(resourceId), duration, tag);
        } catch (Resources.NotFoundException e) {
            logger.error("", "DzToast.show(.., %d) failed for %s", resourceId, e.toString());
        }

        return ret;
    }

    public static Toast makeToast(Context context, CharSequence text) {
        return makeToast(context, text, Toast.LENGTH_LONG);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration, null);
    }

    public static Toast showToast(Toast toast, Object tag) {
        if (toast != null) {
            synchronized (ToastUtils.class) {
                // The previous toast is cancelled whatever its tag before the new one becomes
                // current.
                cancelToastWithTag((Object) null);
                currentToast = toast;
                currentTag = tag;
                TextView textView = ViewUtils.findDescendant(toast.getView(), TextView.class);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
                // 这个 Toast 可能是运行在非 UI 线程的。
                if (Looper.myLooper() == null) {
                    // A thread with no Looper posts the show through MainHandler, while any thread
                    // with a Looper shows it at once.
                    MainHandler.getInstance().post(new ShowToastTask(toast));
                } else {
                    toast.show();
                }

                // The watcher first checks after 1000 ms, then every 200 ms.
                MainHandler.getInstance().postDelayed(new ToastWatcher(toast), 1000);
            }
        }

        return toast;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, Object tag) {
        if (context == null) {
            context = ContextUtils.getWindowContext();
            if (context == null) {
                context = ContextUtils.getAppContext();
            }
            if (context == null) {
                return null;
            }
        }

        return showToast(Toast.makeText(context, text, duration), tag);
    }

    public static boolean cancelToast() {
        return cancelToastWithTag((Object) null);
    }

    public static boolean cancelToastWithTag(Object tag) {
        Toast currentToast;
        synchronized (ToastUtils.class) {
            // A null tag cancels whatever is current; otherwise the tag must be the same object
            // (==) that was given when showing.
            if (ToastUtils.currentToast != null && (tag == null || tag == ToastUtils.currentTag)) {
                currentToast = ToastUtils.currentToast;
                ToastUtils.currentToast = null;
                ToastUtils.currentTag = null;
            } else {
                return false;
            }
        }

        // Tracking is cleared under the lock, but cancel runs outside it: directly on the main
        // looper, and otherwise posted in a CancelToastTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentToast.cancel();
        } else {
            MainHandler.getInstance().post(new CancelToastTask(currentToast));
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    protected static Toast currentToast = null;
    /**
     * The last shown toast and its tag, both null once the toast is cancelled, hidden or timed
     * out.
     */
    protected static Object currentTag = null;

    static class ToastWatcher implements Runnable {
        final Toast toast;
        /**
         * Visibility at the previous check; a change from shown to hidden marks the toast as gone.
         */
        boolean wasShown = false;
        int checkCount = 0;

        public ToastWatcher(Toast toast) {
            this.toast = toast;
        }

        @Override
        public void run() {
            synchronized (ToastUtils.class) {
                // If the toast is current but has no view, polling stops and the tracking stays as
                // it is.
                if (toast == ToastUtils.currentToast && toast.getView() != null) {
                    boolean isShown = toast.getView().isShown();
                    // Check 51 lands near 11 s (a 1 s first delay plus 50 × 200 ms).
                    if (++checkCount > 50) { // 10s
                        toast.cancel();
                        ToastUtils.currentToast = null;
                        ToastUtils.currentTag = null;
                        logger.warn("Toast checking timeout.");
                    } else {
                        // A toast not yet seen visible keeps being polled, so a late first show is
                        // not taken for a hide.
                        if (wasShown && !isShown) {
                            ToastUtils.currentToast = null;
                            ToastUtils.currentTag = null;
                            logger.verbose("Toast is hided.");
                        } else {
                            wasShown = isShown;
                            MainHandler.getInstance().postDelayed(this, 200);
                        }
                    }
                } else if (toast != ToastUtils.currentToast) {
                    // The toast is no longer the tracked one, so it is cancelled.
                    toast.cancel();
                }
            }
        }
    }

}
