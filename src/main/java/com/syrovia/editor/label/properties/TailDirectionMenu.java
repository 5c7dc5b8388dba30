/*
 * Segment row for the label tail direction that writes the chosen segment to every LabelControl in
 * getControls.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

class TailDirectionMenu extends SegmentMenuItem {
	
	final TailDirectionProperty property;
	
	TailDirectionMenu(TailDirectionProperty property, Object titleId, int valueIndex, Object valueArrayId){
		super(titleId, valueIndex, valueArrayId);
		this.property = property;
	}

	@Override
	protected void onValueChanged(View view, int oldIndex, int newIndex, IOSStyleView.OnChangeType changeType) {
		// The segment index is used directly as a TailDirection ordinal, so the segments must
		// follow the enum's declaration order; an index past the end throws
		// ArrayIndexOutOfBoundsException.
		for (BaseControl control : property.getControls()) {
			if (control instanceof LabelControl) {
				((LabelControl) control).setTailDirection(LabelControl.TailDirection.values()[newIndex]);
			}
		}
	}
}
