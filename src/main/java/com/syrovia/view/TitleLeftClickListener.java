/*
 * Forwards a view click to the held DzActivity's onTitleLeftClick, passing the clicked view along.
 */
package com.syrovia.view;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
	final DzActivity _this;
	
	TitleLeftClickListener(DzActivity activity) {
		this._this = activity;
	}

	@Override
	public void onClick(View v) {
		_this.onTitleLeftClick(v);
	}
}
