/*
 * Task that calls releaseWakeLock(true) on the printer it holds when run.
 */
package com.syrovia.printer;

class WakeLockReleaseTask implements Runnable {
    final DzPrinter printer;

    WakeLockReleaseTask(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        printer.releaseWakeLock(true);
    }
}
