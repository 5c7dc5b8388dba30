/*
 * Ties a printer menu item's refresh to its view lifetime. Attaching refreshes at once and
 * registers a new AttachHandler with the printer notifier; detaching unregisters it.
 */
package com.syrovia.view;

import android.view.View;

import com.syrovia.manager.DzPrinterManager;

class AttachStateListener implements View.OnAttachStateChangeListener {
	final PrinterListMenuItem _this;
	
	AttachStateListener(PrinterListMenuItem item) {
		this._this = item;
	}

	@Override
    public void onViewAttachedToWindow(View v) {
		_this.refreshPrinters();
		_this.handler = new AttachHandler(this);
		DzPrinterManager.printerInfoNotifier.addHandler(_this.handler);
    }
    
	@Override
    public void onViewDetachedFromWindow(View v) {
		// The null check makes repeated detaches harmless, and clearing the field records that no
		// handler is registered.
		if (_this.handler != null) {
			DzPrinterManager.printerInfoNotifier.removeHandler(_this.handler);
			_this.handler = null;
		}
    }
}
