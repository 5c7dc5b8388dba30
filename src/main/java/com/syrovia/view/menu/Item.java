/*
 * Base of every menu row. It holds an icon, a content value and an optional data object, builds or
 * reuses its row view in createView, and tracks the view it is attached to. getView tags each view
 * with its Item so ownership can pass between items as the list recycles views. ViewAttachListener
 * keeps itemView in step with window attach and detach. scheduleUpdate batches redraw requests in
 * the shared pendingItems map, which ItemRefreshTask drains.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.syrovia.view.ResourceIds.StringRes;

import java.util.HashMap;

public abstract class Item implements View.OnClickListener
{
    public final Object icon;
    public final Object content;

    /**
     * Non-null only while the row view is attached to a window. When it is null, scheduleUpdate
     * does nothing and returns false.
     */
    protected View itemView = null;

    public Item(Object icon, Object content)
    {
        this.icon = icon;
        this.content = content;
        this.data = null;
    }

    protected Object getContent()
    {
        return content;
    }

    public View getItemView()
    {
        return itemView;
    }

    public View findView(int id)
    {
        View view = getItemView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Called by ItemsAdapter for each position. A newly built view gets one attach listener. A
     * recycled view keeps the listener it already has, which reads the current owner from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final View view = createView(convertView, parent);
        if (view != null) {
            if (view != convertView) {
                view.addOnAttachStateChangeListener(new ViewAttachListener(this));
            }
            final Item oldItem = fromView(view);
            // When a recycled view comes from another item, that item is detached first so it
            // stops holding the view, and then the tag moves here. onAttached runs at once only if
            // the view is already in a window; otherwise the attach listener calls it later.
            if (this != oldItem) {
                if (oldItem != null) {
                    oldItem.onDetached(view);
                }
                view.setTag(StringRes.dzview_setTagKey_itemBase, this);
                if (view.getWindowToken() != null) {
                    onAttached(view);
                }
            }
            // Only clickable rows register themselves as the view's click listener.
            if (isClickable()) {
                view.setOnClickListener(this);
            }
        }
        return view;
    }

    /**
     * 表明该项目数据内容已变化，需要延时刷新视图（1毫秒）
     */
    public boolean scheduleUpdate()
    {
        final View view = getItemView();
        if (view == null) {
            return false;
        }

        // Only the first request of a batch posts a task, and later ones just join the map. Many
        // updates within the same millisecond therefore cause one refresh pass, and each item is
        // kept once however often it asks.
        synchronized (pendingItems) {
            if (pendingItems.isEmpty()) {
                pendingItems.put(this, true);
                view.postDelayed(new ItemRefreshTask(this), 1);
            } else {
                pendingItems.put(this, true);
            }
        }
        return true;
    }

    /**
     * 刷新当前项目的视图。
     */
    public boolean refresh(View view)
    {
        // Redraws by calling createView again on the existing view. It returns false when the view
        // is null, has no ViewGroup parent, or createView returns null.
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        return !(parent instanceof ViewGroup) ? false : createView(view, (ViewGroup) parent) != null;
    }

    protected boolean isClickable()
    {
        return true;
    }

    protected boolean isItemEnabled()
    {
        return true;
    }

    @Override
    public void onClick(final View view)
    {
        // A click on a child view inside the row is passed on as an item click of the enclosing
        // list, at the row's position, with the child as the clicked view. A click on the row view
        // itself does nothing here.
        if (view != itemView && itemView != null && itemView.getParent() instanceof AbsListView) {
            final AbsListView listView = (AbsListView) itemView.getParent();
            final int position = listView.getPositionForView(itemView);
            listView.performItemClick(view, position, listView.getItemIdAtPosition(position));
        }
    }

    public Object getData() {
        return data;
    }

    public boolean setData(Object data)
    {
        // Compared by reference, so an equal but different object still counts as a change and
        // fires onDataChanged.
        if (this.data == data) {
            return false;
        }
        Object oldData = this.data;
        this.data = data;
        onDataChanged(oldData, data);
        return true;
    }

    protected void onDataChanged(Object oldData, Object newData)
    {

    }

    protected void onAttached(View view)
    {
        itemView = view;
    }

    protected void onDetached(View view)
    {
        itemView = null;
    }

    /**
     * Returns the Item that last claimed this view in getView, or null.
     */
    public static Item fromView(View view) {
        return view == null ? null : (Item) view.getTag(StringRes.dzview_setTagKey_itemBase);
    }

    protected abstract View createView(View convertView, ViewGroup parent);

    /*
     * 对未完成更新数据的项目列表
     */
    protected final static HashMap<Item, Boolean> pendingItems = new HashMap<Item, Boolean>();

    protected Object data;
}
