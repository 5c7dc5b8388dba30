/*
 * When run, hands the PIN from the printer's bondTarget to BluetoothUtils.setDevicePin for the
 * device given at construction. bondTarget is read at run time, not when the task is created.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;

import com.syrovia.bluetooth.BluetoothUtils;

/**
 * Sets this device's pairing PIN from the printer's bond target.
 */
class DeviceBondTask implements Runnable {
    final DzPrinter printer;

    private final BluetoothDevice device;

    DeviceBondTask(final DzPrinter printer, final BluetoothDevice device) {
        this.printer = printer;
        this.device = device;
    }

    @Override
    public void run() {
        BluetoothUtils.setDevicePin(device, printer.bondTarget.pin);
    }
}
