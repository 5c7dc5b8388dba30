/*
 * Maps a numeric printer type code to a string resource id: 0x01, 0x02 and 0xF0 each get their own
 * label, and every other code falls back to the other-device label.
 */
package com.syrovia.data;

import com.syrovia.printer.R;

public abstract class PrinterTypes {

    public static int mapPrinterType(int printerType) {
        int strId = 0;
        switch (printerType) {
            case 0x01:
                strId = R.string.printer_type_thermal_transfer;
                break;
            case 0x02:
                strId = R.string.printer_type_thermal_sensitive;
                break;
            case 0xf0:
                strId = R.string.printer_type_otp_writer;
                break;
            default:
                strId = R.string.printer_type_other_device;
                break;
        }
        return strId;
    }

}
