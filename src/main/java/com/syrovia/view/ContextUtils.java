/*
 * Static helpers for getting contexts: a checked cast from Context to Activity, plus pass-throughs
 * to DzWindow for the window contexts and to DzApplication for the application context.
 */
package com.syrovia.view;

import android.app.Activity;
import android.content.Context;

import com.syrovia.common.DzApplication;

public abstract class ContextUtils {
    /**
     * Context转Activity。
     * 
     * @param context 当前Context
     * @return 传入的context是Activity型，则返回该Activity；否则返回null。
     */
    public static Activity toActivity(Context context) {
        // Any context that is not an Activity, null included, gives null instead of throwing
        // ClassCastException.
        return (Activity) ((context instanceof Activity) ? context : null);
    }

    /**
     * 获取带UI组件的上下文。
     */
    public static Context getWindowContext() {
        return DzWindow.getWindowContext();
    }

    /**
     * 获取备用的带UI组件的上下文。
     */
    public static Context getFallbackContext() {
        return DzWindow.getFallbackContext();
    }

    /**
     * 获取应用程序的上下文。
     */
    public static Context getAppContext() {
        return DzApplication.getContext();
    }
}
