/*
 * Cancel button of the print popup; like the new-label cancel, it goes through the hosting
 * activity's back press.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class PrintPopupBackClickListener implements android.view.View.OnClickListener {
    final PrintPopupView popup;

    PrintPopupBackClickListener(PrintPopupView popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		popup.getActivity().onBackPressed();
	}
}
