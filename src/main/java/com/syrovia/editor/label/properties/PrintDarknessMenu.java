/*
 * Stepper row for print darkness. It shows the darknessLevels entry at the current index and, on
 * each change, converts the index into a darkness value and writes it to every LabelControl in
 * getControls.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

class PrintDarknessMenu extends StepperMenuItem {

	final PrintDarknessProperty property;

	PrintDarknessMenu(PrintDarknessProperty property, Object titleId, int value, int minValue, int maxValue) {
		super(titleId, value, minValue, maxValue);
		this.property = property;
	}

	@Override
	protected Object getValueText() {
		return PrintDarknessProperty.darknessLevels.get(value);
	}

	@Override
	protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
		// 跳过菜单第 1~5 项：增大时跳到第 6 项，减小时回到默认项
		if (oldValue < newValue) {
			if (newValue > 0 && newValue <= 5) {
				newValue = 6;
				setValue(6);
			}
		} else {
			if (newValue > 0 && newValue <= 5) {
				newValue = 0;
				setValue(0);
			}
		}

		// 255 表示使用默认浓度
		int darkness = newValue <= 0 ? 255 : newValue - 1;

		for (BaseControl control : property.getControls()) {
			if (control instanceof LabelControl) {
				((LabelControl) control).setPrintDarkness(darkness);
			}
		}
	}
}
