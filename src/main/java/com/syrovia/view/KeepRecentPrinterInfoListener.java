/*
 * Menu button that calls DzPrinterInfo.keepPrinterInfoCount with 3 and then has the activity
 * rebuild its list.
 */
package com.syrovia.view;

import android.view.View;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.view.menu.ButtonItem;

class KeepRecentPrinterInfoListener extends ButtonItem
{
    final PrinterListActivity activity;

    KeepRecentPrinterInfoListener(PrinterListActivity activity, Object data)
    {
        super(data);
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        DzPrinterInfo.keepPrinterInfoCount(3);
        // The rebuild runs after the trim, so the shown list is built from the stored printer info
        // as it stands after that call.
        activity.rebuildList();
    }
}
