/*
 * Aligns the owner panel's controls along the vertical axis: top, centre or bottom. Each handler
 * first scans every control for the shared edge or centre and only then moves them with setY. The
 * order matters, because moving changes the Y values the scan reads.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ButtonsItem;

/**
 * 控件编辑器-属性-栅格对齐面板
 */
class AdjustVerticalAction extends ButtonsItem {

	AdjustVerticalAction(AdjustVerticalPanel owner, int nameId) {
		super(nameId);
		this.owner = owner;
	}

	final AdjustVerticalPanel owner;

	@Override
	protected void onButton1Click(View v) {
		// Starts at the largest float so any smaller Y replaces it. After the loop it holds the
		// topmost Y of the group.
		float topY = Float.MAX_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (topY > control.getY())
				topY = control.getY();
		}
		for (BaseControl control : owner.getControls()) {
			control.setY(topY);
		}
	}

	@Override
	protected void onButton2Click(View v) {
		float topY = Float.MAX_VALUE;
		float bottomY = Float.MIN_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (topY > control.getY())
				topY = control.getY();
			if (bottomY < control.getY() + control.getHeight())
				bottomY = control.getY() + control.getHeight();
		}
		// For example, a top of 10 and a bottom of 70 give 40, so a control 20 high is placed at Y
		// 30.
		float centerY = (topY + bottomY) / 2;
		for (BaseControl control : owner.getControls()) {
			control.setY(centerY - control.getHeight() / 2);
		}
	}

	@Override
	protected void onButton3Click(View v) {
		float bottomY = Float.MIN_VALUE;
		for (BaseControl control : owner.getControls()) {
			if (bottomY < control.getY() + control.getHeight())
				bottomY = control.getY() + control.getHeight();
		}
		for (BaseControl control : owner.getControls()) {
			// The bottom edge stays where it is, so each control's Y is that edge minus its own
			// height.
			control.setY(bottomY - control.getHeight());
		}
	}
}
