/*
 * Declares the lock-label switch row. It only supplies the title string to SwitchPropertyPanel and
 * adds no behaviour of its own.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.property.SwitchPropertyPanel;

/**
 * 锁定标签。
 */
public class LockLabelProperty extends SwitchPropertyPanel {

	public LockLabelProperty(ControlItemGroup list) {
		super(list, LabelResourceIds.String.DzLabelEditor_lockLabel_prop_name);
	}
}
