/*
 * Panel for the printing switch. Its PrintingAction starts in the off state, and apply sets the
 * switch to the isPrinting value of the control returned by getControl.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 控件编辑器-属性-打印面板
 * 
 */
public class PrintingPropertyPanel extends EditorProperty {

	public PrintingPropertyPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new PrintingAction(this, LabelResourceIds.String.DzLabelEditor_printing_prop_name, false);
	}

	@Override
	public void apply(int flags) {
		((SwitchMenuItem) menuItem).setOn(getControl().isPrinting());
	}
}
