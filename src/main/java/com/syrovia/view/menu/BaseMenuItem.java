/*
 * Base for menu rows that report themselves neither clickable nor enabled; subclasses supply the
 * view.
 */
package com.syrovia.view.menu;

public abstract class BaseMenuItem extends Item
{
	public BaseMenuItem(Object keyObj, Object content)
	{
		super(keyObj, content);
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
