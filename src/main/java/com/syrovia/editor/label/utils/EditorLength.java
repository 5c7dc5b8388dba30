/*
 * Length value built on FloatValue with precision 3. It is shown with two decimals in one of three
 * ways: unchanged, followed by a space and the str_mm string, or with trailing zeros trimmed. The
 * static helpers format at two or three decimals, compare at three, and fill in the length range
 * hint.
 */
package com.syrovia.editor.label.utils;

import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.view.ResourceUtils;

/**
 * 定义长度类型的数据
 */
public class EditorLength extends FloatValue
{
    public static final EditorLength INSTANCE = new EditorLength();

    public enum ShownType
    {
        Simple, Normal, Normal_MM
    }

    /**
     * 构造函数
     */
    public EditorLength()
    {
    }

    public EditorLength(FloatValue src)
    {
        super(src);
    }

    public EditorLength(float v)
    {
        super(v);
    }

    public EditorLength(double v)
    {
        super(v);
    }

    @Override
    public int getPrecision()
    {
        return 3;
    }

    public String format(ShownType type)
    {
        String text = super.formatDecimals(2);
        // Normal has no case here, so it returns the two-decimal text as it is.
        switch (type)
        {
            case Normal_MM:
                text = text + mmSuffix;
                break;
            case Simple:
                // Trims only when a dot follows at least one digit, so integer text such as 100
                // keeps its zeros; 12.50 becomes 12.5 and 3.00 becomes 3.
                if (text.indexOf('.') > 0)
                {
                    while (text.endsWith("0"))
                        text = text.substring(0, text.length() - 1);

                    if (text.endsWith("."))
                        text = text.substring(0, text.length() - 1);
                }
                break;
        }
        return text;
    }

    public String formatSimple()
    {
        return format(ShownType.Simple);
    }

    public String formatWithMm()
    {
        return format(ShownType.Normal_MM);
    }

    public static String formatThreeDecimals(float f)
    {
        return FloatValue.format(f, 3);
    }

    public static String formatTwoDecimals(float f)
    {
        return FloatValue.format(f, 2);
    }

    public static String lengthRangeHint(int min, int max)
    {
        return ResourceUtils.getStringFormatted(LabelResourceIds.String.DzLabelEditor_length_range_hint, new Object[]{min, max});
    }

    public static boolean isEqualLength(float len1, float len2)
    {
        return FloatValue.isEqual(len1, len2, 3);
    }

    public static int compareLength(float len1, float len2)
    {
        return FloatValue.compare(len1, len2, 3);
    }

    /**
     * Resolved once, at class initialization, so later changes to the resource lookup do not reach
     * it.
     */
    public static final String mmSuffix = " " + ResourceUtils.getString2(LabelResourceIds.String.str_mm);
}
