/*
 * Runs the save scheduled by PrinterInfoSaver, preferring the manager's current printer and
 * falling back to the last printer carried by a message, then resets the owner's flags so the next
 * message can schedule another save.
 */
package com.syrovia.manager;

import com.syrovia.data.DzPrinterInfo;

class SavePrinterInfoTask implements Runnable {
    final PrinterInfoSaver owner;

    SavePrinterInfoTask(PrinterInfoSaver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();

        if (printer == null) {
            printer = owner.pendingPrinter;
        }

        if (printer != null) {
            if (DzPrinterManager.logger.isInfoEnabled()) {
                DzPrinterManager.logger.info("", "DzPrinterManager save current printer info: %s", printer);
            }
            printer.savePrinterInfo();
        }

        owner.saveScheduled = false;
        owner.pendingPrinter = null;
    }

}
