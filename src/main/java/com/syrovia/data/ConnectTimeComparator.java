/*
 * Orders DzPrinterInfo entries by connect time, greatest first, and breaks ties by device address
 * in ascending order, both through StringUtils.compareIgnoreCase.
 */
package com.syrovia.data;

import com.syrovia.common.StringUtils;

import java.util.Comparator;

class ConnectTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareConnectTime((DzPrinterInfo) o1, (DzPrinterInfo) o2);
    }

    public int compareConnectTime(DzPrinterInfo lhs, DzPrinterInfo rhs)
    {
        int rt = StringUtils.compareIgnoreCase(lhs.mConnectTime, rhs.mConnectTime);

        if (rt == 0) {
            rt = StringUtils.compareIgnoreCase(lhs.mDeviceAddress, rhs.mDeviceAddress);
        } else {
            // Negating flips only the time comparison to descending; the address tiebreak above
            // keeps its normal sign.
            rt = -rt;
        }

        return rt;
    }
}
