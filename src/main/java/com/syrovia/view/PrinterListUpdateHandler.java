/*
 * Routes discovery messages to the activity: message 82 passes the PrinterDevice.PrinterAddress in
 * obj to onPrinterFound, while messages 83 and 84 both end discovery through stopDiscovery(false).
 * Any other message code is ignored.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.syrovia.printer.PrinterDevice;

/**
 * Handler for message received
 */
@SuppressLint("HandlerLeak")
class PrinterListUpdateHandler extends Handler
{
    final PrinterListActivity activity;

    /**
     * Constructor
     */
    PrinterListUpdateHandler(PrinterListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 82:
                // For message 82, obj must be a PrinterAddress, or the cast throws a
                // ClassCastException.
                activity.onPrinterFound((PrinterDevice.PrinterAddress) msg.obj);
                break;

            case 83:
            case 84:
                activity.stopDiscovery(false);
                break;
        }
    }
}
