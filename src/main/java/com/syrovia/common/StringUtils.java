/*
 * Static string helpers that mostly accept null without throwing and often return null or empty
 * input unchanged, plus GBK byte decoding, splitting, joining and a character substitution. An
 * instance instead wraps one nullable value, and its toString, hashCode and equality treat null
 * and "" alike as empty.
 */
package com.syrovia.common;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * 字符串扩展方法
 *
 */
public class StringUtils {

    public static final Logger2 logger = Logger2.getLogger("DzCommon");


    public static boolean equalsNullSafe(String src, String des) {
        // Two nulls are equal, and null never equals a non-null string.
        return src == null ? des == null : src.equals(des);
    }

    public static boolean objectEquals(Object src, Object des) {
        // Same null rule for any objects; src.equals never receives null.
        return src == null ? des == null : (des == null ? false : src.equals(des));
    }

    /**
     * 字符串比较
     */
    public static boolean equalsIgnoreCase(String src, String des) {
        return src == null ? des == null : src.equalsIgnoreCase(des);
    }

    /**
     * 字符串比较
     */
    public static int compareNullSafe(String src, String des) {
        // Null sorts before every string and two nulls give 0, so compareNullSafe(null, "a") is
        // -1.
        return src == null ? (des == null ? 0 : -1) : des == null ? 1 : src.compareTo(des);
    }

    public static int compareIgnoreCase(String src, String des) {
        // Same null order; otherwise case is ignored.
        return src == null ? (des == null ? 0 : -1) : des == null ? 1 : src.compareToIgnoreCase(des);
    }

    public static Comparator<String> caseSensitiveOrder = new CaseSensitiveComparator();
    public static Comparator<String> ignoreCaseOrder = new IgnoreCaseComparator();

