/*
 * Owns the print-darkness stepper. darknessLevels is loaded once per class and supplies both the
 * step labels and the stepper's upper bound. apply maps the darkness of the control from
 * getControl back to a stepper index.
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
 * 标签打印浓度
 */
public class PrintDarknessProperty extends EditorProperty {
	
	final static protected List<String> darknessLevels = ResourceUtils.getStringList(LabelResourceIds.Id.PrintDarkness, 0);

	public PrintDarknessProperty(ControlItemGroup list) {
		super(list);

		menuItem = new PrintDarknessMenu(this, LabelResourceIds.String.print_printDarkness, 0, 0, darknessLevels.size() - 1);
	}

	@Override
	public void apply(int flags) {
		int darkness = ((LabelControl) getControl()).getPrintDarkness();

		// 菜单第 0 项表示默认浓度，其余项依次对应浓度 0~14
		if (darkness >= 0 && darkness <= 14) {
			((StepperMenuItem) menuItem).setValue(darkness + 1);
		} else {
			((StepperMenuItem) menuItem).setValue(0);
		}
	}

}
