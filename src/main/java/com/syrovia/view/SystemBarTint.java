/*
 * Reads two config flags when built and, if they are set, makes the status or navigation bar
 * translucent on the window at once. update later pads the content view so that it starts below
 * the status bar and ends above the navigation bar.
 */
package com.syrovia.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.syrovia.common.DzConfig;

/**
 * Makes the status and navigation bars translucent as configured, and pads the activity's content
 * so it stays clear of them.
 */
public class SystemBarTint {
    protected final Activity activity;
    protected final boolean translucentStatus = DzConfig.getBoolean(ResourceIds.StringRes.dzview_translucent_statusbar);
    protected final boolean translucentNavigation = DzConfig.getBoolean(ResourceIds.StringRes.dzview_translucent_navigationbar);

    public SystemBarTint(Activity activity) {
        this.activity = activity;
        if (translucentStatus) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentNavigation) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void update() {
        View content = ViewUtils.findContentView(activity);
        if (content != null) {
            // The top and bottom padding is replaced, not added to, so calling update again gives
            // the same result; an edge whose bar is not translucent keeps its current padding.
            content.setPadding(content.getPaddingLeft(),
                    translucentStatus ? getSystemDimension("status_bar_height") : content.getPaddingTop(),
                    content.getPaddingRight(),
                    translucentNavigation ? getSystemDimension("navigation_bar_height") : content.getPaddingBottom());
        }
    }

    protected int getSystemDimension(String name) {
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which gives no padding.
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
