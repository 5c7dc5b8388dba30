/*
 * Stepper menu item over the darkness string list, whose step indexes the list for display. A
 * change that lands on steps 1 to 5 is pushed to 6 when rising and to 0 when falling.
 */
package com.syrovia.view;

import android.view.View;

import com.syrovia.printer.Resources2;
import com.syrovia.printer.Resources2.Strings;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

import java.util.List;

public class PrintDarknessMenuItem extends StepperMenuItem {
	protected static final List<String> darknessValues = ResourceUtils.getStringList(Resources2.PrintSettings.PrintDarkness, 0);

	public PrintDarknessMenuItem() {
		super(Strings.print_printDarkness, 0, 0, darknessValues.size() - 1);
	}

	@Override
	protected Object getValueText() {
		return darknessValues.get(value);
	}

	@Override
	protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType category) {
		if (oldValue < newValue) {
			if(newValue > 0 && newValue <= 5)
				setValue(5 + 1);
		} else {
			if(newValue > 0 && newValue <= 5)
				setValue(0);
		}
	}

	public int getPreviousIndex() {
		// Step 0 or below gives 255; any other step gives the step before it.
		return value <= 0 ? 255 : value - 1;
	}

	/**
	 * Type t in 0..size-2 maps to step t+1; any other type, e.g. -3, becomes -1 and so step 0.
	 */
	public void setDarkness(int darknessType) {
		if (darknessType < 0 || darknessType >= darknessValues.size() - 1)
			darknessType = -1;
		setValue(darknessType + 1);
	}

}
