/*
 * Forwards changes from a segment control to its owning item, storing the new index first and then
 * calling the item's hook.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

class SegmentChangeListener implements IOSStyleView.OnChangeListener
{
	final SegmentItemBase owner;

	SegmentChangeListener(SegmentItemBase owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChange(View v, int oldIndex, int newIndex, IOSStyleView.OnChangeType source)
	{
		// Changes that arrive while the item has no view are dropped.
		if (owner.getItemView() != null)
		{
			owner.setSelectedIndex(newIndex);
			owner.onValueChanged(v, oldIndex, newIndex, source);
		}
	}
}
