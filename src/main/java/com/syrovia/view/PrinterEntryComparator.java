/*
 * Sorts menu items so that printer items come after all other items, while printer items are
 * ordered among themselves by DzPrinterInfo.sComparatorByName; two non-printer items compare as
 * equal.
 */
package com.syrovia.view;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.view.menu.Item;

import java.util.Comparator;

class PrinterEntryComparator implements Comparator
{
    @Override
    public int compare(Object object1, Object object2)
    {
        return compareByName((Item) object1, (Item) object2);
    }

    public int compareByName(Item object1, Item object2)
    {
        if (object1 instanceof PrinterListActivity.PrinterItem)
        {
            if (object2 instanceof PrinterListActivity.PrinterItem)
            {
                return DzPrinterInfo.sComparatorByName.compare(((PrinterListActivity.PrinterItem) object1).printerInfo, ((PrinterListActivity.PrinterItem) object2).printerInfo);
            }
            // For example, a printer item compared with any other kind of item returns 1, so the
            // printer sorts later.
            return 1;
        }

        if (object2 instanceof PrinterListActivity.PrinterItem)
        {
            return -1;
        }

        return 0;
    }
}
