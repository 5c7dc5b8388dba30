/*
 * Reader over a printer input stream that reports back to DzPrinter. It passes itself with every
 * packet, text command and end-of-stream call, so the printer can tell which reader sent it.
 */
package com.syrovia.printer;

import com.syrovia.bluetooth.StreamPackageReader;
import com.syrovia.data.DataPackage;

import java.io.InputStream;

class PrinterInputThread extends StreamPackageReader {
    final DzPrinter printer;

    PrinterInputThread(final DzPrinter printer, InputStream is) {
        super(is);
        this.printer = printer;
    }

    @Override
    protected void onEnd() {
        printer.onInputClosed(this);
    }

    @Override
    protected void onPackage(DataPackage pkg) {
        printer.onInputPackage(this, pkg);
    }

    @Override
    protected void onCommand(String text) {
        printer.onInputText(this, text);
    }
}
