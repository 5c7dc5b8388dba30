/*
 * Switch row that turns mirrored printing on or off for every LabelControl in getControls by
 * mapping the switch position to a MirrorMode.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class MirrorMenu extends SwitchMenuItem {
	
	final MirrorProperty property;
	
	MirrorMenu(MirrorProperty property, int titleId, boolean value){
		super(titleId, value);
		this.property = property;
    }
    

	@Override
	protected void onValueChanged(View view, boolean value, IOSStyleView.OnChangeType changeType) {
		// On maps to LT2RB and off to None. MirrorProperty reads any mode other than None back as
		// on.
		LabelControl.MirrorMode mirrorMode = value ? LabelControl.MirrorMode.LT2RB : LabelControl.MirrorMode.None;
		
		for (BaseControl control : property.getControls()) {
			if (control instanceof LabelControl) {
				((LabelControl) control).setMirrorMode(mirrorMode);
			}
		}
	}
}
