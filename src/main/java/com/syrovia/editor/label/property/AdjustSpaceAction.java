/*
 * Spreads the selected controls evenly along one axis and keeps the outermost edges fixed. A new
 * list of the controls is sorted by centre position, the group's span and the sum of their sizes
 * are measured, and the leftover length becomes one equal gap. The controls are then laid out in
 * sorted order from the start edge, each placed after the previous one plus the gap.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ButtonsItem;

/**
 * 控件编辑器-属性-间距均分面板
 * 横/竖向均分
 */
class AdjustSpaceAction extends ButtonsItem {

	AdjustSpaceAction(AdjustSpacePanel owner, int nameId) {
		super(nameId);
		this.owner = owner;
	}

	final AdjustSpacePanel owner;

	@SuppressWarnings("unchecked")
	@Override
	protected void onButton1Click(View v) {
		DzArrayList<BaseControl> arrayList = new DzArrayList<BaseControl>();
		// The controls go into a new list, so sorting it does not reorder the owner's own
		// collection.
		arrayList.addAll(owner.getControls());
		arrayList.sort(new HorizontalCenterComparator(this));
		float usedSpace = 0;
		float startX = Float.MAX_VALUE;
		float endX = Float.MIN_VALUE;
		
		for (BaseControl control : arrayList) {
			if (startX > control.getX())
				startX = control.getX();
			usedSpace += control.getWidth();
			if (endX < control.getX() + control.getWidth())
				endX = control.getX() + control.getWidth();
		}
		// 剩余空间平均分配到各控件之间
		float space = (endX - startX-usedSpace) / (arrayList.size()-1);
		for (BaseControl control : arrayList) {
			control.setX(startX);
			startX += control.getWidth()+space;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onButton2Click(View v) {
		DzArrayList<BaseControl> arrayList = new DzArrayList<BaseControl>();
		arrayList.addAll(owner.getControls());
		arrayList.sort(new VerticalCenterComparator(this));
		float usedSpace = 0;
		float startY = Float.MAX_VALUE;
		float endY = Float.MIN_VALUE;
		
		for (BaseControl control : arrayList) {
			if (startY > control.getY())
				startY = control.getY();
			usedSpace += control.getHeight();
			if (endY < control.getY() + control.getHeight())
				endY = control.getY() + control.getHeight();
		}
		// 剩余空间平均分配到各控件之间
		float space = (endY - startY-usedSpace) / (arrayList.size()-1);
		for (BaseControl control : arrayList) {
			control.setY(startY);
			startY += control.getHeight()+space;
		}

	}
}
