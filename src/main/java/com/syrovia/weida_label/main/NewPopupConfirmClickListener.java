/*
 * Confirm button for the new-label popup; it calls pop with a NewPopupConfirmRunnable, so pop
 * decides when the creation callback runs.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class NewPopupConfirmClickListener implements android.view.View.OnClickListener {
    final NewLabelPopupView popup;

    NewPopupConfirmClickListener(NewLabelPopupView popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		popup.pop(new NewPopupConfirmRunnable(this));
	}
}
