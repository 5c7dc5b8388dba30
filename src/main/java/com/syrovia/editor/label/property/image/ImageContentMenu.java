/*
 * Name-value row that shows an image control's content and, when tapped, opens the image picker
 * with ImageSelectListener as the callback. ImageContentProperty.apply supplies the value.
 */
package com.syrovia.editor.label.property.image;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.view.menu.NameValueMenuItem;

class ImageContentMenu extends NameValueMenuItem {
	
	final ImageContentProperty property;
	
    ImageContentMenu(ImageContentProperty property, int titleId) {
		super(titleId);
		
		this.property = property;
	}
	

	@Override
	protected Object getValue() {
        // A PreviewImage value shows its resource file name from the control from getControl;
        // anything else, null included, shows the no-image string.
        if (value instanceof PreviewImage) {
            return property.getControl().getResourceFileName((PreviewImage) value);
        } else {
            return LabelResourceIds.String.DzLabelEditor_imageContent_none;
        }
	}
	
	@Override
	public void onClick(View v) {
		property.getControl().getControlCollection().pickImage(property.getControl(), new ImageSelectListener(this));
	}
}
