package com.syrovia.printer;

class ScanStartRunnable implements Runnable {
    final DzPrinter printer;

    ScanStartRunnable(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        // Its only action is releasing the wake lock with true.
        printer.releaseWakeLock(true);
    }
}
