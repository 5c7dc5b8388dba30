/*
 * Base for value rows that are not clickable, so getView gives their view no click listener.
 */
package com.syrovia.view.menu;

public abstract class ValueItem extends Item
{
    public ValueItem(Object icon, Object content)
    {
        super(icon, content);
    }

    @Override
    protected boolean isClickable()
    {
        return false;
    }
}
