/*
 * Runnable that ends the whole process with System.exit(0) when run.
 */
package com.syrovia.weida_label.main;

class ExitAppRunnable implements Runnable {

    final MainActivity activity;

    ExitAppRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        System.exit(0);
    }


}
