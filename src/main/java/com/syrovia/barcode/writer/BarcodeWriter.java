/*
 * Turns text into a one-row, one-dimensional barcode for the format fixed at construction. encode
 * first normalises the text with prepareContent, which turns empty text into "" and adds check
 * digits or Codabar start/stop characters. It then asks createEncoder for that format's writer,
 * falls back to Code 128 when that writer throws, and widens every module to a whole number of
 * pixels in a BitMatrix one row high. The static render methods stretch that row to a given pixel
 * height as an ARGB bitmap, optionally drawing bars only inside chosen column spans.
 */
package com.syrovia.barcode.writer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.OneDimensionalCodeWriter;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;

import java.util.Map;

/**
 * 一维条码编码（生成一维条码图、计算编码结果）
 *
 */
public class BarcodeWriter extends BaseWriter {
    /**
     * A span of matrix columns from start up to, but not including, start + length that
     * renderBitmapWithRangesAndBackground copies from the matrix; columns outside every span keep
     * the background colour.
     */
    public static class Range {
        public final int start;
        public final int length;

        public Range(int start, int length) {
            this.start = start;
            this.length = length;
        }
    }

    public final BarcodeFormat format;

    public BarcodeWriter() {
        this(null, null);
    }

    public BarcodeWriter(BarcodeFormat format) {
        this(format, null);
    }

    public BarcodeWriter(BarcodeFormat format, Map<String, Object> hints) {
        super(hints);
        // An explicit format wins over the FORMAT hint. The hint value is cast directly, so
        // anything other than a BarcodeFormat there makes the constructor throw
        // ClassCastException.
        if (format == null && hints != null) {
            format = (BarcodeFormat) hints.get("FORMAT");
        }
        // With no argument and no hint the format is CODE_128, so format is never null and the
        // switches below never see null.
        this.format = format == null ? BarcodeFormat.CODE_128 : format;
    }

    /**
     * Each call builds a new writer except for the three 2-of-5 formats, which return shared
     * TwoOfFiveWriter constants. Formats not listed fall to Code128Writer. ECODE_39, ISBN and
     * ITF_14 share the writer of their base symbology, so they differ only in prepareContent.
     */
    protected OneDimensionalCodeWriter createEncoder() {
        switch (format) {
            case CODABAR:
                return new CodaBarWriter();
            case CODE_39:
            case ECODE_39:
                return new Code39Writer();
            case CODE_93:
                return new Code93Writer();
            case EAN_8:
                return new EAN8Writer();
            case EAN_13:
            case ISBN:
                return new EAN13Writer();
            case ITF:
            case ITF_14:
                return new ITFWriter();
            case UPC_A:
                // UPC-A is EAN-13 with a leading 0: the same 95 modules.
                return new OneDimensionalCodeWriter() {
                    @Override
                    public boolean[] encode(String contents) {
                        return new EAN13Writer().encode("0" + contents);
                    }
                };
            case UPC_E:
                return new UPCEWriter();
            case CHINA_POST:
                return TwoOfFiveWriter.CHINA_POST;
            case MATRIX_25:
                return TwoOfFiveWriter.MATRIX;
            case INDUSTRIAL_25:
                return TwoOfFiveWriter.INDUSTRIAL;
            default:
                return new Code128Writer();
        }
    }

    /**
     * Completes a missing check digit (EAN-13, ISBN, EAN-8, UPC-A, UPC-E, ITF-14) and adds the
     * Codabar start/stop "A" when the content has none, so the content holds what the bars show.
     */
    public EncodeRequest prepareContent(String content) {
        content = sanitize(content);
        switch (format) {
            case EAN_13:
            case ISBN:
                // Example: the 12 digits 400638133393 become 4006381333931. Content of any other
                // length, or containing non-digits, is passed on unchanged.
                return new EncodeRequest(format, withCheckDigit(content, 12));
            case EAN_8:
                return new EncodeRequest(format, withCheckDigit(content, 7));
            case UPC_A:
                return new EncodeRequest(format, withCheckDigit(content, 11));
            case ITF_14:
                return new EncodeRequest(format, withCheckDigit(content, 13));
            case UPC_E:
                // UPC-E takes the check digit of its UPC-A expansion.
                if (content.matches("[01]\\d{6}")) {
                    content += checkDigit(UPCEReader.convertUPCEtoUPCA(content));
                }
                return new EncodeRequest(format, content);
            case CODABAR:
                // The content counts as already framed only if it has at least two characters and
                // both the first and last are one of A–D, T, N, E or *, in any case. So "12345"
                // becomes "A12345A", and "" becomes "AA".
                if (!content.matches("(?i)[A-DTNE*].*[A-DTNE*]")) {
                    content = "A" + content + "A";
                }
                return new EncodeRequest(format, content);
            default:
                return new EncodeRequest(format, content);
        }
    }

