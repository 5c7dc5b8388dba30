/*
 * Print button of the print popup. With no printer connected it opens the printer list and shows a
 * toast. Otherwise it packs the label's print settings into a Bundle and starts a
 * PrintStateMonitor job with the popup's number, copies and collate choices.
 */
package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.view.View;

import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.res.Resources2;
import com.syrovia.view.PrintStateMonitor;
import com.syrovia.view.PrinterListActivity;

class PrintClickListener implements android.view.View.OnClickListener {
    final PrintPopupView popup;

    PrintClickListener(PrintPopupView popup) {
        this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		if (DzPrinterManager.isDisconnected()) {
			PrinterListActivity.launch(popup.getActivity(), null);
			ToastUtils.makeToast(Resources2.StringRes.msg_connect_printer_first);
		} else {
			final Bundle printBundle = new Bundle();
			LabelControl ctrl = popup.labelView.getLabelControl();
			printBundle.putInt("PRINT_DENSITY", popup.densityItem.getPreviousIndex());
			printBundle.putInt("PRINT_SPEED", ctrl.getPrintSpeed());
			printBundle.putInt("PRINT_DIRECTION", ctrl.getRawOrientation().getValue());
			printBundle.putInt("GAP_TYPE", ctrl.getGapType().getValue());
			// The gap length is multiplied by 100 and rounded; for example, 2.5 becomes 250, the
			// unit the key name carries.
			printBundle.putInt("GAP_LENGTH_01MM", Math.round(ctrl.getGapLength() * 100.0F));
			new PrintStateMonitor(popup.getActivity())
			.startPrint(1, popup.numberItem.getValue(),
					popup.copiesItem.getValue(),
					popup.checkItem.isOn(),
					printBundle,
					new PrintCallback(this, ctrl));
		}
	}

}
