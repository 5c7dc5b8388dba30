/*
 * Android Handler for the printer that acts only on messages whose what is 2. It forwards each of
 * them to the printer as message 805306368; every other message is ignored.
 */
package com.syrovia.printer;

import android.os.Handler;
import android.os.Message;

class PrinterHandler extends Handler {
    final DzPrinter printer;

    PrinterHandler(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2:
                printer.sendMessage(805306368);
                break;
            default:
                break;
        }
    }
}
