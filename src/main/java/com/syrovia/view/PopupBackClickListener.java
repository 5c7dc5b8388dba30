/*
 * Turns a click into onCancelPressed, but only when the popup reports isCanceledOnBack.
 */
package com.syrovia.view;

import android.view.View;

class PopupBackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (popup.isCanceledOnBack()) {
            popup.onCancelPressed();
        }
    }

    PopupBackClickListener(DzPopupViews.Popup popup) {
        this.popup = popup;
    }

    final DzPopupViews.Popup popup;
}
