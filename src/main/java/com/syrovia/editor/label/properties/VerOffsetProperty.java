/*
 * Edits the label's vertical print offset. currentValue reads it from the control from getControl,
 * and readValue turns a length into display text. A click on the value opens a signed decimal
 * dialog handled by VerOffsetInputListener, which clamps the offset to -10 through 10.
 */
package com.syrovia.editor.label.properties;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 标签垂直打印偏移
 */
public class VerOffsetProperty extends LengthProperty {
	
	public VerOffsetProperty(ControlItemGroup list) {
        super(list, LabelResourceIds.String.DzLabelEditor_verOffset_prop_name);
    }
    
	@Override
	public float currentValue() {
		return ((LabelControl) getControl()).getPrintVerOffset();
	}
	
	@Override
	public Object readValue(EditorLength len) {
		return len.isEqualTo(0.0f) ? LabelResourceIds.String.str_none : (len.value > 0.0f ? (ResourceUtils.getString2(LabelResourceIds.String.DzLabelEditor_verOffset_down) + " " + len.formatWithMm()) : (ResourceUtils.getString2(LabelResourceIds.String.DzLabelEditor_verOffset_up) + " " + len.formatWithMm()));
	}
	
	@Override
	public void onValueClicked(View view) {
		String title = ((LengthItem)menuItem).getLength().formatSimple();
        
		// The signed input flag is what lets the user type negative (upward) offsets.
		InputDialog.show(view.getContext(), 
		        LabelResourceIds.String.DzLabelEditor_verOffset_prop_name,
		        LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(LabelResourceIds.String.DzLabelEditor_verOffset_prop_name,
                    title,
                    ResourceUtils.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_verOffset_prop_name), 
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL),
                new VerOffsetInputListener(this));
	}
}
