/*
 * Menu row holding a single text button whose label is the item's content. It has no icon, and it
 * reuses a recycled row view when one is passed in.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ResourceIds.IdRes;
import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ViewUtils;

@SuppressLint("InflateParams")
public class ButtonItem extends Item
{
    public ButtonItem(Object text)
    {
        super(null, text);
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        // A recycled view is reused as it is. Only a missing one causes a fresh inflate, done with
        // no root so the list can attach it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_text_button, null);
        }
        TextView button = (TextView) view.findViewById(IdRes.listitem_button_1);
        // Returning null tells Item.getView there is no row view, so no tag or listeners are set.
        if (button == null) {
            return null;
        }

        ViewUtils.setText(button, getContent());
        return view;
    }
}
