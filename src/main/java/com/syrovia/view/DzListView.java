/*
 * A ListView with helpers to force a full refresh and to measure correctly inside scrolling
 * parents. refreshAdapter notifies the unwrapped adapter and drops the laid-out children. It then
 * clears the private view recycler through reflection, or sets the adapter again if that fails.
 * onMeasure checks the parent chain once per attachment and, inside a ScrollView or AbsListView,
 * measures with a very large AT_MOST height so all rows are laid out.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.syrovia.common.Logger2;
import com.syrovia.common.ReflectUtils;

import java.lang.reflect.Method;

public class DzListView extends ListView {
    public static final Logger2 log = Logger2.getLogger("DzListView");

    /**
     * 如果指定适配器是 Headers/Footers封装后的适配器，则返回里面的子适配器
     */
    public static ListAdapter unwrapAdapter(ListView listView) {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    public DzListView(Context context) {
        this(context, null);
    }

    public DzListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Object getCheckedItem() {
        int position = getCheckedItemPosition();
        // Uses getAdapter rather than unwrapAdapter because checked positions count header rows,
        // and a HeaderViewListAdapter maps them to the wrapped items. A position of -1, meaning
        // nothing is checked, returns null.
        return position < 0 ? null : getAdapter().getItem(position);
    }

    public void refreshAdapter() {
        // 强制刷新列表：通知数据变化，并重置视图缓存或重新设置适配器

        ListAdapter adapter = unwrapAdapter(this);
        if (adapter == null) return;

        // First notify observers of the new data, then remove the children without a layout
        // request, then clear the recycler. setAdapter is used only when resetRecycler returns
        // false.
        if (adapter instanceof BaseAdapter)
            ((BaseAdapter) adapter).notifyDataSetChanged();

        // 先从父窗口中删除所有子视图
        removeAllViewsInLayout();

        // 先尝试重置视图回收器的缓存
        if (resetRecycler()) return;

        // 重新设置当前适配器
        setAdapter(adapter);
    }

    public boolean resetRecycler() {
        // mRecycler is a private AbsListView field read by reflection; if it is not found, false
        // sends the caller to the setAdapter fallback.
        Object mRecycler = ReflectUtils.getObjectField(this, "mRecycler");
        if (mRecycler == null) return false;

        Method method = null;
        try {
            method = ReflectUtils.getMethod(mRecycler.getClass(), "clear");
            ReflectUtils.invokeMethod(method, mRecycler);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        ListAdapter adapter = unwrapAdapter(this);
        if (adapter instanceof BaseAdapter) {
            try {
                // After clearing, the view type count is set again from the adapter so the
                // recycler keeps one scrap list per type. Adapters that are not BaseAdapter skip
                // this step and still return true.
                int viewTypeCount = ((BaseAdapter) adapter).getViewTypeCount();
                method = ReflectUtils.getMethod(mRecycler.getClass(), "setViewTypeCount", new Class[] {int.class});
                ReflectUtils.invokeMethod(method, mRecycler, viewTypeCount);
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * 0 means not yet checked, 1 means inside a scrolling parent, and 2 means not inside one.
     */
    protected int nestedInScroll = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 先遍历父容器，检查是否在其他滚动视图中
        if (nestedInScroll == 0) {
            // Set to 2 before the walk so that a failure part way still leaves a decided,
            // non-nested state and the walk is not repeated.
            nestedInScroll = 2;
            try {
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent instanceof ScrollView || parent instanceof AbsListView) {
                        nestedInScroll = 1;
                        break;
                    }
                    parent = parent.getParent();
                }
            } catch (Throwable e) {

            }
        }

        // 如果在其他滚动视图中，采用最大高度
        super.onMeasure(widthMeasureSpec, nestedInScroll == 1 ? MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        // 重新设置 nestedInScroll 标志位
        nestedInScroll = 0;
        // Reattaching may place the list under a different parent chain, so the reset makes
        // onMeasure run the check again.
        super.onAttachedToWindow();
    }
}
