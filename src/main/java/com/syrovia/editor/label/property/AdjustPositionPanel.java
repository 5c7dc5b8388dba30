/*
 * Property panel whose menu item is an AdjustPositionAction button row acting on this panel's
 * controls. Its apply method has an empty body, so a refresh does not change the buttons.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;

/**
 * 控件编辑器-属性-对齐方式面板
 */
public class AdjustPositionPanel extends EditorProperty {

	public AdjustPositionPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new AdjustPositionAction(this, LabelResourceIds.String.DzLabelEditor_adjustPosition_buttons);
	}

	@Override
	public void apply(int flags) {
	}

}
