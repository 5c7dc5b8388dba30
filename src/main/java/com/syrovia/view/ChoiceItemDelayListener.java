/*
 * Handles row taps in a choice list that has no action title by posting a ContentRefresher on the
 * list view 50 ms later, passing this listener to it.
 */
package com.syrovia.view;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemDelayListener implements AdapterView.OnItemClickListener {

	final ChoiceListActivity activity;

	ChoiceItemDelayListener(ChoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.listView.postDelayed(new ContentRefresher(this), 50);
	}

}
