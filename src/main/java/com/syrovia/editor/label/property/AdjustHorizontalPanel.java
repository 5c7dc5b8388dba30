/*
 * Property panel whose menu item is an AdjustHorizontalAction button row acting on this panel's
 * controls. Its apply method has an empty body, so a refresh does not change the buttons.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;

/**
 * 控件编辑器-属性-栅格对齐面板
 */
public class AdjustHorizontalPanel extends EditorProperty {

	public AdjustHorizontalPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new AdjustHorizontalAction(this, LabelResourceIds.String.DzLabelEditor_adjustHorizontal_buttons);
	}

	@Override
	public void apply(int flags) {
	}
}
