/*
 * A menu row that shows a name, an optional value and a trailing icon. Every constructor ends in
 * the four-argument one, which hands the key and name to Item and stores the value and the
 * end-icon visibility. setValue and setEndIconVisibility call scheduleUpdate only when the stored
 * state really changes. createView binds the current fields into a recycled view or a newly
 * inflated row.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.ResourceIds;
import com.syrovia.view.ViewUtils;

@SuppressLint("InflateParams")
public class NameValueMenuItem extends Item
{
	public Object value;

	/**
	 * Passed straight to setVisibility, so it holds a View visibility constant; the 0 that other
	 * constructors pass equals View.VISIBLE.
	 */
	public int endIconVisibility;

	public NameValueMenuItem(int nameRes)
	{
		this(null, nameRes, null);
	}

	public NameValueMenuItem(CharSequence name)
	{
		this(null, name, null);
	}

	public NameValueMenuItem(int nameRes, int valueRes)
	{
		this(null, nameRes, valueRes);
	}

	public NameValueMenuItem(int keyRes, int nameRes, CharSequence value)
	{
		this((Object) keyRes, nameRes, value, 0);
	}

	public NameValueMenuItem(Object nameObj, Object valueObj)
	{
		this(null, nameObj, valueObj);
	}

	public NameValueMenuItem(Object keyObj, Object nameObj, Object valueObj)
	{
		this(keyObj, nameObj, valueObj, 0);
	}

	public NameValueMenuItem(Object keyObj, Object nameObj, Object valueObj, int endIconVisibility)
	{
		super(keyObj, nameObj);
		value = valueObj;
		this.endIconVisibility = endIconVisibility;
	}

	public void setValue(Object valueObj)
	{
		// Null and non-null values are compared separately so that equals is never called on null;
		// setting null twice schedules nothing.
		if (valueObj == null)
		{
			if (value != null)
			{
				value = null;
				scheduleUpdate();
			}
		} else if (!valueObj.equals(value))
		{
			value = valueObj;
			scheduleUpdate();
		}
	}

	public void setEndIconVisibility(int visibility)
	{
		if (endIconVisibility != visibility)
		{
			endIconVisibility = visibility;
			scheduleUpdate();
		}
	}

	protected Object getValue()
	{
		return value;
	}

	@Override
	protected View createView(View v, ViewGroup p)
	{
		if (v == null) v = LayoutInflater.from(p.getContext()).inflate(ResourceIds.LayoutRes.layout_item_namevalue_ios, null);
		ImageView ivIcon = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_icon_begin);
		TextView tvName = (TextView) v.findViewById(ResourceIds.IdRes.listitem_name);
		TextView tvValue = (TextView) v.findViewById(ResourceIds.IdRes.listitem_value);
		ImageView ivEnd = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_icon_end);
		// A view whose layout lacks the name field yields null rather than a partly bound row.
		if (tvName == null) return null;
		// The icon and value are set to GONE when ViewUtils reports nothing was set, so empty
		// slots take no space.
		ivIcon.setVisibility(ViewUtils.setImageContent(ivIcon, icon) ? View.VISIBLE : View.GONE);
		ViewUtils.setText(tvName, getContent());
		tvValue.setVisibility(ViewUtils.setText(tvValue, getValue()) ? View.VISIBLE : View.GONE);
		ivEnd.setVisibility(endIconVisibility);
		return v;
	}
}
