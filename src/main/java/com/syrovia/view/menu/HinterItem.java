/*
 * Stand-alone hint row outside any group. ItemsBuilder uses it for footer text when no group is
 * open, and in place of an empty header that does not auto-hide.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ResourceIds.IdRes;
import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ViewUtils;

public class HinterItem extends BaseMenuItem
{
    public HinterItem(Object content)
    {
        super(null, content);
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_hinter_ios, null);
        }
        TextView textView = (TextView) view.findViewById(IdRes.ioslv_header_hint);
        // This looks up the header hint id, so its layout must contain a view with that id. The
        // text is hidden when ViewUtils.setText returns false.
        textView.setVisibility(ViewUtils.setText(textView, getContent()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
