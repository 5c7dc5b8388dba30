/*
 * Forwards what PackageReader parses to the printer: packages to onDataReceived and command
 * strings to onMessage.
 */
package com.syrovia.bluetooth;

import com.syrovia.data.DataPackage;

class PrinterDataAdapter extends PackageReader {
	final BluetoothBlePrinter printer;

	PrinterDataAdapter(BluetoothBlePrinter printer) {
		super();
		this.printer = printer;
	}

	@Override
	protected void onPackage(DataPackage dp) {
		printer.onDataReceived(dp);
	}

	@Override
	protected void onCommand(String cmd) {
		printer.onMessage(cmd);
	}
}
