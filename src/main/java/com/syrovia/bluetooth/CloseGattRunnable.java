/*
 * Closes a gatt that disconnect has already detached, then posts NotifyDisconnectRunnable to
 * return to idle and report Disconnected. A throwing close is logged, and the notice still
 * follows.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class CloseGattRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final BluetoothDevice device;
	final BluetoothBlePrinter printer;

	CloseGattRunnable(BluetoothBlePrinter printer, BluetoothGatt gatt, BluetoothDevice device) {
		this.printer = printer;
		this.gatt = gatt;
		this.device = device;
	}

	public void run() {
		try {
			gatt.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		printer.post2(new NotifyDisconnectRunnable(this, device));
	}
}
