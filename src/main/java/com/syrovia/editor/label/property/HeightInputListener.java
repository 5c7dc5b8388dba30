/*
 * Checks the text confirmed in the height dialog. Empty text, text that FloatValue cannot parse,
 * and values below 0.01 each show a toast, and canConfirm returns false. Otherwise the value is
 * written to the property's menu item and then, through heightProperty, to every control from
 * getControls.
 */
package com.syrovia.editor.label.property;

import android.text.TextUtils;

import com.syrovia.common.FloatValue;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;

/**
 * 控件编辑器-属性面板-高度对话框回调事件
 */
class HeightInputListener extends InputDialog.InputDialogCallback {
	final HeightProperty owner;

	HeightInputListener(HeightProperty owner) {
		this.owner = owner;
	}

	@Override
	public boolean canConfirm(InputDialog dialog) {
		boolean canConfirm = false;
		String value = dialog.input.getText().toString();
		if (TextUtils.isEmpty(value)) {
			ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_input_value_cant_empty);
		} else {
			FloatValue tempValue = FloatValue.fromObject(value);
			// A null result means the text did not parse. A value of 0.005 is rejected here and
			// 0.01 is accepted.
			if (tempValue == null || tempValue.value < 0.01F) {
				ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
			} else {
				canConfirm = true;
				((LengthProperty.LengthItem) owner.menuItem).setValue(tempValue.value);
				for (BaseControl control : owner.getControls()) {
					control.setValue(BaseControl.heightProperty, tempValue.value);
				}
			}
		}
		return canConfirm;
	}
}
