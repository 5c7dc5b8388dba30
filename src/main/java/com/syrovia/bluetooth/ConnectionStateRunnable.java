/*
 * Turns a connection-state callback for the current gatt into event 1; a disconnect report or any
 * non-success status tears the link down with disconnect.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class ConnectionStateRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final int status;
	private final int newState;
	final BluetoothBlePrinter.GattCallback callback;

	ConnectionStateRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status, int newState) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
		this.newState = newState;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(gatt)) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Event 1 is handled before disconnect clears the gatt, so onDiscoveringState
				// still sees the link.
				callback.printer.handleEvent(1, newState);
				if (newState == BluetoothGatt.STATE_DISCONNECTED) callback.printer.disconnect();
			} else
				callback.printer.disconnect();
		}
	}
}