    /**
     * 字符串防空
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Trims white space and NULs (trim drops every char up to ' '), then one trailing "/".
     */
    public static String normalize(String value) {
        if (value != null) {
            value = value.trim();
            // Only one slash goes: " a// " becomes "a/".
            if (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * 取指定索引到末尾的字符串
     */
    public static String substringFrom(String src, int start) {
        if (!TextUtils.isEmpty(src)) {
            // Null and "" return as given, and a start at or past the end gives "".
            src = start >= src.length() ? "" : src.substring(start);
        }
        return src;
    }

    /**
     * 取指定索引范围的字符串
     */
    public static String substringRange(String src, int start, int end) {
        if (!TextUtils.isEmpty(src)) {
            // An end that is negative or not below the length means "to the end": ("hello", 1, 10)
            // gives "ello", while ("hello", 1, 3) gives "el".
            src = start >= src.length() ? "" : end >= 0 && end < src.length() ? src.substring(start, end) : src.substring(start);
        }
        return src;
    }

    /**
     * 根据资源ID获取文本内容
     */
    public static String formatResource(int resourceId, Object... args) {
        return formatString(DzApplication.getContext(), resourceId, args);
    }

    /**
     * 根据资源ID获取对应的资源文本内容
     */
    public static String formatString(Context context, int resId, Object... args) {
        String ret = "";
        try {
            // Any failure, such as a missing resource or too few args, is logged and gives "".
            ret = String.format(context.getResources().getString(resId), args);
        } catch (Throwable e) {
            logger.error("", "DzString.format(.., %d, ..) failed for %s", resId, e.toString());
        }

        return ret;
    }

    /**
     * 转换成大写
     */
    public static String toUpperCase(String value) {
        // Uses the default locale, so results can vary with the device language; null and "" pass
        // through.
        return !TextUtils.isEmpty(value) ? value.toUpperCase(Locale.getDefault()) : value;
    }

    /**
     * 转换成大写
     */
    public static String toUpper(String value) {
        return toUpperCase(value);
    }

    /**
     * 解析字节数组
     */
    public static String decodeBytes(byte[] bytes) {
        // Decodes the whole array as GBK, and null stays null.
        return bytes == null ? null : decodeBytesRange(bytes, 0, bytes.length);
    }

    /**
     * 解析字节数组某一个范围字节内容
     */
    public static String decodeBytesRange(byte[] bytes, int start, int length) {
        return decodeBytesWithCharset(bytes, start, length, "GBK");
    }

    /**
     * 解析字节数组某一个范围字节内容而且按照指定字符编码格式转换
     */
    public static String decodeBytesWithCharset(byte[] bytes, int start, int length, String charset) {
        String ret = null;

        // A bad range or a null array gives null instead of throwing.
        if (bytes != null && start >= 0 && length >= 0 && start + length <= bytes.length) {
            try {
                for (int i = 0; i < length; i++) {
                    // Bytes from the first 0 onward are dropped, so a three-byte array with 0 at
                    // index 1 decodes only one byte.
                    if (bytes[start + i] == 0) {
                        length = i; // 此时应该将后续的字节全部丢弃掉。
                        break;
                    }
                }
                ret = new String(bytes, start, length, charset);
            } catch (Throwable e) {
                // An unsupported charset name is printed and leaves the result null.
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 转换成字符串而且当对象空的时候也返回字符串
     */
    public static String toStringOrNull(Object value) {
        // Null becomes the text "(null)", not null or "".
        return value == null ? "(null)" : value.toString();
    }

    /**
     * 使用字符'|'、';'、','分隔符分隔字符串，返回分割数组
     */
    public static String[] splitDelimiters(String value) {
        // The backslash escapes the pipe in the regex class that splitByChars builds, so this
        // splits on '|', ';' and ','.
        return value == null ? null : splitByChars(value, "\\|;,");
    }

    public static ArrayList<String> splitUnique(String value) {
        // Null gives an empty list, not null. Pieces are trimmed, empty ones are skipped, and only
        // the first spelling of each case-insensitive duplicate is kept, in input order: "a; B
        // ,A|b" gives [a, B].
        ArrayList<String> list = new ArrayList<String>();

        if (value != null) {
            String[] items = StringUtils.splitDelimiters(value);
            if (items != null && items.length > 0) {
                // Only used to remember the upper-cased keys already taken.
                HashMap<String, String> settings = new HashMap<String, String>();
                for (String item : items) {
                    item = item.trim();
                    if (!TextUtils.isEmpty(item)) {
                        String key = StringUtils.toUpper(item);
                        if (!settings.containsKey(key)) {
                            settings.put(key, item);
                            list.add(item);
                        }
                    }
                }
            }
        }

        return list;
    }

    public static String[] splitByChar(String value, char separator) {
        // Wrapping the char in a regex class makes '.' or '|' split literally. String.split drops
        // trailing empty pieces, so "a.b." split on '.' gives [a, b].
        return value == null ? null : value.split("[" + separator + "]");
    }

    public static String[] splitByChars(String value, CharSequence chars) {
        if (value == null) {
            return null;
        }
        // Null or empty chars gives a one-element array holding the whole value.
        if (!TextUtils.isEmpty(chars)) {
            String pattern = "";
            for (int i = 0; i < chars.length(); i++) {
                pattern += "|" + chars.charAt(i);
            }
            return value.split("[" + pattern.substring(1) + "]");
        }
        return new String[]{value.toString()};
    }

    public static String joinInts(int[] numbers) {
        // {1, 2, 3} gives "1;2;3".
        return joinIntsWithSeparator(";", numbers);
    }

    /**
     * 转换成制定的分割符的整形数组
     */
    public static String joinIntsWithSeparator(String separator, int[] numbers) {
        if (numbers != null) {
            String result = "";
            for (Integer item : numbers) {
                // Each number is prefixed with the separator, and the first separator is cut off
                // afterwards. An empty array gives "", and null gives null.
                result += separator + (item == null ? "" : item.toString());
            }
            return TextUtils.isEmpty(result) ? "" : result.substring(separator.length());
        }
        return null;
    }

    /**
     * 转换成重复多次的字符串
     */
    public static String repeatChar(char c, int count) {
        // A zero or negative count gives "".
        if (count > 0) {
            StringBuilder builder = new StringBuilder(count);
            for (int i = 0; i < count; i++) {
                builder.append(c);
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    public static String padLeftZeros(int value, int count) {
        String valueString = Integer.toString(value);
        // (7, 3) gives "007"; longer values stay whole, so (1234, 2) gives "1234".
        if (valueString.length() < count) {
            valueString = repeatChar('0', count - valueString.length()) + valueString;
        }
        return valueString;
    }

    public static String removeSuffixIgnoreCase(String src, String suffix) {
        return removeSuffix(src, suffix, true);
    }

    public static String removeSuffix(String src, String suffix, boolean ignoreCase) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(suffix) && src.length() >= suffix.length()) {
            // With ignoreCase the tail is compared by compareToIgnoreCase. Only one copy is
            // removed: ("a.TXT.txt", ".txt", true) gives "a.TXT". Empty inputs, or a suffix longer
            // than src, return src unchanged.
            boolean isMatch = ignoreCase ? src.substring(src.length() - suffix.length()).compareToIgnoreCase(suffix) == 0 : src.endsWith(suffix);
            if (isMatch) {
                src = src.substring(0, src.length() - suffix.length());
            }
        }
        return src;
    }

    public static String urlEncode(String src) {
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+'; null and "" pass through.
        return !TextUtils.isEmpty(src) ? URLEncoder.encode(src) : src;
    }

    public static String mapCharTable(String value) {
        if (!TextUtils.isEmpty(value)) {
            StringBuilder builder = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                // Digits take table indices 0 to 9, upper case 10 to 35, lower case 36 to 61, '_'
                // 62 and '$' 63, so CHAR_TABLE needs 64 chars. Any other char is copied as it is.
                if (ch >= '0' && ch <= '9') {
                    ch = CHAR_TABLE.charAt(ch - '0');
                } else if (ch >= 'A' && ch <= 'Z') {
                    ch = CHAR_TABLE.charAt(ch - 'A' + 10);
                } else if (ch >= 'a' && ch <= 'z') {
                    ch = CHAR_TABLE.charAt(ch - 'a' + 10 + 26);
                } else if (ch == '_') {
                    ch = CHAR_TABLE.charAt(10 + 26 + 26);
                } else if (ch == '$') {
                    ch = CHAR_TABLE.charAt(10 + 26 + 26 + 1);
                }

                builder.append(ch);
            }

            value = builder.toString();
        }

        return value;
    }

    public static String toHashKey(String value) {
        // The '@' is appended before hashing, so null and "" give the same key.
        return StringTransformer.md5(nullToEmpty(value) + "@"); // 增加一个尾随字符后再转换
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    protected static final String CHAR_TABLE = "BgZvPNjyXiH0fJGoEAuDkxR5U4bMrhOsa8_2WQznmC1T96KqedFwlSV$I3pL7cYt";

    /**
     * Value wrapped by an instance; null and "" both count as empty.
     */
    public String value = null;

    @Override
    public String toString() {
        return nullToEmpty(value);
    }

    @Override
    public int hashCode() {
        // Null hashes as "", which matches equality, since equality treats both as empty.
        return value == null ? "".hashCode() : value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        // A null argument equals an empty wrapper, a String is compared by its text, and other
        // types fall back to identity.
        if (obj == null) {
            result = isEmpty();
        } else if (obj instanceof StringUtils) {
            result = equalsOther((StringUtils) obj);
        } else if (obj instanceof String) {
            result = equalsString((String) obj);
        } else {
            result = super.equals(obj);
        }

        return result;
    }

    public boolean equalsOther(StringUtils other) {
        boolean result = false;

        // Null, "" and a null wrapper are all one empty value, while non-empty values compare
        // exactly, case included.
        if (other == null) {
            result = isEmpty();
        } else if (isEmpty()) {
            result = other.isEmpty();
        } else if (other.isEmpty()) {
            result = false;
        } else {
            result = value.equals(other.value);
        }

        return result;
    }

    public boolean equalsString(String other) {
        boolean result = false;

        // An empty or null String matches only an empty wrapper.
        if (TextUtils.isEmpty(other)) {
            result = isEmpty();
        } else if (isEmpty()) {
            result = false;
        } else {
            result = value.equals(other);
        }

        return result;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(value);
    }

}
