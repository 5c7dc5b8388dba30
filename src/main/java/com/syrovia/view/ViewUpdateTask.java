/*
 * Runnable that calls update on the held SystemBarTint.
 */
package com.syrovia.view;

class ViewUpdateTask implements Runnable {
	final SystemBarTint _this;

	ViewUpdateTask(SystemBarTint tint) {
		this._this = tint;
	}

	@Override
	public void run() {
		_this.update();
	}
}
