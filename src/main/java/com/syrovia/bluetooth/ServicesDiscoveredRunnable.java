/*
 * Passes a service discovery status to the printer as event 2, which onServicesState uses to
 * choose a service or fall back to idle, unless the gatt changed.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class ServicesDiscoveredRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final int status;
	final BluetoothBlePrinter.GattCallback callback;

	ServicesDiscoveredRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(gatt)) callback.printer.handleEvent(2, status);
	}
}
