/*
 * Passes an RSSI reading and its status to the printer as event 5, boxed as an Integer that
 * onRssiState type-checks, and drops it for a stale gatt.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class RssiReadRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final int status;
	private final int rssi;
	final BluetoothBlePrinter.GattCallback callback;

	RssiReadRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status, int rssi) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
		this.rssi = rssi;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(this.gatt)) callback.printer.dispatchStateEvent(5, status, Integer.valueOf(rssi));
	}
}
