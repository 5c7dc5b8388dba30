/*
 * Edits the label's paper width. currentValue reads it from the control from getControl, and a
 * click on the value opens a decimal-number dialog whose input LabelWidthInputListener checks and
 * applies. The showTitle flag decides whether the dialog receives the row's current length text,
 * and the listener sets it to true after each accepted entry.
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
 * 打印纸宽度
 */
public class LabelWidthProperty extends LengthProperty {
	
	/**
	 * The one-argument constructor sets this to true. Starting with false leaves the dialog
	 * without the current length until a width is confirmed.
	 */
	protected boolean		showTitle;
	
	public LabelWidthProperty(ControlItemGroup list) {
	    this(list,true);
	}
	
    public LabelWidthProperty(ControlItemGroup list, boolean showTitle) {
        super(list, LabelResourceIds.String.dzp_label_width);
        this.showTitle = showTitle;
    }
    
	@Override
	public float currentValue() {
		return ((LabelControl) getControl()).getLabelWidth();
	}
	
	@Override
	public void onValueClicked(View view) {
		String title = null;
		
		if (showTitle) {
        	// formatSimple of the row's current length becomes the second argument of the dialog
        	// config; when showTitle is off, null is passed instead.
        	title = ((LengthItem)menuItem).getLength().formatSimple();
        }
        
		InputDialog.show(view.getContext(),
						 LabelResourceIds.String.dzp_label_width,
						 EditorLength.lengthRangeHint(1, 1000),
						 new InputDialog.InputDialogConfig(LabelResourceIds.String.dzp_label_width,
			                                   title,
		                                       ResourceUtils.formatPleaseInput(LabelResourceIds.String.dzp_label_width), 
		                                       InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
		                 new LabelWidthInputListener(this));
	}
}
