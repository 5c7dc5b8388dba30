/*
 * On long press, fires onRepeat with count 1, schedules a RepeatRunnable on the main handler 200
 * ms later, and returns true to consume the press.
 */
package com.syrovia.view;

import android.view.View;

class LongClickForwarder implements View.OnLongClickListener {

	final RepeatClickHelper repeatClickHelper;
	
	LongClickForwarder(RepeatClickHelper repeatClickHelper) {
		this.repeatClickHelper = repeatClickHelper;
	}

	@Override
	public boolean onLongClick(View v) {
		repeatClickHelper.onRepeat(v, 1);
		Runnable runnable = repeatClickHelper.new RepeatRunnable(v);
		MainHandler.getInstance().postDelayed(runnable, 200);
		return true;
	}
}
