/*
 * A menu row with a label, a numeric value text and a stepper control bounded by minValue and
 * maxValue. createView binds all the fields into a recycled or newly inflated layout. onAttached
 * hooks a StepperChangeListener so that user steps flow back through setValue and then
 * onValueChanged; onDetached removes it. The bounds are only passed to the stepper, and setValue
 * does not check them.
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
import com.syrovia.view.ios.IOSStepperView;
import com.syrovia.view.ios.IOSStyleView;

@SuppressLint("InflateParams")
public class StepperMenuItem extends Item
{
	public int value;

	/**
	 * The bounds reach the stepper only in createView, so changing them later takes effect only on
	 * the next bind.
	 */
	public int minValue;

	public int maxValue;

	public StepperMenuItem(Object nameObj, int value, int minValue, int maxValue)
	{
		this(null, nameObj, value, minValue, maxValue);
	}

	public StepperMenuItem(Object keyObj, Object nameObj, int value, int minValue, int maxValue)
	{
		super(keyObj, nameObj);
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Acts only on a real change. The stepper and the value text are updated only when a view is
	 * attached; otherwise createView picks up the new value.
	 */
	public void setValue(int v)
	{
		if (value != v)
		{
			value = v;
			IOSStepperView stepperView = getStepperView();
			if (stepperView != null)
			{
				stepperView.setValue(value);
				TextView tvValue = (TextView) findView(ResourceIds.IdRes.listitem_value);
				tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);
			}
		}
	}

	public IOSStepperView getStepperView()
	{
		return (IOSStepperView) findView(ResourceIds.IdRes.listitem_stepper);
	}

	protected Object getValueText()
	{
		// For example, a value of 5 is shown as "5".
		return "" + value;
	}

	@Override
	protected View createView(View v, ViewGroup p)
	{
		if (v == null) v = LayoutInflater.from(p.getContext()).inflate(ResourceIds.LayoutRes.layout_item_steppervalue, null);
		ImageView ivIcon = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_icon_begin);
		TextView tvName = (TextView) v.findViewById(ResourceIds.IdRes.listitem_name);
		TextView tvValue = (TextView) v.findViewById(ResourceIds.IdRes.listitem_value);
		IOSStepperView stepperView = (IOSStepperView) v.findViewById(ResourceIds.IdRes.listitem_stepper);

		if (tvName == null) return null;

		ivIcon.setVisibility(ViewUtils.setImageContent(ivIcon, icon) ? View.VISIBLE : View.GONE);
		ViewUtils.setText(tvName, getContent());
		tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);

		stepperView.setMinValue(minValue);
		stepperView.setMaxValue(maxValue);
		stepperView.setValue(value);
		return v;
	}

	@Override
	protected void onAttached(View v)
	{
		super.onAttached(v);

		IOSStepperView stepperView = getStepperView();
		if (stepperView != null)
		{
			// A new listener is set on each attach, so stepper events reach this item.
			stepperView.setOnChangedListener(new StepperChangeListener(this));
		}
	}

	@Override
	protected void onDetached(View v)
	{
		// The listener is removed before super.onDetached, so a detached stepper cannot change
		// this item.
		IOSStepperView stepperView = getStepperView();
		if (stepperView != null)
		{
			stepperView.setOnChangedListener(null);
		}
		super.onDetached(v);
	}

	/**
	 * Empty hook for subclasses; it runs after value has already been set to newValue.
	 */
	protected void onValueChanged(View v, int oldValue, int newValue, IOSStyleView.OnChangeType source)
	{

	}
}
