/*
 * Opens the GATT connection with autoConnect off and a new GattCallback. It then posts
 * OnConnectedRunnable, which stores the returned gatt or reports failure.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class ConnectRunnable implements Runnable {
	private final BluetoothDevice device;
	final BluetoothBlePrinter printer;

	ConnectRunnable(BluetoothBlePrinter printer, BluetoothDevice device) {
		this.printer = printer;
		this.device = device;
	}

	public void run() {
		BluetoothGatt result = device.connectGatt(printer.context, false, printer.new GattCallback());
		printer.post2(new OnConnectedRunnable(this, result, device));
	}
}
