/*
 * Keeps the template list's page in step with the pager. When the pager reaches a new position,
 * selectPage is called with true. A position that already equals the static currentPage is
 * skipped, so a selection that is already applied is not applied again.
 */
package com.syrovia.weida_label.main;

import android.support.v4.view.ViewPager;

/**
 * 界面页面切换事件处理<br>
 */
class TemplatePageChangeListener implements ViewPager.OnPageChangeListener {
    final TemplateListActivity activity;

    TemplatePageChangeListener(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 手指开始触摸或释放时触发
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当前页面在触摸时触发，可以获取当前页面编号
    }

    @Override
    public void onPageSelected(int position) {
        // 索引变更时调用，传入当前页面的编号
        if (TemplateListActivity.currentPage != position) {
            activity.selectPage(position, true);
        }
    }
}
