/*
 * Switch row for showing a barcode's start/stop marks. apply reads the flag from the first
 * control, and BarcodeStartStopSwitch writes it to all barcode controls.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

public class BarcodeStartStopProperty extends EditorProperty {
	public BarcodeStartStopProperty(ControlItemGroup group) {
		super(group);
		menuItem = new BarcodeStartStopSwitch(this, LabelResourceIds.String.DzLabelEditor_showStartStop_prop_name, true);
	}

	@Override
	public void apply(int flags) {
		((SwitchMenuItem) menuItem).setOn(((BarcodeControl) getControl()).isStartStopShown());
	}
}
