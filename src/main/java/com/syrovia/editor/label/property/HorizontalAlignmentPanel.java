/*
 * Panel for horizontal text alignment. It builds a HorizontalAlignmentMenu from the name and
 * value-list resources, passing 0 as the edit icon. apply selects the segment whose index equals
 * the alignment ordinal of the control returned by getControl.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 控件编辑器-属性-文字水平对齐面板
 * 
 */
public class HorizontalAlignmentPanel extends EditorProperty {

	public HorizontalAlignmentPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new HorizontalAlignmentMenu(this, LabelResourceIds.String.DzLabelEditor_horAlignment_prop_name, 0,
				LabelResourceIds.String.DzLabelEditor_horAlignment_values);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(getControl().getHorizontalAlignment().ordinal());
	}
}
