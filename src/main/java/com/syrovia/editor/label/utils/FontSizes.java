/*
 * Holds an ascending table of preset font sizes and steps through it. Lookups binary-search the
 * table with FontSizeComparator at one-decimal precision, and toText shows a preset's label or the
 * bare number. nextLarger and nextSmaller move to the neighbouring preset, clamping at 4 and 300.
 * Each FontSize carries its value and a display label fixed when it is built; a preset given a
 * resource uses that resource's text unless the language is English or the text is empty.
 */
package com.syrovia.editor.label.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.FloatValue;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.view.ResourceUtils;

import java.util.Arrays;

/**
 * 字号定义类
 */
public class FontSizes
{
    /**
     * Must stay sorted ascending, with no two values equal at one decimal, because indexOfSize
     * binary-searches it and the step methods treat its first and last entries as the limits. Its
     * labels are built during class initialization, so they follow the language current at that
     * moment.
     */
    public static final FontSize[] FONT_SIZES = new FontSize[]{ //
                    new FontSize(4.0), //
                    new FontSize(5.0, LabelResourceIds.String.DzLabelEditor_font_pound_5_0), //
                    new FontSize(5.5, LabelResourceIds.String.DzLabelEditor_font_pound_5_5), //
                    new FontSize(6.0), //
                    new FontSize(6.5, LabelResourceIds.String.DzLabelEditor_font_pound_6_5), //
                    new FontSize(7.0), //
                    new FontSize(7.5, LabelResourceIds.String.DzLabelEditor_font_pound_7_5), //
                    new FontSize(8.0), //
                    new FontSize(9.0, LabelResourceIds.String.DzLabelEditor_font_pound_9_0), //
                    new FontSize(10.0), //
                    new FontSize(10.5, LabelResourceIds.String.DzLabelEditor_font_pound_10_5), //
                    new FontSize(11.0), //
                    new FontSize(12.0, LabelResourceIds.String.DzLabelEditor_font_pound_12_0), //
                    new FontSize(14.0, LabelResourceIds.String.DzLabelEditor_font_pound_14_0), //
                    new FontSize(15.0, LabelResourceIds.String.DzLabelEditor_font_pound_15_0), //
                    new FontSize(16.0, LabelResourceIds.String.DzLabelEditor_font_pound_16_0), //
                    new FontSize(18.0, LabelResourceIds.String.DzLabelEditor_font_pound_18_0), //
                    new FontSize(20.0), //
                    new FontSize(22.0, LabelResourceIds.String.DzLabelEditor_font_pound_22_0), //
                    new FontSize(24.0, LabelResourceIds.String.DzLabelEditor_font_pound_24_0), //
                    new FontSize(26.0, LabelResourceIds.String.DzLabelEditor_font_pound_26_0), //
                    new FontSize(28.0), //
                    new FontSize(30.0), //
                    new FontSize(32.0), //
                    new FontSize(36.0, LabelResourceIds.String.DzLabelEditor_font_pound_36_0), //
                    new FontSize(40.0), //
                    new FontSize(42.0, LabelResourceIds.String.DzLabelEditor_font_pound_42_0), //
                    new FontSize(44.0), //
                    new FontSize(48.0), //
                    new FontSize(50.0), //
                    new FontSize(52.0), //
                    new FontSize(54.0, LabelResourceIds.String.DzLabelEditor_font_pound_54_0), //
                    new FontSize(56.0), //
                    new FontSize(60.0), //
                    new FontSize(64.0), //
                    new FontSize(68.0), //
                    new FontSize(70.0), //
                    new FontSize(72.0), //
                    new FontSize(76.0), //
                    new FontSize(80.0), //
                    new FontSize(84.0), //
                    new FontSize(88.0), //
                    new FontSize(92.0), //
                    new FontSize(96.0), //
                    new FontSize(100.0), //
                    new FontSize(110.0), //
                    new FontSize(120.0), //
                    new FontSize(130.0), //
                    new FontSize(140.0), //
                    new FontSize(150.0), //
                    new FontSize(160.0), //
                    new FontSize(170.0), //
                    new FontSize(180.0), //
                    new FontSize(190.0), //
                    new FontSize(200.0), //
                    new FontSize(210.0), //
                    new FontSize(220.0), //
                    new FontSize(230.0), //
                    new FontSize(240.0), //
                    new FontSize(250.0), //
                    new FontSize(260.0), //
                    new FontSize(270.0), //
                    new FontSize(280.0), //
                    new FontSize(290.0), //
                    new FontSize(300.0)};

