/*
 * Last step of confirming a new label: passes the popup's activity and its preview LabelControl,
 * with the edited properties, to the NewLabelCallback.
 */
package com.syrovia.weida_label.main;

class NewPopupConfirmRunnable implements Runnable {
    final NewPopupConfirmClickListener listener;

    NewPopupConfirmRunnable(NewPopupConfirmClickListener listener) {
        this.listener = listener;
    }

	@Override
	public void run() {
		listener.popup.callback.onLabelCreated(listener.popup.getActivity(), listener.popup.labelViewer.getLabelControl());
	}
}
