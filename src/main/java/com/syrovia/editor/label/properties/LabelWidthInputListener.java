/*
 * Checks the label-width dialog text and, when it is accepted, writes it to the width row and to
 * every LabelControl in getControls. canConfirm returns true only after a value has been applied,
 * and shows a toast explaining any rejection.
 */
package com.syrovia.editor.label.properties;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;

class LabelWidthInputListener extends InputDialog.InputDialogCallback {
	
	final LabelWidthProperty property;
	
	LabelWidthInputListener(LabelWidthProperty property) {
		this.property = property;
	}

	@Override
	public boolean canConfirm(InputDialog dialog) {
		boolean ret = false;
		String str = dialog.input.getText().toString();
		
		if(TextUtils.isEmpty(str)) {
			ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
		} else {
			FloatValue fv = FloatValue.fromObject(str);
			// Accepts 1 to 1000 inclusive. For example, 0.5 or 1200 shows the invalid toast and
			// returns false, and text that does not parse gives a null FloatValue and the same
			// toast.
			if (fv == null || fv.value < 1.0f || fv.value > 1000.0f) {
				ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
			} else {
				// Switching showTitle on means later opens of the dialog are given the width just
				// entered.
				property.showTitle = true;
				((LengthProperty.LengthItem)property.menuItem).setValue(fv.value);
				for (BaseControl control : property.getControls()) {
					if (control instanceof LabelControl) {
						((LabelControl) control).setLabelWidth(fv.value);
					}
				}
		        
	            ret = true;
			}
		}
		
		return ret;
	}
}
