/*
 * Builds the select/clear button row for a label background and keeps its state in step with the
 * control from getControl. apply renames the first button and enables the clear button only when a
 * background is set.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.ButtonsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签背景操作
 */
public class BackgroundOptionProperty extends EditorProperty {
	
	public BackgroundOptionProperty(ControlItemGroup list) {
		super(list);
		
		// Order matters: the first title belongs to the pick button (onButton1Click) and the
		// second to the clear button (onButton2Click).
		List<Object> titles = new ArrayList<>();
		
		titles.add(LabelResourceIds.String.DzLabelEditor_background_select);
		titles.add(LabelResourceIds.String.DzLabelEditor_background_clear);
		
		menuItem = new BackgroundOptionMenu(this, titles);
	}

	@Override
	public void apply(int flags) {
        // With no background the first button reads as select and clear is disabled; once a
        // background exists it reads as change and clear is enabled.
        if (((LabelControl)getControl()).getBackground() == null) {
    		((ButtonsItem) menuItem).setValue(1, LabelResourceIds.String.DzLabelEditor_background_select);
    		((ButtonsItem) menuItem).setEnabled(2, false);
        } else {
    		((ButtonsItem) menuItem).setValue(1, LabelResourceIds.String.DzLabelEditor_background_change);
    		((ButtonsItem) menuItem).setEnabled(2, true);
        }
	}

}
