/*
 * Orders DzPrinterInfo entries by device name, then by device address when names compare equal,
 * both through StringUtils.compareIgnoreCase; other argument types throw ClassCastException.
 */
package com.syrovia.data;

import com.syrovia.common.StringUtils;

import java.util.Comparator;

class NameAddressComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareNameAddress((DzPrinterInfo) o1, (DzPrinterInfo) o2);
    }

    public int compareNameAddress(DzPrinterInfo lhs, DzPrinterInfo rhs) {
        int rt = StringUtils.compareIgnoreCase(lhs.mDeviceName, rhs.mDeviceName);
        if (rt == 0) {
            rt = StringUtils.compareIgnoreCase(lhs.mDeviceAddress, rhs.mDeviceAddress);
        }

        return rt;
    }
}
