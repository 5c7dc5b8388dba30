package com.syrovia.view;

/**
 * Runnable that refreshes the owning listener's activity when it runs, typically posted to run
 * later.
 */
class ContentRefresher implements Runnable {

	final ChoiceItemDelayListener owner;

	ContentRefresher(ChoiceItemDelayListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.activity.refresh();
	}

}
