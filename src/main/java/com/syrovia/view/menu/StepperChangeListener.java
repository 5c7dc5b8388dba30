/*
 * Forwards value changes from a stepper control to its StepperMenuItem, storing the new value
 * first and then running the item's onValueChanged hook.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

class StepperChangeListener implements IOSStyleView.OnChangeListener
{
	final StepperMenuItem owner;

	StepperChangeListener(StepperMenuItem owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChange(View v, int oldValue, int newValue, IOSStyleView.OnChangeType source)
	{
		// Events that arrive while the item has no view are ignored.
		if (owner.getItemView() != null)
		{
			owner.setValue(newValue);
			owner.onValueChanged(v, oldValue, newValue, source);
		}
	}
}
