/*
 * Keeps an Item's itemView in step with its row view being attached to or detached from a window.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ResourceIds.StringRes;

class ViewAttachListener implements View.OnAttachStateChangeListener
{
    final Item item;

    ViewAttachListener(Item item)
    {
        this.item = item;
    }

    @Override
    public void onViewAttachedToWindow(View view)
    {
        // The owner is read from the view's tag at event time rather than from the item field,
        // because getView moves the tag when a recycled view passes to another item.
        Object itemOfView = view.getTag(StringRes.dzview_setTagKey_itemBase);
        if (itemOfView instanceof Item) {
            ((Item)itemOfView).onAttached(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view)
    {
        Object itemOfView = view.getTag(StringRes.dzview_setTagKey_itemBase);
        if (itemOfView instanceof Item) {
            ((Item)itemOfView).onDetached(view);
        }
    }
}
