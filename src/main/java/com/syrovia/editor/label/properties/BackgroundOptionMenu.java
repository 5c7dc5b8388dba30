/*
 * Two-button row for a label background. The first button opens the image picker and hands the
 * result to BackgroundUriListener; the second removes the background.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.view.menu.ButtonsItem;

import java.util.List;

class BackgroundOptionMenu extends ButtonsItem {
	
	final BackgroundOptionProperty property;
	
	BackgroundOptionMenu(BackgroundOptionProperty property, List<Object> titles){
		super(titles);
		this.property = property;
    }
    
	@Override
	protected void onButton1Click(View view) {
		property.getControl().getControlCollection().pickImage(property.getControl(), new BackgroundUriListener(this));
	}

	@Override
	protected void onButton2Click(View view) {
        // Clearing goes through getControls, so every LabelControl in that list loses its
        // background at once; controls of other types are skipped.
        for (BaseControl control : property.getControls()) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setBackground((PreviewImage) null);
            }
        }
	}
}
