/*
 * Validates the vertical print offset typed in the dialog, clamps it, and writes it to the offset
 * row and to every LabelControl in getControls. canConfirm returns true only after a value has
 * been applied.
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

class VerOffsetInputListener extends InputDialog.InputDialogCallback {
	
	final VerOffsetProperty property;
	
	VerOffsetInputListener(VerOffsetProperty property) {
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
			// Only text that does not parse is rejected; any number goes on to the clamp below.
			if (fv == null) {
				ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
			} else {
				// 偏移量限制在 -10 ~ 10 之间
				if(fv.value>10){
				   fv.value=10;
				} else if(fv.value<-10){
                   fv.value=-10;
                }
				((LengthProperty.LengthItem)property.menuItem).setValue(fv.value);
				for (BaseControl control : property.getControls()) {
					if (control instanceof LabelControl) {
						((LabelControl) control).setPrintVerOffset(fv.value);
					}
				}
		        
	            ret = true;
			}
		}
		
		return ret;
	}
}
