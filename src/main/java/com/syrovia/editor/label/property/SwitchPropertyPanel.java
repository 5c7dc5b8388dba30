/*
 * Panel whose SwitchAction starts off, takes its name resource from the caller and writes movement
 * locking to the selected controls. apply shows the isModified value of the control returned by
 * getControl.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 控件编辑器-属性-开关面板
 * 
 */
public class SwitchPropertyPanel extends EditorProperty {

	protected SwitchPropertyPanel(ControlItemGroup controls, int nameId) {
		super(controls);
		menuItem = new SwitchAction(this, nameId, false);
	}

	@Override
	public void apply(int flags) {
		((SwitchMenuItem) menuItem).setOn(getControl().isModified());
	}

}
