/*
 * Coalesces messages 11, 12 and 13 into a single RefreshPrinterTask posted 100 ms later.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handler for message received
 */
@SuppressLint("HandlerLeak")
class PrinterListRefreshHandler extends Handler
{
    final PrinterListActivity activity;
    /**
     * Set here when a refresh is posted and reset by RefreshPrinterTask after it runs; for
     * example, three messages arriving within 100 ms lead to only one refresh.
     */
    boolean refreshScheduled = false;

    /**
     * Constructor
     */
    PrinterListRefreshHandler(PrinterListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 11:
            case 12:
            case 13:
                if (!refreshScheduled)
                {
                    refreshScheduled = true;
                    postDelayed(new RefreshPrinterTask(this), 100);
                }
                break;
        }
    }
}
