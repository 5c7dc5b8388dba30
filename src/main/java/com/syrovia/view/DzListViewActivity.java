/*
 * An activity that shows one DzListView from the activity_listview_ios layout, with its behaviour
 * supplied by the inherited callback object. When that callback is a ListViewActivityCallback,
 * onCreate gives it this activity and the list. Both title option clicks are also forwarded to it
 * after the base handling.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

@SuppressLint("HandlerLeak")
public class DzListViewActivity extends DzActivity {

    /**
     * 显示一个DzListView的标准窗口
     */
    public static void start(Context context, ActivityCallback callback) {
        launch(DzListViewActivity.class, context, callback);
    }

    // 相应的list view控件
    protected DzListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_ios);
        // The cast assumes lv_listview in that layout is a DzListView; any other view type throws
        // ClassCastException.
        listView = (DzListView) findViewById(R.id.lv_listview);
        // 将窗口和列表控件交给回调对象
        if (callback instanceof ListViewActivityCallback) {
            ((ListViewActivityCallback) callback).listActivity = this;
            ((ListViewActivityCallback) callback).listView = listView;
        }
    }

    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        if (callback instanceof ListViewActivityCallback) {
            ((ListViewActivityCallback) callback).onTitleOptionClick(view);
        }
    }

    @Override
    public void onTitleOption2Click(View view) {
        super.onTitleOption2Click(view);
        if (callback instanceof ListViewActivityCallback) {
            ((ListViewActivityCallback) callback).onTitleOption2Click(view);
        }
    }
}
