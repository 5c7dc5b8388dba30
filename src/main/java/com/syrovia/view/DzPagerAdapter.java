/*
 * A PagerAdapter over a plain list of views, where each view is its own page key. addView and
 * removeView2 change the list and call notifyDataSetChanged. getItemPosition then reports
 * POSITION_NONE for views no longer listed, so the pager drops them through destroyItem, which
 * removes the view from the container.
 */
package com.syrovia.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syrovia.common.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DzPagerAdapter extends PagerAdapter {
    /** 日志 */
    public static final Logger2 log = Logger2.getLogger("DzCommon");

    public final List<View> views = new ArrayList<View>();

    public void addView(View view) {
        if (view != null) {
            // A view can have only one parent, so it is detached first; otherwise adding it to the
            // pager container in instantiateItem would throw.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                p.removeView(view);
            }
            // Duplicates are not filtered, so the same view added twice counts as two pages, while
            // indexOf and remove act on its first entry.
            views.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeView2(View view) {
        if (views.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean containsView(View view) {
        return views.contains(view);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return views.size();
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        int position = views.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view, 0);
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            log.debug("", "DzPagerAdapter.destroyItem(.., %d, ..)", position);
            container.removeView((View) object);
        } else {
            log.warn("", "DzPagerAdapter.destroyItem(.., %d, ..) failed for unknown object", position);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity match is enough because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }
}
