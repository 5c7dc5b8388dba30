/*
 * Receives classic Bluetooth discovery broadcasts for found or renamed devices. Each device is
 * converted, with the RSSI from the intent, into a PrinterAddress by the printer. Accepted results
 * are posted as DiscoveryResultRunnable through postRunnable instead of being handled inside
 * onReceive.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryReceiver extends BroadcastReceiver {

    final DzPrinter printer;

    DiscoveryReceiver(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are dropped while the printer holds no discoveryReceiver. The posted runnable
        // checks the same field again, since it can change before the runnable runs.
        if (printer.discoveryReceiver == null) return;

        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equalsIgnoreCase(action) || BluetoothDevice.ACTION_NAME_CHANGED.equalsIgnoreCase(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            PrinterDevice.PrinterAddress result = printer.toDiscoveredPrinter(device, DzPrinter.getRssi(intent));
            // toDiscoveredPrinter returns null for devices it does not accept, and these are never
            // reported.
            if (result != null) {
                printer.postRunnable(new DiscoveryResultRunnable(this, result));
            }
        }
    }
}
