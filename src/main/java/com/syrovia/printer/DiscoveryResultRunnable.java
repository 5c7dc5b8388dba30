/*
 * Delivers one classic-discovery result, first to onDeviceDiscovery and then to notifyCallback,
 * both with GeneralProgress.Info. Nothing happens if the printer's discoveryReceiver is null by
 * the time it runs.
 */
package com.syrovia.printer;

import com.syrovia.printer.IDzPrinter.AddressType;
import com.syrovia.printer.IDzPrinter.GeneralProgress;

class DiscoveryResultRunnable implements Runnable {
    final DiscoveryReceiver owner;

    private final PrinterDevice.PrinterAddress result;

    DiscoveryResultRunnable(DiscoveryReceiver owner, PrinterDevice.PrinterAddress result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.printer.discoveryReceiver == null) return;

        // 经典扫描中发现了BLE设备时记下标志
        if (!DzPrinter.preferSppForDual && result.addressType == AddressType.BLE) {
            // The static flag is only set here, never cleared, so it stays true for later results
            // too.
            DzPrinter.preferSppForDual = true;
        }
        owner.printer.onDeviceDiscovery(GeneralProgress.Info, result);
        owner.printer.notifyCallback(GeneralProgress.Info, result);
    }

}
