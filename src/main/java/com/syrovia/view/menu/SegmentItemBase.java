/*
 * Shared base for menu rows that hold a labelled segment control and an optional value text.
 * Subclasses choose the layout through getLayoutRes and the text through getValueText. createView
 * binds the name, icon, text, segments and selection. While the row is attached, a
 * SegmentChangeListener on the control writes user changes back through setSelectedIndex and then
 * calls onValueChanged. Detaching removes that listener.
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
import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStyleView;

@SuppressLint("InflateParams")
public abstract class SegmentItemBase extends Item
{
	public int selectedIndex;

	public Object segments;

	public SegmentItemBase(Object nameObj, int selectedIndex, Object segments)
	{
		this(null, nameObj, selectedIndex, segments);
	}

	public SegmentItemBase(Object keyObj, Object nameObj, int selectedIndex, Object segments)
	{
		super(keyObj, nameObj);
		this.selectedIndex = selectedIndex;
		this.segments = segments;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Acts only when the index differs. With no view attached, only the field changes and
	 * createView applies it later; otherwise the control and the value text are refreshed too.
	 */
	public void setSelectedIndex(int index)
	{
		if (selectedIndex != index)
		{
			selectedIndex = index;
			IOSSegmentView v = getSegmentView();
			if (v != null)
			{
				v.setSelectedIndex(index);
				TextView tvValue = (TextView) findView(ResourceIds.IdRes.listitem_value);
				if (tvValue != null) tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);
			}
		}
	}

	public IOSSegmentView getSegmentView()
	{
		return (IOSSegmentView) findView(ResourceIds.IdRes.listitem_segment);
	}

	@Override
	protected View createView(View v, ViewGroup p)
	{
		if (v == null) v = LayoutInflater.from(p.getContext()).inflate(getLayoutRes(), null);
		ImageView ivIcon = (ImageView) v.findViewById(ResourceIds.IdRes.listitem_icon_begin);
		TextView tvName = (TextView) v.findViewById(ResourceIds.IdRes.listitem_name);
		TextView tvValue = (TextView) v.findViewById(ResourceIds.IdRes.listitem_value);
		IOSSegmentView segmentView = (IOSSegmentView) v.findViewById(ResourceIds.IdRes.listitem_segment);

		if (tvName == null) return null;

		ivIcon.setVisibility(ViewUtils.setImageContent(ivIcon, icon) ? View.VISIBLE : View.GONE);
		ViewUtils.setText(tvName, getContent());
		tvValue.setVisibility(ViewUtils.setText(tvValue, getValueText()) ? View.VISIBLE : View.GONE);

		// Segments are set before the index, so the selection is applied to the list it indexes.
		segmentView.setSegments(segments);
		segmentView.setSelectedIndex(selectedIndex);
		return v;
	}

	@Override
	protected void onAttached(View v)
	{
		super.onAttached(v);

		IOSSegmentView view = getSegmentView();
		if (view != null)
		{
			// A new listener is set on each attach, linking control events to this item.
			view.setOnChangedListener(new SegmentChangeListener(this));
		}
	}

	@Override
	protected void onDetached(View v)
	{
		// The listener is cleared before super.onDetached, so a detached control no longer updates
		// this item.
		IOSSegmentView view = getSegmentView();
		if (view != null)
		{
			view.setOnChangedListener(null);
		}
		super.onDetached(v);
	}

	/**
	 * Empty hook for subclasses; it runs after selectedIndex has already been updated from the
	 * change.
	 */
	protected void onValueChanged(View v, int oldIndex, int newIndex, IOSStyleView.OnChangeType source)
	{

	}

	/**
	 * Text for the value field; the field's visibility follows the result of ViewUtils.setText.
	 */
	protected abstract Object getValueText();

	protected abstract int getLayoutRes();
}
