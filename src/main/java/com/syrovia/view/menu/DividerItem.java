/*
 * Separator row that ItemsBuilder places between items of a group. It carries no icon or content
 * and reuses any recycled view as it is.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ResourceIds.LayoutRes;

public class DividerItem extends BaseMenuItem
{
    public DividerItem()
    {
        super(null, null);
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_divider_ios, null);
        }
        return view;
    }
}
