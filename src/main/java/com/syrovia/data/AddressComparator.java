/*
 * Orders DzPrinterInfo entries by device address through StringUtils.compareIgnoreCase; compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.syrovia.data;

import com.syrovia.common.StringUtils;

import java.util.Comparator;

class AddressComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareAddress((DzPrinterInfo) o1, (DzPrinterInfo) o2);
    }

    public int compareAddress(DzPrinterInfo lhs, DzPrinterInfo rhs) {
        int rt = StringUtils.compareIgnoreCase(lhs.mDeviceAddress, rhs.mDeviceAddress);
        return rt;
    }
}
