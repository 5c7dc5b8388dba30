/*
 * Receives the picker's result for BackgroundOptionMenu, loads the picked URI into a PreviewImage
 * through the control from getControl, and sets that image as the background of every LabelControl
 * in getControls.
 */
package com.syrovia.editor.label.properties;

import android.net.Uri;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;

class BackgroundUriListener implements ControlPicker.PickCallback {
	
	final BackgroundOptionMenu menu;

	BackgroundUriListener(BackgroundOptionMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onPicked(Object data, Object uri) {
        PreviewImage image = null;

        // Data that is not a Uri, or a load that returns null, leaves every background unchanged.
        if (uri instanceof Uri) {
            image = menu.property.getControl().loadImageFromUri((Uri) uri);
        }

        if (image != null) {
            for (BaseControl control : menu.property.getControls()) {
                if (control instanceof LabelControl) {
                    ((LabelControl) control).setBackground(image);
                }
            }
		}
	}

	/**
	 * A clear from the picker changes nothing here; removal is handled by the menu's second
	 * button.
	 */
	@Override
	public void onCleared(Object data) {
	}

}
