/*
 * Width row of the property panel. Tapping the value opens an InputDialog that is filled in with
 * the current length and reports its confirmation to a WidthInputListener bound to this property.
 * currentValue reads the width of the control returned by getControl.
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
 * 控件编辑器-属性面板-宽度
 */
public class WidthProperty extends LengthProperty {

	public WidthProperty(ControlItemGroup controls) {
		super(controls, LabelResourceIds.String.DzLabelEditor_width_prop_name);
	}

	@Override
	public void onValueClicked(View v) {
		// The dialog starts from the length stored in the menu item, formatted by formatSimple,
		// rather than from a control.
		String curText = ((LengthProperty.LengthItem) menuItem).getLength().formatSimple();
		// The keyboard allows decimal numbers but no sign, so negative widths cannot be typed.
		InputDialog.show(v.getContext(), LabelResourceIds.String.DzLabelEditor_width_input_title,
				LabelResourceIds.String.DzLabelEditor_general_hint_mm, new InputDialog.InputDialogConfig(
						LabelResourceIds.String.DzLabelEditor_width_input_title, curText, ResourceUtils
								.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_width_input_title),
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL), new WidthInputListener(this));
	}

	@Override
	public float currentValue() {
		return getControl().getWidth();
	}
}
