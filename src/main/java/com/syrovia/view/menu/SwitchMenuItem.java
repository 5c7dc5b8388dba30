/*
 * A menu row with a label, an on/off switcher image and optional state text. The switcher is an
 * image that swaps between on and off drawables. createView sets it from on and enabled, and setOn
 * redraws it and the value text when a view exists. onAttached sets a CheckChangeListener as the
 * switcher's click listener, and onDetached clears it.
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
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSStyleView;

@SuppressLint("InflateParams")
public class SwitchMenuItem extends Item
{
	/**
	 * Labels for the off state at index 0 and the on state at index 1; no constructor sets this
	 * field, so callers assign it directly.
	 */
	public Object[] options;

	public boolean on;

	public boolean enabled;

	/**
	 * The int is boxed and becomes the content passed to Item, while the key is null.
	 */
	public SwitchMenuItem(int nameObj, boolean on)
	{
		this(null, nameObj, on, true);
	}

	public SwitchMenuItem(int nameObj, boolean on, boolean enabled)
	{
		this(null, nameObj, on, enabled);
	}

	/**
	 * The first argument goes to Item as the key; content is what createView shows in the name
	 * field.
	 */
	public SwitchMenuItem(Object nameObj, Object content, boolean on, boolean enabled)
	{
		super(nameObj, content);
		this.on = on;
		this.enabled = enabled;
	}

	public boolean isOn()
	{
		return on;
	}

	/**
	 * Only a real change updates the field, and the drawable and value text are refreshed only
	 * when a view is attached.
	 */
	public void setOn(boolean b)
	{
		if (on != b)
		{
			on = b;
			ImageView switcherView = getSwitcherView();

			if (switcherView != null)
			{
				switcherView.setImageResource(on ? ResourceIds.DrawableRes.icon_switcher_on : ResourceIds.DrawableRes.icon_switcher_off);
				TextView tvValue = (TextView) findView(ResourceIds.IdRes.listitem_value);
				tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);
			}
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public IOSImageView getSwitcherView()
	{
		return (IOSImageView) findView(ResourceIds.IdRes.listitem_switcher);
	}

	// Text for the off/on state, shown only when enabled and both options exist
	protected Object getValueText()
	{
		// With options {"Off", "On"} and on set to true this returns "On"; with a one-element
		// array it returns null.
		return (options == null || options.length < 2 || !enabled) ? null : options[on ? 1 : 0];
	}

	@Override
	protected View createView(View v, ViewGroup p)
	{
		if (v == null) v = LayoutInflater.from(p.getContext()).inflate(ResourceIds.LayoutRes.layout_item_switchervalue, null);
		ImageView ivIcon = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_icon_begin);
		TextView tvName = (TextView) v.findViewById(ResourceIds.IdRes.listitem_name);
		TextView tvValue = (TextView) v.findViewById(ResourceIds.IdRes.listitem_value);
		ImageView ivSwitcher = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_switcher);

		if (tvName == null) return null;

		ivIcon.setVisibility(ViewUtils.setImageContent(ivIcon, icon) ? View.VISIBLE : View.GONE);
		ViewUtils.setText(tvName, getContent());
		tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);
		ivSwitcher.setImageResource(on ? ResourceIds.DrawableRes.icon_switcher_on : ResourceIds.DrawableRes.icon_switcher_off);
		// enabled is applied only to the switcher here; getValueText already returns null when
		// enabled is false.
		ivSwitcher.setEnabled(enabled);
		return v;
	}

	@Override
	protected void onAttached(View v)
	{
		super.onAttached(v);

		ImageView switcherView = getSwitcherView();
		if (switcherView != null)
		{
			// The switcher responds through a click listener instead of a change listener, using a
			// CheckChangeListener bound to this item.
			switcherView.setOnClickListener(new CheckChangeListener(this));
		}
	}

	@Override
	protected void onDetached(View v)
	{
		ImageView switcherView = getSwitcherView();
		if (switcherView != null)
		{
			switcherView.setOnClickListener(null);
		}
		super.onDetached(v);
	}

	/**
	 * Empty hook for subclasses, given the new state as a boolean.
	 */
	protected void onValueChanged(View v, boolean on, IOSStyleView.OnChangeType source)
	{

	}
}
