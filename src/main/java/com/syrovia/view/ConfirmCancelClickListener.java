/*
 * Closes the list confirm popup through pop without setting confirmed, so onCloseEnter reports a
 * cancellation.
 */
package com.syrovia.view;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {
	final ListConfirmPopupView _this;
	
	ConfirmCancelClickListener(ListConfirmPopupView a) {
		this._this = a;
	}

	@Override
	public void onClick(View v) {
		_this.pop();
	}
}
