/*
 * Task that moves the printer's bond state machine with 16777216, 1 and GeneralProgress.Success
 * when run.
 */
package com.syrovia.printer;

import com.syrovia.printer.IDzPrinter.GeneralProgress;

class BondSuccessRunnable implements Runnable {

    final DzPrinter printer;

    BondSuccessRunnable(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        printer.bondFsm.changeState(16777216, 1, GeneralProgress.Success);
    }
}
