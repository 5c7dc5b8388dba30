/*
 * Runnable that, when run, hands the chosen printer info back to the activity through onOk,
 * passing the activity's own listActivity field along with it.
 */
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
        activity.onOk(activity.listActivity, info);
    }
}
