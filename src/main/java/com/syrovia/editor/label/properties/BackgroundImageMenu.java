/*
 * Shows a label's background image as a name-value row and opens the image picker when tapped.
 * BackgroundImageProperty.apply feeds it the current background, and getValue turns that
 * background into the display text.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.view.menu.NameValueMenuItem;

class BackgroundImageMenu extends NameValueMenuItem {
	
	final BackgroundImageProperty property;
	
    BackgroundImageMenu(BackgroundImageProperty property, int titleId, int durationInSeconds) {
		super(titleId, durationInSeconds);
		
		this.property = property;
	}
	

	@Override
	protected Object getValue() {
        // A PreviewImage value shows its resource file name, looked up through the control from
        // getControl; any other value, null included, shows the no-background string.
        if (value instanceof PreviewImage) {
            return property.getControl().getResourceFileName((PreviewImage) value);
        } else {
            return LabelResourceIds.String.DzLabelEditor_background_none;
        }
	}
	
	@Override
	public void onClick(View v) {
		property.getControl().getControlCollection().pickImage(property.getControl(), new DataFileUriListener(this));
	}
}
