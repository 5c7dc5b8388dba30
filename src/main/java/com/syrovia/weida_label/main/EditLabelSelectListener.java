package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.label.control.LabelControl;

/**
 * When the new-label popup creates a label, opens the editor on it.
 */
class EditLabelSelectListener implements NewLabelPopupView.NewLabelCallback
{

	final MainActivity activity;

	EditLabelSelectListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLabelCreated(Activity context, LabelControl c) {
		EditorActivity.startWithLabel(activity, (PropertyContainer) c);
	}

}
