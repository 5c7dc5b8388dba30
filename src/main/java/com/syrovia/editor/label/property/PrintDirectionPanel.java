/*
 * Panel for print direction. It builds a PrintDirectionMenu from the print-direction resources,
 * passing 0 as the edit icon. apply selects the segment whose index equals the direction ordinal
 * of the control returned by getControl.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 控件编辑器-属性-打印方向面板
 */
public class PrintDirectionPanel extends EditorProperty {

	public PrintDirectionPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new PrintDirectionMenu(this, LabelResourceIds.String.dzp_print_direction, 0,
				LabelResourceIds.String.print_directions);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(getControl().getDirection().ordinal());
	}

}
