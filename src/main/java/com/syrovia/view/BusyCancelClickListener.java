/*
 * Routes a click on the busy popup's cancel button to that popup's onCancelPressed, through the
 * runnable that wired it.
 */
package com.syrovia.view;

import android.view.View;

class BusyCancelClickListener implements View.OnClickListener {
	final BusyAnimationRunnable runner;
	
	BusyCancelClickListener(BusyAnimationRunnable r) {
		this.runner = r;
	}
	
	@Override
	public void onClick(View v) {
		runner._this.onCancelPressed();
	}
}
