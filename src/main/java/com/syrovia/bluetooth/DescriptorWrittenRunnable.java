/*
 * Passes a descriptor write status to the printer as event 3, which makes onDescriptorState write
 * the next queued descriptor, unless the gatt changed meanwhile.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class DescriptorWrittenRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final int status;
	final BluetoothBlePrinter.GattCallback callback;

	DescriptorWrittenRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(gatt)) callback.printer.handleEvent(3, status);
	}
}
