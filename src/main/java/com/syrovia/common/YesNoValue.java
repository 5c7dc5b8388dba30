/*
 * Converts loosely written yes/no text and other values to a boolean, and wraps one boolean in a
 * comparable value object. The parse looks only at the first non-blank character, plus a
 * two-letter check for "on". fromObject builds a new YesNoValue from booleans, integers, text and
 * related value types. equals() uses the same rules, so an instance can be compared with a
 * Boolean, a String or a RawValue.
 */
package com.syrovia.common;

import android.text.TextUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public class YesNoValue {
    /**
     * 独立于语言的字符串转换为布尔值
     *
     * @param text 要转换的字符串
     * @return 表示“是”，返回true；否则返回false。
     */
    public static boolean parseBoolean(String text) {
        return parseBooleanWithDefault(text, false);
    }

    /**
     * 独立于语言的字符串转换为布尔值
     *
     * @param text         要转换的字符串
     * @param defaultValue 默认值
     * @return 返回合法情况下的结果，非法情况下返回defaultValue。
     */
    public static boolean parseBooleanWithDefault(String text, boolean defaultValue) {
        // Null, empty and all-whitespace text skip the switch and give defaultValue; the text is
        // trimmed before its first character is read.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text = text.trim()))
            switch (text.charAt(0)) {
                // Only the first character decides, so "Yes", "true", "+" and "12" all give true.
                case 'T':
                case 't':
                case 'Y':
                case 'y':
                case '+':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    return true;
                // "No", "false", "-5" and "0.9" all give false.
                case 'F':
                case 'f':
                case 'N':
                case 'n':
                case '-':
                case '0':
                    return false;
                // "on" and "ON" give true, while "off" and a lone "o" give false; any other first
                // letter, such as "x", falls through to defaultValue.
                case 'O':
                case 'o':
                    if (text.length() == 1)
                        return false;

                    return text.charAt(1) == 'n' || text.charAt(1) == 'N';
            }

        return defaultValue;
    }

    /**
     * 独立于语言的字符串转换为布尔值
     *
     * @param text 要转换的字符串
     * @return 返回合法情况下的结果，非法情况下返回false。
     */
    public static boolean parseLenient(String text) {
        return parseLenientWithDefault(text, false);
    }

    /**
     * 独立于语言的字符串转换为布尔值
     *
     * @param text         要转换的字符串
     * @param defaultValue 默认值
     * @return 返回合法情况下的结果，非法情况下返回defaultValue。
     */
    public static boolean parseLenientWithDefault(String text, boolean defaultValue) {
        // Follows the same rules as parseBooleanWithDefault, so the two names are interchangeable.
        return parseBooleanWithDefault(text, defaultValue);
    }

    /**
     * 工具方法：将Object对象转换为YesNoValue，以便进行比较计算，避免大量的重复代码。
     *
     * @param value 用来比较的原始对象。
     * @return 返回值可能为null。
     */
    @SuppressWarnings("RedundantIfStatement")
    public static YesNoValue fromObject(Object value) {
        // Null, an unknown type, blank text or a RawValue with empty text gives null rather than
        // false. An Integer or IntValue is yes when nonzero, so -3 is yes. Non-blank text always
        // gives an instance, with "abc" read as false.
        if (value == null)
            return null;
        else if (value instanceof YesNoValue)
            return new YesNoValue(((YesNoValue) value).value);
        else if (value instanceof Boolean)
            return new YesNoValue((Boolean) value);
        else if (value instanceof IntValue)
            return new YesNoValue(((IntValue) value).value != 0);
        else if (value instanceof Integer)
            return new YesNoValue((Integer) value != 0);
        else if (value instanceof RawValue && !TextUtils.isEmpty(((RawValue) value).value))
            return new YesNoValue(parseBoolean(((RawValue) value).value));
        else if (value instanceof String) {
            String text = ((String) value).trim();
            if (!TextUtils.isEmpty(text))
                return new YesNoValue(parseBoolean(text));
        }

        return null;
    }

    // Public and mutable; hashCode() and equals() depend on it.
    public boolean value;

    /**
     * 初始化成员函数。
     */
    public YesNoValue() {
    }

    public YesNoValue(boolean value) {
        this.value = value;
    }

    public boolean matches(YesNoValue other) {
        return other != null && this.value == other.value;
    }

    public boolean matchesBoolean(Boolean other) {
        return other != null && this.value == other;
    }

    public boolean matchesText(String other) {
        // Empty text never matches; other text unknown to the parser reads as false, so "abc"
        // matches a false value.
        return !TextUtils.isEmpty(other) && this.value == parseLenient(other);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;

        // Compares by parsed meaning, so a yes value equals Boolean.TRUE, "Y" and a RawValue
        // holding "1".
        if (object instanceof YesNoValue)
            return matches((YesNoValue) object);
        else if (object instanceof Boolean)
            return matchesBoolean((Boolean) object);
        else if (object instanceof RawValue)
            return matchesText(((RawValue) object).value);
        else if (object instanceof String)
            return matchesText((String) object);
        else
            return super.equals(object);
    }

    @Override
    public String toString() {
        return this.value ? "yes" : "no";
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode() returns for true and false, so an
        // instance hashes like the Boolean it equals.
        return this.value ? 1231 : 1237;
    }
}
