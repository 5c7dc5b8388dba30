/*
 * Property panel whose menu item is an AdjustSpaceAction button row acting on this panel's
 * controls. Its apply method has an empty body, so a refresh does not change the buttons.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;

/** 
 * 控件编辑器-属性面板-间距均分面板 
 */
public class AdjustSpacePanel extends EditorProperty {

	public AdjustSpacePanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new AdjustSpaceAction(this, LabelResourceIds.String.DzLabelEditor_adjustSpace_buttons);
	}
	
	@Override
	public void apply(int flags) {
	}
}
