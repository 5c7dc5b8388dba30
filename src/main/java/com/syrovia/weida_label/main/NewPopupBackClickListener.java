/*
 * Cancel button for the new-label popup; it calls the hosting activity's back press instead of
 * closing the popup itself.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class NewPopupBackClickListener implements android.view.View.OnClickListener {
    final NewLabelPopupView popup;

    NewPopupBackClickListener(NewLabelPopupView popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		popup.getActivity().onBackPressed();
	}
}
