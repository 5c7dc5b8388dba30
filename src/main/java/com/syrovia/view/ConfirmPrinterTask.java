package com.syrovia.view;

import com.syrovia.data.DzPrinterInfo;

class ConfirmPrinterTask implements Runnable
{
    final PrinterListActivity activity;
    private final DzPrinterInfo info;

    /**
     * Constructor
     */
    ConfirmPrinterTask(PrinterListActivity activity, DzPrinterInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The screen hands the info to the callback's onOk once it is destroyed.
        activity.listActivity.finishOk(info);
        activity.listActivity.finish();
    }
}
