/*
 * Inert row used as the shared separator marker. It neither takes clicks nor is enabled in the
 * list.
 */
package com.syrovia.view.menu;

class EmptyItem extends NameValueMenuItem
{
    EmptyItem(CharSequence text)
    {
        super(text);
    }

    @Override
    protected boolean isClickable()
    {
        return false;
    }

    @Override
    protected boolean isItemEnabled()
    {
        return false;
    }
}
