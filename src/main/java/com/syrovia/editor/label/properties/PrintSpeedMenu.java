/*
 * Stepper row for print speed. It labels each index from speedLevels and writes the chosen speed
 * to every LabelControl in getControls.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

class PrintSpeedMenu extends StepperMenuItem {

	final PrintSpeedProperty property;

	PrintSpeedMenu(PrintSpeedProperty property, Object titleId, int value, int minValue, int maxValue) {
		super(titleId, value, minValue, maxValue);
		this.property = property;
	}

	@Override
	protected Object getValueText() {
		return PrintSpeedProperty.speedLevels.get(value);
	}

	@Override
	protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
		// 255 表示使用默认速度
		int speed = newValue <= 0 ? 255 : newValue - 1;

		for (BaseControl control : property.getControls()) {
			if (control instanceof LabelControl) {
				((LabelControl) control).setPrintSpeed(speed);
			}
		}
	}
}
