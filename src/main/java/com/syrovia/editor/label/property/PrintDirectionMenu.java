/*
 * Segment row for print direction. When the selected segment changes, each control from the
 * owner's getControls receives the new segment index through setDirectionIndex.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

/**
 * 控件编辑器-属性-打印方向对话框
 */
class PrintDirectionMenu extends SegmentMenuItem {
	final PrintDirectionPanel owner;

	PrintDirectionMenu(PrintDirectionPanel owner, Object nameRes, int editIcon, Object itemsRes) {
		super(nameRes, editIcon, itemsRes);
		this.owner = owner;
	}

	@Override
	protected void onValueChanged(View v, int oldIndex, int curIndex, IOSStyleView.OnChangeType type) {
		for (BaseControl control : owner.getControls()) {
			control.setDirectionIndex(curIndex);
		}
	}
}
