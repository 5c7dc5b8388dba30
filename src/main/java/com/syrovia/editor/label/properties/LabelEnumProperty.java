/*
 * Reuses the print-direction panel for a label. In apply it selects the segment whose index equals
 * the ordinal of the control's raw orientation, so the segment order must follow the enum's
 * declaration order.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 标签打印方向。
 */
public class LabelEnumProperty extends PrintDirectionPanel {

	public LabelEnumProperty(ControlItemGroup list) {
		super(list);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(((LabelControl) getControl()).getRawOrientation().ordinal());
	}

}
