/*
 * Hands one notification's bytes to the printer as event 0x102, which onDataState feeds to its
 * reader, unless the gatt has been replaced since the callback.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothGatt;

class CharacteristicChangedRunnable implements Runnable {
	private final BluetoothGatt gatt;
	private final byte[] value;
	final BluetoothBlePrinter.GattCallback callback;

	CharacteristicChangedRunnable(BluetoothBlePrinter.GattCallback callback, BluetoothGatt gatt, byte[] value) {
		this.callback = callback;
		this.gatt = gatt;
		this.value = value;
	}

	public void run() {
		if (callback.printer.isCurrentGatt(this.gatt)) callback.printer.dispatchStateEvent(0x102, 0, this.value);
	}
}
