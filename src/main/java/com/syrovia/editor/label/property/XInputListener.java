/*
 * Checks the text confirmed in the left-position dialog. Empty or unparsable text shows a toast,
 * and canConfirm returns false. Any parsed value is accepted, including zero and negative values,
 * and is written to the menu item and then to every control through setX.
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
 * 控件编辑器-属性面板-左边距对话框回调事件
 */
class XInputListener extends InputDialog.InputDialogCallback {
	final XProperty owner;

	XInputListener(XProperty owner) {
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
			// Only parsing is checked here, with no lower bound, so an input of -5 moves the
			// controls to X -5.
			if (tempValue == null) {
				ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_invalid_value);
			} else {
				canConfirm = true;
				((LengthProperty.LengthItem) owner.menuItem).setValue(tempValue.value);
				for (BaseControl control : owner.getControls()) {
					control.setX(tempValue.value);
				}
			}
		}
		return canConfirm;
	}
}
