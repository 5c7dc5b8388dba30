/*
 * String comparator that delegates to StringUtils.compareNullSafe, so nulls sort before any string
 * and two nulls compare equal.
 */
package com.syrovia.common;

import java.util.Comparator;

class CaseSensitiveComparator implements Comparator<String> {
    @Override
    public int compare(String object1, String object2) {
        return compareStrings(object1, object2);
    }

    public int compareStrings(String object1, String object2) {
        return StringUtils.compareNullSafe(object1, object2);
    }
}
