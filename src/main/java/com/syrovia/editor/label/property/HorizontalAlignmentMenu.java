/*
 * Segment row for horizontal text alignment. When the selected segment changes, every control from
 * the owner's getControls gets the HorizontalAlignment constant whose ordinal equals the new
 * index, so the segment order must match the enum's declaration order.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

/**
 * 控件编辑器-属性-文字水平对齐对话框
 */
class HorizontalAlignmentMenu extends SegmentMenuItem {
	final HorizontalAlignmentPanel owner;

	HorizontalAlignmentMenu(HorizontalAlignmentPanel owner, Object nameRef, int editIcon, Object itemsRef) {
		super(nameRef, editIcon, itemsRef);
		this.owner = owner;
	}

	@Override
	protected void onValueChanged(View v, int oldIndex, int curIndex, IOSStyleView.OnChangeType type) {
		for (BaseControl control : owner.getControls()) {
			control.setHorizontalAlignment(BaseControl.HorizontalAlignment.values()[curIndex]);
		}
	}
}