    /**
     * Appends a check digit only when content is exactly length decimal digits; everything else is
     * returned as given.
     */
    private static String withCheckDigit(String content, int length) {
        return content.matches("\\d{" + length + "}") ? content + checkDigit(content) : content;
    }

    /**
     * The GS1 mod-10 check digit: weights 3 and 1 alternate from the rightmost digit.
     */
    private static int checkDigit(String digits) {
        int sum = 0;
        // The weight flips between 3 and 1 because 4 − 3 = 1 and 4 − 1 = 3. For 1234567 the sum is
        // 7·3 + 6 + 5·3 + 4 + 3·3 + 2 + 1·3 = 60.
        for (int i = digits.length() - 1, weight = 3; i >= 0; --i, weight = 4 - weight) {
            sum += (digits.charAt(i) - '0') * weight;
        }
        // The outer % 10 turns a result of 10 into 0, so a sum of 60 gives check digit 0 rather
        // than 10.
        return (10 - sum % 10) % 10;
    }

    @Override
    protected String sanitize(String content) {
        // Null becomes "", so the regex calls in prepareContent never see null.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public EncodeResult encode(String content, int width, int height) {
        EncodeRequest content2 = prepareContent(content);
        content = content2.content;
        boolean[] code = null;
        try {
            // If the format's encoder throws on this content, the content is encoded again with
            // the default encoder, and the request is marked CODE_128 to match the bars.
            code = createEncoder().encode(content);
        } catch (Throwable e) {
            try {
                // The fallback encodes the already prepared content, so a check digit or Codabar
                // frame added for the first format stays in the Code 128 bars.
                code = new Code128Writer().encode(content);
                content2 = new EncodeRequest(content2, BarcodeFormat.CODE_128);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        // Both encoders failed, so the result reports zero modules and no matrix.
        if (code == null) return new EncodeResult(content2, width, height, 0, 0, null);

        int len = code.length;
        int wid = 1;
        try {
            if (width > 0) {
                // Each module gets width / len pixels, rounded down. For example, 95 modules at
                // width 300 give 3 pixels each, a 285-pixel matrix, and 15 unused pixels. A width
                // of 0 or less keeps one pixel per module.
                wid = width / len;
            }
            // When width is below the module count, wid is 0. The result still reports len
            // modules, but no matrix, so a caller can see the smallest width that would fit.
            if (wid > 0) {
                BitMatrix matrix = new BitMatrix(len * wid, 1);
                int ppos = 0;
                for (int i = 0; i < len; ++i, ppos += wid) {
                    if (code[i]) {
                        matrix.setRegion(ppos, 0, wid, 1);
                    }
                }
                // The height argument plays no part in the matrix. It stays one pixel high, and
                // the reported height is 1 module.
                return new EncodeResult(content2, width, height, len, 1, matrix);
            }
            return new EncodeResult(content2, width, height, len, 1, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new EncodeResult(content2, width, height, 0, 0, null);
        }
    }

    public static Bitmap renderBitmap(BitMatrix matrix, int height, int onColor, int offColor) {
        int width = matrix.getWidth();
        int pixels[] = new int[width * height];
        int ppos = 0;
        // Only row 0 is built from the matrix; the loop below copies it into each further row to
        // reach the requested height.
        for (int i = 0; i < width; ++i, ++ppos) {
            pixels[ppos] = (matrix.get(i, 0) ? onColor : offColor);
        }
        for (int i = 1; i < height; ++i) {
            for (int k = 0; k < width; ++k) {
                pixels[ppos++] = pixels[k];
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap renderBitmapWithRanges(BitMatrix matrix, int height, int onColor, int offColor, Iterable<Range> ranges) {
        // Background 0 is an ARGB value with zero alpha, so columns outside every range come out
        // transparent.
        return renderBitmapWithRangesAndBackground(matrix, height, onColor, offColor, 0, ranges);
    }

    public static Bitmap renderBitmapWithRangesAndBackground(BitMatrix matrix, int height, int onColor, int offColor, int background, Iterable<Range> ranges) {
        int ppos;
        int width = matrix.getWidth();
        int pixels[] = new int[width * height];
        // Row 0 starts as background. Only columns inside a range are then overwritten with
        // onColor or offColor.
        for (ppos = 0; ppos < width; ++ppos) {
            pixels[ppos] = background;
        }

        if (ranges != null) {
            for (Range range : ranges) {
                // Overlapping ranges write the same values again, so their order does not change
                // the image.
                for (int i = range.start + range.length - 1; i >= range.start; --i) {
                    pixels[i] = (matrix.get(i, 0) ? onColor : offColor);
                }
            }
        }

        // Rows 1 to height − 1 repeat the finished row 0, so ranges only need to be applied once.
        ppos = width;
        for (int i = 1; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                pixels[ppos++] = pixels[j];
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
