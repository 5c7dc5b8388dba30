/*
 * Finishes a teardown after the gatt is closed. It returns the machine to idle, whose entry
 * disconnect finds no gatt, and reports Disconnected for the old device.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.syrovia.printer.IDzPrinter;

class NotifyDisconnectRunnable implements Runnable {
	private final BluetoothDevice device;
	final CloseGattRunnable closeTask;

	NotifyDisconnectRunnable(CloseGattRunnable closeTask, BluetoothDevice device) {
		this.closeTask = closeTask;
		this.device = device;
	}

	public void run() {
		closeTask.printer.dispatchEvent(0x01000000);
		closeTask.printer.onConnectionChanged(device, IDzPrinter.PrinterState.Disconnected);
	}
}
