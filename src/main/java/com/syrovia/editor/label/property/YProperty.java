/*
 * Top-position row of the property panel. Tapping the value opens an InputDialog that is filled in
 * with the current length and reports its confirmation to a YInputListener. currentValue reads the
 * Y of the control returned by getControl.
 */
package com.syrovia.editor.label.property;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 控件编辑器-属性面板-上边距
 */
public class YProperty extends LengthProperty {

	public YProperty(ControlItemGroup controls) {
		super(controls, LabelResourceIds.String.DzLabelEditor_y_prop_name);
	}

	@Override
	public void onValueClicked(View v) {
		// The dialog starts from the length stored in the menu item, formatted by formatSimple.
		String curText = ((LengthProperty.LengthItem) menuItem).getLength().formatSimple();
		// TYPE_NUMBER_FLAG_SIGNED lets the keyboard enter negative values, which YInputListener
		// accepts.
		InputDialog.show(v.getContext(), LabelResourceIds.String.DzLabelEditor_y_input_title,
				LabelResourceIds.String.DzLabelEditor_general_hint_mm, new InputDialog.InputDialogConfig(
						LabelResourceIds.String.DzLabelEditor_y_input_title, curText, ResourceUtils
								.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_y_input_title),
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL), new YInputListener(
						this));
	}

	@Override
	public float currentValue() {
		return getControl().getY();
	}
}
