/*
 * Forwards activity lifecycle callbacks to DzApplication: each start, resume, pause or stop calls
 * DzApplication.scheduleInit(100). Create, save-state and destroy do nothing, so only transitions
 * in an activity's visible state trigger that call.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This is the same call and argument that ScreenReceiver uses, so activity changes and
        // screen changes feed one path.
        DzApplication.scheduleInit(100);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DzApplication.scheduleInit(100);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DzApplication.scheduleInit(100);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        DzApplication.scheduleInit(100);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
