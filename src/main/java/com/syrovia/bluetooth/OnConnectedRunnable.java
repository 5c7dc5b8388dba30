/*
 * Completes connect with the result of connectGatt. A null gatt returns to idle and reports
 * Disconnected. A real one becomes the current gatt with packetSize reset to 20, set under the
 * printer's lock like isCurrentGatt. Callbacks for this gatt pass isCurrentGatt only once these
 * fields are set.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.syrovia.printer.IDzPrinter;

class OnConnectedRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final BluetoothDevice device;
	final ConnectRunnable connectTask;

	OnConnectedRunnable(ConnectRunnable connectTask, BluetoothGatt gatt, BluetoothDevice device) {
		this.connectTask = connectTask;
		this.gatt = gatt;
		this.device = device;
	}

	public void run() {
		if (gatt == null) {
			connectTask.printer.dispatchEvent(0x01000000);
			connectTask.printer.onConnectionChanged(device, IDzPrinter.PrinterState.Disconnected);
		} else {
			synchronized (connectTask.printer) {
				connectTask.printer.device = device;
				connectTask.printer.gatt = gatt;
				connectTask.printer.packetSize = 20;
			}
		}
	}
}
