/*
 * BLE scan callback with the same steps as DiscoveryReceiver. Each scanned device is converted
 * with its RSSI through toDiscoveredPrinter, and each non-null result is posted as a
 * ScanResultRunnable. Scans that arrive while the printer's leScanCallback is null are ignored.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanHandler implements BluetoothAdapter.LeScanCallback {
    final DzPrinter printer;

    LeScanHandler(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (printer.leScanCallback != null) {
            PrinterDevice.PrinterAddress result = printer.toDiscoveredPrinter(device, rssi);
            if (result != null) {
                printer.postRunnable(new ScanResultRunnable(this, result));
            }
        }
    }
}
