package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class MtuChangedRunnable implements Runnable {
	/**
	 * The gatt is kept so a callback from a replaced connection can be told apart and dropped.
	 */
	private final BluetoothGatt gatt;
	private final int status;
	final BluetoothBlePrinter.GattCallback callback;

	MtuChangedRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, int status) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
	}

	/**
	 * Ignored if the connection was replaced; only the MTU state acts on event 4.
	 */
	public void run() {
		if (callback.printer.isCurrentGatt(gatt)) callback.printer.handleEvent(4, status);
	}
}
