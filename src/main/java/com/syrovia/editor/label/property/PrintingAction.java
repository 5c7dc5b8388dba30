/*
 * Switch row that, on each toggle, calls setPrinting with the new on state for every control from
 * the owner's getControls.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 控件编辑器-属性-打印对话框
 */
class PrintingAction extends SwitchMenuItem {
	final PrintingPropertyPanel owner;

	PrintingAction(PrintingPropertyPanel owner, int nameId, boolean checked) {
		super(nameId, checked);
		this.owner = owner;
	}

	@Override
	protected void onValueChanged(View v, boolean isOn, IOSStyleView.OnChangeType type) {
		for (BaseControl control : owner.getControls()) {
			control.setPrinting(isOn);
		}
	}
}
