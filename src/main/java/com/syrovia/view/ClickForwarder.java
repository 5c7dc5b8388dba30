/*
 * Forwards a plain click to RepeatClickHelper.onRepeat with count 0, which keeps it apart from
 * long-press repeats that start at 1.
 */
package com.syrovia.view;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

	final RepeatClickHelper repeatClickHelper;
	
	ClickForwarder(RepeatClickHelper repeatClickHelper) {
		this.repeatClickHelper = repeatClickHelper;
	}

	@Override
	public void onClick(View v) {
		repeatClickHelper.onRepeat(v, 0);
	}
}
