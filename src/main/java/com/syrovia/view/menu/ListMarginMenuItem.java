/*
 * A blank spacer row with no key or content, drawn from a fixed margin layout.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ResourceIds;

public class ListMarginMenuItem extends BaseMenuItem
{
    public ListMarginMenuItem()
    {
        super(null, null);
    }

    @Override
    protected View createView(View v, ViewGroup parentView)
    {
        // A recycled view is returned unchanged, since the margin layout has no data to bind.
        return v == null ? LayoutInflater.from(parentView.getContext()).inflate(ResourceIds.LayoutRes.layout_item_list_margin_ios, null) : v;
    }
}
