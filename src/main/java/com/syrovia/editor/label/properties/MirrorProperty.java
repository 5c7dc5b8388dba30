/*
 * Holds the mirror switch row for a label. The row starts off, and apply sets it from the control
 * from getControl, showing on for every mirror mode except None, so a mode other than LT2RB also
 * reads as on.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 镜像打印
 */
public class MirrorProperty extends EditorProperty {

	public MirrorProperty(ControlItemGroup list) {
		super(list);

		menuItem = new MirrorMenu(this, LabelResourceIds.String.DzLabelEditor_mirrorMode_prop_name, false);
	}

	@Override
	public void apply(int flags) {
		((SwitchMenuItem) menuItem).setOn(((LabelControl) getControl()).getMirrorMode() != LabelControl.MirrorMode.None);
	}

}
