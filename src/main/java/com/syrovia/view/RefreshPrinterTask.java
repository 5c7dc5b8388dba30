/*
 * Work posted by PrinterListRefreshHandler that checks the current printer and its state. It then
 * calls either refreshItems or refreshList on the activity, and finally clears the handler's
 * refreshScheduled flag.
 */
package com.syrovia.view;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;

class RefreshPrinterTask implements Runnable
{
    final PrinterListRefreshHandler handler;

    /**
     * Constructor
     */
    RefreshPrinterTask(PrinterListRefreshHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        DzPrinterInfo info = DzPrinterManager.getCurrentPrinter();
        if (info != null)
        {
            // A printer that is Disconnected or Connecting only refreshes the items; any other
            // state refreshes the list with the current printer info.
            switch (DzPrinterManager.getPrinterState())
            {
                case Disconnected:
                case Connecting:
                    handler.activity.refreshItems();
                    break;
                default:
                    handler.activity.refreshList(info);
                    break;
            }
        }
        else
        {
            handler.activity.refreshItems();
        }
        // The flag is reset last, so until the refresh is done, new messages are dropped instead
        // of queuing another task.
        handler.refreshScheduled = false;
    }
}
