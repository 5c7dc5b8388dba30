/*
 * Row that shows its content as the text of a checked text view, with the icon drawn on the left
 * after ViewUtils.getViewDrawable resolves it.
 */
package com.syrovia.view.menu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.syrovia.view.ResourceIds.LayoutRes;
import com.syrovia.view.ViewUtils;

public class CheckedTextItem extends ValueItem
{
    public CheckedTextItem(CharSequence text)
    {
        this(null, text);
    }

    public CheckedTextItem(Object icon, Object content)
    {
        super(icon, content);
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        CheckedTextView checkedTextView = null;
        // Any recycled view that is not a CheckedTextView is discarded and a fresh one is
        // inflated.
        if (!(view instanceof CheckedTextView)) {
            checkedTextView = (CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.view_checkable_text_ios, null);
        } else {
            checkedTextView = (CheckedTextView)view;
        }

        Drawable left = ViewUtils.getViewDrawable(checkedTextView, icon);
        // setCompoundDrawables sets all four sides, so the top, right and bottom drawables are
        // cleared.
        checkedTextView.setCompoundDrawables(left, null, null, null);

        ViewUtils.setText(checkedTextView, getContent());
        return checkedTextView;
    }
}
