/*
 * Keeps the template list's page indicator as wide as the local tab button after each layout size
 * change. It re-selects the current page, with false as the second argument, only when the width
 * actually changed.
 */
package com.syrovia.weida_label.main;

import android.widget.FrameLayout;

import com.syrovia.view.DzFrameLayout;

/**
 * 界面大小变化事件的处理<br>
 */
class TemplateListLayoutListener implements DzFrameLayout.OnSizeChangedListener {
    final TemplateListActivity activity;

    TemplateListLayoutListener(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(FrameLayout view, int w, int h, int oldw, int oldh) {
        // 界面的大小变化时，调整Tab游标的宽度为Tab项的宽度
        activity.indicatorWidth = activity.localRadio.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pagerBar.getLayoutParams();
        if (params.width != activity.indicatorWidth) {
            params.width = activity.indicatorWidth;
            activity.pagerBar.setLayoutParams(params);
            // currentPage is a static field of TemplateListActivity, so all its instances share
            // it.
            activity.selectPage(TemplateListActivity.currentPage, false);
        }
    }
}
