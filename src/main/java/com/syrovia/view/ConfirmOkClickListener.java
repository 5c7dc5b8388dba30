/*
 * Confirms the checked list entry: it maps the entry back to its position in the popup's original
 * items, calls onItemConfirmed and closes the popup.
 */
package com.syrovia.view;

import android.view.View;

class ConfirmOkClickListener implements View.OnClickListener {
	final ListConfirmPopupView _this;
	
	ConfirmOkClickListener(ListConfirmPopupView a) {
		this._this = a;
	}

	@Override
	public void onClick(View v) {
		Object viewHolder = _this.listView.getCheckedItem();
		int position = _this.items.indexOf(viewHolder);
		// When no item matches, the index is -1 and the popup stays open.
		if (position >= 0) {
			// Set before pop so that onCloseEnter doesn't report a cancellation.
			_this.confirmed = true;
			_this.onItemConfirmed(position);
			_this.pop();
		}
	}
}
