/*
 * Orders FontSizes.FontSize objects by sizeValue at one-decimal precision through
 * FloatValue.compare; FontSizes.indexOfSize binary-searches with it.
 */
package com.syrovia.editor.label.utils;

import com.syrovia.common.FloatValue;

import java.util.Comparator;

class FontSizeComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareSizes((FontSizes.FontSize) o1, (FontSizes.FontSize) o2);
    }

    public int compareSizes(FontSizes.FontSize fs1, FontSizes.FontSize fs2)
    {
        return FloatValue.compare(fs1.sizeValue, fs2.sizeValue, 1);
    }
}
