/*
 * Turns a digit string into a module pattern for three 2-of-5 variants, each a shared instance
 * that pairs a digit width table with start and stop width strings. encode checks the digits, then
 * joins start, one table entry per digit, and stop into a single width string. It sums the widths
 * to size the array and expands each width into that many modules, alternating bar and space.
 */
package com.syrovia.barcode.writer;

import com.google.zxing.oned.OneDimensionalCodeWriter;

/**
 * 2 of 5 条码编码（China Post、Matrix、Industrial），不含校验位
 *
 */
public class TwoOfFiveWriter extends OneDimensionalCodeWriter {
    /**
     * Indexed by digit value; each entry has six widths, so each digit adds three bars and three
     * spaces.
     */
    private static final String[] MATRIX_DIGITS = {"113311", "311131", "131131", "331111", "113131",
            "313111", "133111", "111331", "311311", "131311"};
    /**
     * Ten widths per entry, so each digit adds five bars and five spaces.
     */
    private static final String[] INDUSTRIAL_DIGITS = {"1111313111", "3111111131", "1131111131", "3131111111", "1111311131",
            "3111311111", "1131311111", "1111113131", "3111113111", "1131113111"};

    public static final TwoOfFiveWriter CHINA_POST = new TwoOfFiveWriter(MATRIX_DIGITS, "1111", "311");
    public static final TwoOfFiveWriter MATRIX = new TwoOfFiveWriter(MATRIX_DIGITS, "411111", "41111");
    public static final TwoOfFiveWriter INDUSTRIAL = new TwoOfFiveWriter(INDUSTRIAL_DIGITS, "313111", "31113");

    private final String[] digits;
    private final String start;
    private final String stop;

    private TwoOfFiveWriter(String[] digits, String start, String stop) {
        this.digits = digits;
        this.start = start;
        this.stop = stop;
    }

    /**
     * Every character of a width string is one element, bar and space in turn, starting with a
     * bar, of that many modules.
     */
    @Override
    public boolean[] encode(String contents) {
        checkNumeric(contents);
        StringBuilder widths = new StringBuilder(start);
        for (int i = 0; i < contents.length(); ++i) {
            // checkNumeric has already ensured each character is a digit, so subtracting '0' gives
            // an index from 0 to 9.
            widths.append(digits[contents.charAt(i) - '0']);
        }
        widths.append(stop);
        int length = 0;
        // Example: CHINA_POST encoding "0" joins "1111", "113311" and "311", whose widths add up
        // to 4 + 10 + 5 = 19 modules.
        for (int i = 0; i < widths.length(); ++i) {
            length += widths.charAt(i) - '0';
        }
        boolean[] result = new boolean[length];
        for (int i = 0, pos = 0; i < widths.length(); ++i) {
            for (int n = widths.charAt(i) - '0'; n > 0; --n) {
                // Even positions are bars across the whole string; this stays aligned because
                // every start string and table entry has an even length, so each digit begins on a
                // bar.
                result[pos++] = i % 2 == 0;
            }
        }
        return result;
    }
}
