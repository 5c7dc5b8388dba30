/*
 * Re-enables the title action button on any row tap, undoing the disable that ChoiceLoadTask
 * applies when a choice list with an action title opens.
 */
package com.syrovia.view;

import android.view.View;
import android.widget.AdapterView;

class ChoiceConfirmListener implements AdapterView.OnItemClickListener {

	final ChoiceListActivity activity;

	ChoiceConfirmListener(ChoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
		activity.listActivity.setTitleOptionEnabled(true);
	}

}
