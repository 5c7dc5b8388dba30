package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.label.control.LabelControl;

/**
 * When a label control is picked, opens the editor for that control.
 */
class EditLabelSelectListener implements LabelControlSelector.LabelControlSelectListener
{

	final MainActivity activity;

	EditLabelSelectListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onControlSelected(Activity context, LabelControl c) {
		EditorActivity.startWithLabel(context, (PropertyContainer) c);
	}

}
