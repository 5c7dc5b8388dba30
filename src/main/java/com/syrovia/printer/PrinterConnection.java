/*
 * BLE connection that forwards its callbacks to the owning DzPrinter, but only while it is still
 * the printer's bleConnection. A completed write becomes mainFsm event 10485760 with 1 or 0 for
 * the result. Connect and disconnect become events 8388608 and 9437184, carrying the printer's
 * record found by MAC address. Received packets and text go to onDataPackage and onTextReceived,
 * and RSSI changes refresh the discovery entry.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.syrovia.bluetooth.BluetoothBlePrinter;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.data.DataPackage;
import com.syrovia.printer.IDzPrinter.GeneralProgress;
import com.syrovia.printer.IDzPrinter.PrinterState;

class PrinterConnection extends BluetoothBlePrinter {
    final DzPrinter printer;

    PrinterConnection(final DzPrinter printer, Context ctx) {
        super(ctx);
        this.printer = printer;
    }

    @Override
    protected void onWriteComplete(byte[] data, boolean result) {
        // The identity check drops callbacks from a connection that the printer has since
        // replaced.
        if (this == printer.bleConnection) {
            printer.mainFsm.handleEvent(10485760, result ? 1 : 0);
        }
    }

    @Override
    protected void onDataReceived(DataPackage pkg) {
        if (this == printer.bleConnection) {
            printer.onDataPackage(pkg);
        }
    }

    @Override
    protected void onMessage(String message) {
        if (this == printer.bleConnection) {
            printer.onTextReceived(message);
        }
    }

    @Override
    protected void onConnectionChanged(BluetoothDevice device, PrinterState state) {
        if (this == printer.bleConnection) {
            switch (state) {
                case Connected:
                    printer.mainFsm.handleEventWithData(8388608, printer.findDevice(BluetoothUtils.getDeviceAddress(device)));
                    break;

                case Disconnected:
                    printer.mainFsm.handleEventWithData(9437184, printer.findDevice(BluetoothUtils.getDeviceAddress(device)));
                    break;

                // Other states such as Connecting are not forwarded.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRssiChanged(int rssi) {
        if (this == printer.bleConnection) {
            // Rebuilds the discovery record from the device address and the new RSSI. A null
            // result reports nothing.
            PrinterDevice.PrinterAddress result = printer.toDiscoveredPrinter(BluetoothUtils.getDeviceAddress(device), rssi);
            if (result != null)
                printer.onDeviceDiscovery(GeneralProgress.Info, result);
        }
    }
}
