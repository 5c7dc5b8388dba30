/*
 * Ties the editor's view pager to its tab bar and its tool zone.
 */
package com.syrovia.weida_label.main;

import android.support.v4.view.ViewPager;

class EditorPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditorActivity activity;

    EditorPageChangeListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The tool zone is active for every state except idle, so it is active while the pager settles
     * as well as while it is dragged, and inactive once the pager stops.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 主界面被拖拽时使能/禁止控件区
        activity.setToolZoneActive(state != ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Passes true here, whereas the size listener passes false for the same call.
     */
    @Override
    public void onPageSelected(int position) {
        // 索引变更时调用，传入当前页面的编号
        activity.switchTab(position, true);
    }

}
