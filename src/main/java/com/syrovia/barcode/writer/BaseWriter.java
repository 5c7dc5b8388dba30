/*
 * Shared base of the barcode writers: it keeps a string-keyed option map given at construction and
 * defines EncodeRequest, the value that records normalised content and the format actually drawn.
 * Its helpers turn those options into ZXing EncodeHintType hints and turn a BitMatrix into an ARGB
 * bitmap. Subclasses supply sanitize, which buildHints calls to choose the character set, and
 * encode, which the one-argument encode calls with width and height 0.
 */
package com.syrovia.barcode.writer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 条码处理基类
 *
 */
public abstract class BaseWriter {
    /**
     * Immutable. Each copy constructor replaces one or two fields and carries the rest over from
     * the given request.
     */
    public static class EncodeRequest {
        public final BarcodeFormat format;
        public final String content;
        public final boolean withChecksum;
        public final boolean withGuards;
        public final boolean withText;
        public final boolean withExtra;

        public EncodeRequest(BarcodeFormat format, String content) {
            this(format, content, false, false, false, false);
        }

        /**
         * Here withText is the fourth parameter, while in the six-argument form withGuards is.
         * This form always sets withGuards to false.
         */
        public EncodeRequest(BarcodeFormat format, String content, boolean withChecksum, boolean withText, boolean withExtra) {
            this(format, content, withChecksum, false, withText, withExtra);
        }

        public EncodeRequest(BarcodeFormat format, String content, boolean withChecksum, boolean withGuards, boolean withText, boolean withExtra) {
            this.format = format;
            this.content = content;
            this.withChecksum = withChecksum;
            this.withGuards = withGuards;
            this.withText = withText;
            this.withExtra = withExtra;
        }

        public EncodeRequest(EncodeRequest request, BarcodeFormat format) {
            this(format, request.content, request.withChecksum, request.withGuards, request.withText, request.withExtra);
        }

        public EncodeRequest(EncodeRequest request, boolean withGuards) {
            this(request.format, request.content, request.withChecksum, withGuards, request.withText, request.withExtra);
        }

        public EncodeRequest(EncodeRequest request, String content, boolean withGuards) {
            this(request.format, content, request.withChecksum, withGuards, request.withText, request.withExtra);
        }

        public EncodeRequest(EncodeRequest request, String content, boolean withChecksum, boolean withGuards) {
            this(request.format, content, withChecksum, withGuards, request.withText, request.withExtra);
        }
    }
    /**
     * The caller's map is kept as the same object, so entries changed later are seen by later
     * encode calls. Keys read here and in subclasses: FORMAT, MARGIN, CHARACTER_SET,
     * ERROR_CORRECTION and QRCODE_VERSION.
     */
    protected final Map<String, Object> hints;

    protected BaseWriter(Map<String, Object> hints) {
        if (hints == null) {
            this.hints = new HashMap<String, Object>();
        } else {
            this.hints = hints;
        }
    }

    public EncodeResult encode(String content) {
        // A width and height of 0 let each subclass pick one pixel per module.
        return encode(content, 0, 0);
    }

    public abstract EncodeResult encode(String content, int width, int height);

    protected abstract String sanitize(String content);

    public static boolean isLatin1(String content) {
        // True for null or empty text, or when no character lies at U+0100 or above. Surrogate
        // halves are in that range, so any character outside the Basic Multilingual Plane also
        // gives false.
        return TextUtils.isEmpty(content) || !Pattern.compile("[\u0100-\uffff]").matcher(content).find();
    }

    protected Map<EncodeHintType, Object> buildHints(String content) {
        Map hints = new HashMap<EncodeHintType, Object>();
        Object margin = this.hints.get("MARGIN");
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        } else {
            // With no MARGIN option, ZXing gets a margin of 0 rather than its own default.
            hints.put(EncodeHintType.MARGIN, 0);
        }

        // An explicit CHARACTER_SET wins. Otherwise "café" gets ISO-8859-1, and text with a
        // character such as "条" gets UTF-8.
        Object charset = this.hints.get("CHARACTER_SET");
        if (charset != null) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        } else if (isLatin1(sanitize(content))) {
            hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        } else {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }

        return hints;
    }

    public static Bitmap matrixToBitmap(BitMatrix matrix, int onColor, int offColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int pixels[] = new int[width * height];
        for (int y = 0, z = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x, ++z) {
                // Pixels are filled row by row; z is the running index y · width + x that
                // setPixels expects with a stride of width.
                pixels[z] = (matrix.get(x, y) ? onColor : offColor);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
