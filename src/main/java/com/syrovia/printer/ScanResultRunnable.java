/*
 * Delivers one BLE scan result, like DiscoveryResultRunnable. When both low bits of discoveryFlags
 * are set and the name marks a dual-mode device, it first sends event 1073741824 to bondFsm. It
 * then reports the result to onDeviceDiscovery and notifyCallback.
 */
package com.syrovia.printer;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.printer.IDzPrinter.AddressType;
import com.syrovia.printer.IDzPrinter.GeneralProgress;

class ScanResultRunnable implements Runnable {
    final LeScanHandler owner;

    private final PrinterDevice.PrinterAddress result;

    ScanResultRunnable(LeScanHandler owner, PrinterDevice.PrinterAddress result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Results that arrive after the printer clears leScanCallback are dropped.
        if (owner.printer.leScanCallback == null) return;

        // Both bits are required: flags 3 or 7 pass, while 1 or 2 do not.
        if ((owner.printer.discoveryFlags & 3) == 3 && BluetoothUtils.getAddressTypeFromName(result.shownName) == AddressType.DUAL) {
            owner.printer.bondFsm.handleEvent(1073741824);
        }

        owner.printer.onDeviceDiscovery(GeneralProgress.Info, result);
        owner.printer.notifyCallback(GeneralProgress.Info, result);
    }

}
