/*
 * Disables the title action button; it is posted on opening so that confirming has to wait for a
 * row tap.
 */
package com.syrovia.view;

class ChoiceLoadTask implements Runnable {

	final ChoiceListActivity activity;

	ChoiceLoadTask(ChoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listActivity.setTitleOptionEnabled(false);
	}
}
