/*
 * Closing row of a group, added by ItemsBuilder, with optional hint text below the group.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ResourceIds.IdRes;
import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ViewUtils;

public class FooterItem extends BaseMenuItem
{
    public FooterItem(Object content)
    {
        super(null, content);
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_footer_ios, null);
        }
        TextView textView = (TextView) view.findViewById(IdRes.ioslv_footer_hint);
        // The hint view is visible only when ViewUtils.setText returns true. This lets the same
        // row appear with or without text.
        textView.setVisibility(ViewUtils.setText(textView, getContent()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
