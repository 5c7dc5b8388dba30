/*
 * Deferred step for a printer found through an NFC tag. The tag info becomes a DeviceAddress, is
 * normalized by DzPrinter.normalizeDevice, and is passed to onPrinterDiscovery together with the
 * original info.
 */
package com.syrovia.printer;

import com.syrovia.printer.IDzPrinter.PrinterNfcInfo;

class DeviceConnectRunnable implements Runnable {
    final DzPrinter owner;
    private final PrinterNfcInfo info;

    DeviceConnectRunnable(DzPrinter owner, PrinterNfcInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.onPrinterDiscovery(DzPrinter.normalizeDevice(info.toPrinterAddress()), info);
    }
}
