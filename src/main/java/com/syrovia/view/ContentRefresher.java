package com.syrovia.view;

/**
 * Runnable that confirms the choice tapped in the owning listener's list, posted to run after the
 * row is checked.
 */
class ContentRefresher implements Runnable {

	final ChoiceItemDelayListener owner;

	ContentRefresher(ChoiceItemDelayListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.activity.confirmSelection();
	}

}
