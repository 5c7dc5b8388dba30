/*
 * Panel for vertical text alignment. It builds a VerticalAlignmentMenu from the name and
 * value-list resources, passing 0 as the edit icon. apply selects the segment whose index equals
 * the alignment ordinal of the control returned by getControl.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 控件编辑器-属性-文字垂直对齐面板
 * 
 */
public class VerticalAlignmentPanel extends EditorProperty {

	public VerticalAlignmentPanel(ControlItemGroup controls) {
		super(controls);
		menuItem = new VerticalAlignmentMenu(this, LabelResourceIds.String.DzLabelEditor_verAlignment_prop_name, 0,
				LabelResourceIds.String.DzLabelEditor_verAlignment_values);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(getControl().getVerticalAlignment().ordinal());
	}

}
