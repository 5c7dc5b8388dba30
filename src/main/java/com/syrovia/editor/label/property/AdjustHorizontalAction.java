/*
 * Aligns the controls returned by the owner panel's getControls along the horizontal axis, one
 * button for each edge and one for the centre. Each handler first scans every control to find the
 * shared position and only then moves the controls with setX. The scan has to finish before any
 * move, because moving changes the X values the scan reads.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ButtonsItem;

/**
 * 控件编辑器-属性-栅格对齐面板
 */
class AdjustHorizontalAction extends ButtonsItem {

	AdjustHorizontalAction(AdjustHorizontalPanel owner, int nameId) {
		super(nameId);
		this.owner = owner;
	}

	final AdjustHorizontalPanel owner;

	@Override
	protected void onButton1Click(View v) {
		// Starts at the largest float so any smaller X replaces it. After the loop it holds the
		// leftmost X of the group.
		float topY = Float.MAX_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (topY > control.getX())
				topY = control.getX();
		}
		for (BaseControl control : owner.getControls()) {
			control.setX(topY);
		}
	}

	@Override
	protected void onButton2Click(View v) {
		float topY = Float.MAX_VALUE;
		float bottomY = Float.MIN_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (topY > control.getX())
				topY = control.getX();
			if (bottomY < control.getX() + control.getWidth())
				bottomY = control.getX() + control.getWidth();
		}
		// The midpoint of the group's span. For example, a left edge of 10 and a right edge of 50
		// give 30, so a control 20 wide is placed at X 20.
		float centerY = (topY + bottomY) / 2;
		for (BaseControl control : owner.getControls()) {
			control.setX(centerY - control.getWidth() / 2);
		}
	}

	@Override
	protected void onButton3Click(View v) {
		float bottomY = Float.MIN_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (bottomY < control.getX() + control.getWidth())
				bottomY = control.getX() + control.getWidth();
		}
		for (BaseControl control : owner.getControls()) {
			// The right edge stays where it is, so each control's X is that edge minus its own
			// width.
			control.setX(bottomY - control.getWidth());
		}
	}
}
