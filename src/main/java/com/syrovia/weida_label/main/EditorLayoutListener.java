/*
 * Keeps the tab indicator bar as wide as the first tab button whenever the editor layout changes
 * size.
 */
package com.syrovia.weida_label.main;

import android.widget.FrameLayout;

import com.syrovia.view.DzFrameLayout;

class EditorLayoutListener implements DzFrameLayout.OnSizeChangedListener {
    final EditorActivity activity;

    EditorLayoutListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(FrameLayout view, int w, int h, int oldw, int oldh) {
        // 界面的大小变化时，调整Tab游标的宽度为Tab项的宽度
        activity.defaultPosition = activity.pagerRadios[0].getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pagerBar.getLayoutParams();
        // The params are reset and the current tab re-applied, with false as the second argument,
        // only when the width actually differs, so repeated size events with the same width change
        // nothing.
        if (params.width != activity.defaultPosition) {
            params.width = activity.defaultPosition;
            activity.pagerBar.setLayoutParams(params);
            activity.switchTab(activity.currentTab, false);
        }
    }
}
