/*
 * Title row that opens a group in ItemsBuilder, with optional hint text. isAutoHide decides what
 * happens when the group closes empty: the default header returns true and PlainHeaderItem returns
 * false.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ResourceIds.IdRes;
import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ViewUtils;

public class HeaderItem extends BaseMenuItem
{
    public HeaderItem(Object content)
    {
        super(null, content);
    }

    /**
     * Returns true, so when the group closes with no items, ItemsBuilder.closeGroup removes this
     * header entirely.
     */
    public boolean isAutoHide()
    {
        return true;
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_header_ios, null);
        }
        TextView textView = (TextView) view.findViewById(IdRes.ioslv_header_hint);
        textView.setVisibility(ViewUtils.setText(textView, getContent()) ? View.VISIBLE : View.GONE);
        return view;
    }

    public static class PlainHeaderItem extends HeaderItem
    {
        public PlainHeaderItem(Object content)
        {
            super(content);
        }

        @Override
        public boolean isAutoHide()
        {
            return false;
        }
    }
}
