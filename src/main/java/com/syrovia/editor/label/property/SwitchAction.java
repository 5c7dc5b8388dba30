/*
 * Switch row that, on each toggle, calls setLockMovement with the new on state for every control
 * from the owner's getControls.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 控件编辑器-属性-开关对话框
 */
class SwitchAction extends SwitchMenuItem {
	final SwitchPropertyPanel owner;

	SwitchAction(SwitchPropertyPanel owner, int nameId, boolean checked) {
		super(nameId, checked);
		this.owner = owner;
	}

	@Override
	protected void onValueChanged(View v, boolean isOn, IOSStyleView.OnChangeType type) {
		for (BaseControl control : owner.getControls()) {
			control.setLockMovement(isOn);
		}
	}
}
