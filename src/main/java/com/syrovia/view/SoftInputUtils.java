/*
 * Shows or hides the soft keyboard for a view, a context or an activity. Showing is deferred by
 * posting ShowSoftInputTask on the view 20 ms later. Hiding finds the window to close by reading
 * the input method manager's mServedView field by reflection and passes that view's window token
 * to hideSoftInputFromWindow.
 */
package com.syrovia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrovia.common.ReflectUtils;

/**
 * 输入法相关的一些功能函数
 *
 */
public abstract class SoftInputUtils {

    public static void showSoftInput(View view) {
        if (view != null) {
            view.postDelayed(new ShowSoftInputTask(view), 20);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(View editText) {
        if (editText != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The view the input method currently serves takes precedence over the
                    // argument; the argument is used only when that field reads null.
                    View view = ((View) ReflectUtils.getObjectField(inputMethodManager, "mServedView"));
                    if (view == null)
                        view = editText;
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideSoftInputFromContext(Context context) {
        if (context != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // There is no fallback here: a null field makes getWindowToken throw, the
                    // catch prints it, and nothing is hidden.
                    View view = ((View) ReflectUtils.getObjectField(inputMethodManager, "mServedView"));
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideSoftInputFromActivity(Activity activity) {
        if (activity != null) {
            // A focused view takes the view-based path; without one, the context path relies on
            // the served view alone.
            View view = activity.getCurrentFocus();
            if (view == null) {
                hideSoftInputFromContext(activity);
            } else {
                hideSoftInput(view);
            }
        }
    }
}
