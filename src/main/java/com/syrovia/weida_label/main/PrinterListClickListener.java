/*
 * Click listener that launches the printer list activity from the main activity, with null as the
 * second argument.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.PrinterListActivity;

class PrinterListClickListener implements View.OnClickListener {

    final MainActivity activity;

    PrinterListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrinterListActivity.launch(activity, null);
    }
}
