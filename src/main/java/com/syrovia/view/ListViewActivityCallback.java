package com.syrovia.view;

import android.view.View;

/**
 * Callback of a DzListViewActivity: it is handed the screen and its list view, and the title
 * option clicks.
 */
public class ListViewActivityCallback extends DzActivity.ChainedCallback {

    public ListViewActivityCallback(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * 标题栏选项点击时的回调。
     *
     * @param view 当前点击的视图
     */
    public void onTitleOptionClick(View view) {
    }

    public void onTitleOption2Click(View view) {
    }

    protected DzListView listView;
    public DzListViewActivity listActivity;
}
