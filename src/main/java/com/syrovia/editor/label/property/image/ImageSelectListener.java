/*
 * Receives the picker's result for ImageContentMenu, loads the URI into a PreviewImage through the
 * control from getControl, and sets that image as the content of every ImageControl in
 * getControls.
 */
package com.syrovia.editor.label.property.image;

import android.net.Uri;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;

class ImageSelectListener implements ControlPicker.PickCallback {
	
	final ImageContentMenu menu;
	
	ImageSelectListener(ImageContentMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onPicked(Object data, Object uri) {
        PreviewImage image = null;

        // Data that is not a Uri, or a load that returns null, leaves every image's content
        // unchanged.
        if (uri instanceof Uri) {
            image = menu.property.getControl().loadImageFromUri((Uri) uri);
        }

        if (image != null) {
            for (BaseControl control : menu.property.getControls()) {
                if (control instanceof ImageControl) {
                    ((ImageControl) control).setContent(image);
                }
            }
		}
	}

	/**
	 * A clear from the picker has no effect on the image content.
	 */
	@Override
	public void onCleared(Object data) {
	}

}
