/*
 * Edits the label's tail length. currentValue reads it from the control from getControl, and a
 * click on the value opens a decimal-number dialog that TailLengthInputListener checks and
 * applies.
 */
package com.syrovia.editor.label.properties;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 标签尾部长度
 */
public class TailLengthProperty extends LengthProperty {
	
	public TailLengthProperty(ControlItemGroup list) {
        super(list, LabelResourceIds.String.DzLabelEditor_tailLength_prop_name);
    }
    
	@Override
	public float currentValue() {
	    return ((LabelControl) getControl()).getTailLength();
	}
	
	@Override
	public void onValueClicked(View view) {
		// Unlike LabelWidthProperty, the current length text is always passed to the dialog
		// config.
		String title = ((LengthItem)menuItem).getLength().formatSimple();
		
		// The input type combines the number and decimal flags without the signed flag, unlike the
		// vertical offset dialog. The mm hint resource is passed as the third argument.
		InputDialog.show(view.getContext(), 
		        LabelResourceIds.String.DzLabelEditor_tailLength_prop_name,
		        LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(LabelResourceIds.String.DzLabelEditor_tailLength_prop_name,
                    title,
                    ResourceUtils.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_tailLength_prop_name), 
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new TailLengthInputListener(this));
	}
}
