/*
 * Hands a characteristic write status to the printer as event 0x101, read by the write-char and
 * retry states, and drops it if its gatt is no longer current.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class CharacteristicWrittenRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final int status;
	final BluetoothBlePrinter.GattCallback callback;

	CharacteristicWrittenRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(gatt)) callback.printer.handleEvent(0x101, status);
	}
}