    /**
     * Returns the preset's index, or minus the insertion point minus one, as Arrays.binarySearch
     * does; 13 is missing and would be inserted before 14 at index 13, so it returns -14. A size
     * within one-decimal precision of a preset counts as found.
     */
    public static int indexOfSize(float fontSize)
    {
        FontSize dapFontSize = new FontSize(fontSize);
        return Arrays.binarySearch(FONT_SIZES, dapFontSize, new FontSizeComparator());
    }

    public static String toText(float fontSize)
    {
        // 判断是否在预定义字号中
        int index = indexOfSize(fontSize);
        // A found preset shows its label, which may be resource text; any other size shows the
        // trimmed number.
        if (index >= 0)
            return FONT_SIZES[index].toString();
        // 返回数值格式的字号
        return FontSize.formatValue(fontSize);
    }

    public static boolean fitsMax(float fontSize)
    {
        // True only below the largest preset at one-decimal precision, so 300 itself fails;
        // fitsMin mirrors this above 4.
        return FloatValue.compare(fontSize, FONT_SIZES[FONT_SIZES.length - 1].sizeValue, 1) < 0;
    }

    public static boolean fitsMin(float fontSize)
    {
        return FloatValue.compare(fontSize, FONT_SIZES[0].sizeValue, 1) > 0;
    }

    public static float nextLarger(float fontSize)
    {
        // Sizes at or above 300 return 300. A missing size steps to its insertion point, which is
        // the first larger preset (13 gives index 13, which is 14). A found size moves to the next
        // index (12 gives index 13, which is 14). The clamp keeps the result inside the table.
        if (!fitsMax(fontSize))
            return FONT_SIZES[FONT_SIZES.length - 1].sizeValue;
        // 判断是否在预定义字号中
        int index = indexOfSize(fontSize);
        if (index < 0)
            index = -index - 1;
        else
            ++index;
        if (index >= FONT_SIZES.length)
            index = FONT_SIZES.length - 1;
        return FONT_SIZES[index].sizeValue;
    }

    public static float nextSmaller(float fontSize)
    {
        // Sizes at or below 4 return 4. A missing size takes the entry before its insertion point
        // (13 gives -(-14) - 2 = 12, which is 12). A found size takes the previous entry (12 gives
        // 11). The clamp keeps index 0 as the floor.
        if (!fitsMin(fontSize))
            return FONT_SIZES[0].sizeValue;
        // 判断是否在预定义字号中
        int index = indexOfSize(fontSize);
        if (index < 0)
            index = -index - 2;
        else
            --index;
        if (index < 0)
            index = 0;
        return FONT_SIZES[index].sizeValue;
    }

    public static class FontSize
    {
        public final float sizeValue;

        public FontSize(float fontSize)
        {
            sizeValue = fontSize;
            label = formatValue(fontSize);
        }

        public FontSize(double fontSize)
        {
            this((float) fontSize);
        }

        /**
         * English always uses the formatted number; any other language uses the resource text when
         * it is non-empty, and the number otherwise.
         */
        public FontSize(float fontSize, Object fontCN)
        {
            sizeValue = fontSize;
            switch (DzApplication.getLanguage())
            {
                case ENGLISH:
                    label = formatValue(fontSize);
                    break;
                default:
                    String fontText = ResourceUtils.toText(fontCN);
                    if (TextUtils.isEmpty(fontText))
                        label = formatValue(fontSize);
                    else
                        label = fontText;
                    break;
            }
        }

        public FontSize(double fontSize, Object fontCN)
        {
            this((float) fontSize, fontCN);
        }

        @Override
        public String toString()
        {
            return label;
        }

        @SuppressLint("DefaultLocale")
        protected static String formatValue(float fontSize)
        {
            // A trailing .0 is cut from the one-decimal text, so 10.0 reads as 10 while 10.5 stays
            // 10.5.
            String text = FloatValue.format(fontSize, 1);
            if (text.endsWith(".0"))
                text = text.substring(0, text.length() - 2);
            return text;
        }

        protected final String label;
    }
}
