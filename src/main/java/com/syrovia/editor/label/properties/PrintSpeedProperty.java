/*
 * Owns the print-speed stepper. Its range comes from the speedLevels resource list, which is
 * loaded once per class, and apply turns the speed of the control from getControl back into a
 * stepper index.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.StepperMenuItem;

import java.util.List;

/**
 * 标签打印速度
 */
public class PrintSpeedProperty extends EditorProperty {
	
	final static protected List<String> speedLevels = ResourceUtils.getStringList(LabelResourceIds.Id.PrintSpeed, 0);

	public PrintSpeedProperty(ControlItemGroup list) {
		super(list);

		menuItem = new PrintSpeedMenu(this, LabelResourceIds.String.print_printSpeed, 0, 0, speedLevels.size() - 1);
	}

	@Override
	public void apply(int flags) {
		int speed = ((LabelControl) getControl()).getPrintSpeed();

		// Speeds 0 to 4 map to indices 1 to 5, so speed 4 selects index 5; 255 or any other speed
		// shows index 0.
		if (speed >= 0 && speed <= 4) {
			((StepperMenuItem) menuItem).setValue(speed + 1);
		} else {
			((StepperMenuItem) menuItem).setValue(0);
		}
	}

}
