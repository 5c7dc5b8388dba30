/*
 * Builds PrinterParam values for a device from one fixed default description, filling in only the
 * address details and the DPI.
 */
package com.syrovia.data;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterDevice;

public final class PrinterDefaults {
    protected static final int[] interfaceCodes = { 2, 3, 0 };
    protected static final int[] primaryCodes = { 22, 12 };
    protected static final int[] secondaryCodes = { 17, 1 };
    protected static final PrinterDevice.PrinterParam defaultPrinter = new PrinterDevice.PrinterParam(
            2,
            "DPXX-XXXXXXXX",
            "2.0",
            "2.0.20160118",
            "",
            0,
            203,
            384,
            5,
            2,
            2,
            300,
            0,
            15,
            17,
            interfaceCodes,
            primaryCodes,
            secondaryCodes,
            "",
            "",
            "",
            0,
            0,
            0);

    /**
     * Starts from defaultPrinter.copy(), and a null address returns that result unchanged.
     * Otherwise the MAC address, address type code and shown name are taken from the address. The
     * DPI comes from the pinfo that BluetoothUtils.getPrinterType fills from the device name, and
     * every other value stays as in defaultPrinter.
     */
    public static PrinterDevice.PrinterParam buildPrinter(IDzPrinter.DeviceAddress address) {
        PrinterDevice.PrinterParam printer = defaultPrinter.copy();

        if (address != null) {
            printer.deviceAddress = address.macAddress;
            printer.deviceAddrType = PrinterDevice.AddressTypeUtils.toCode(address.addressType);
            printer.deviceName = address.shownName;

            BluetoothUtils.PrinterInfo pinfo = new BluetoothUtils.PrinterInfo();
            BluetoothUtils.getPrinterType(printer.deviceName, pinfo);
            printer.printerDpi = pinfo.dpi;
        }

        return printer;
    }

}
