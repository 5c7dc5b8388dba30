/*
 * Secondary segment row for image colour mode that sets the chosen mode on every ImageControl in
 * getControls.
 */
package com.syrovia.editor.label.property.image;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SecondarySegmentMenuItem;

class ColorModeMenu extends SecondarySegmentMenuItem {
	
	final ColorModeProperty property;
	
	ColorModeMenu(ColorModeProperty property, Object titleId, int valueIndex, Object valueArrayId){
		super(titleId, valueIndex, valueArrayId);
		this.property = property;
	}

	@Override
	protected Object getValueText() {
		// Returns null instead of a text for the value.
		return null;
	}

	@Override
	protected void onValueChanged(View view, int oldIndex, int newIndex, IOSStyleView.OnChangeType changeType) {
		// newIndex is used directly as an ImageControl.ColorMode ordinal, so the segments must
		// follow the enum's declaration order; an index past the end throws
		// ArrayIndexOutOfBoundsException.
		for (BaseControl control : property.getControls()) {
			if (control instanceof ImageControl) {
				((ImageControl) control).setColorMode(ImageControl.ColorMode.values()[newIndex]);
			}
		}
	}
}
