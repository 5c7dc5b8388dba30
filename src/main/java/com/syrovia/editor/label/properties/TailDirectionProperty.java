/*
 * Builds the tail-direction segment row, starting at index 0 with labels from a string resource.
 * apply selects the segment at the ordinal of the tail direction of the control from getControl,
 * which is the reverse of TailDirectionMenu's mapping.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 标签尾部方向
 */
public class TailDirectionProperty extends EditorProperty {

	public TailDirectionProperty(ControlItemGroup list) {
		super(list);

		menuItem = new TailDirectionMenu(this, LabelResourceIds.String.DzLabelEditor_tailDirection_prop_name, 0, LabelResourceIds.String.DzLabelEditor_tailDirection_values);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(((LabelControl) getControl()).getTailDirection().ordinal());
	}

}
