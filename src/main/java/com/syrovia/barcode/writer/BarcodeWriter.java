package com.syrovia.barcode.writer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syrovia.zxing.BarcodeFormat;
import com.syrovia.zxing.a.h;
import com.syrovia.zxing.a.i;
import com.syrovia.zxing.a.j;
import com.syrovia.zxing.a.k;
import com.syrovia.zxing.a.l;
import com.syrovia.zxing.a.m;

import java.util.Map;

/**
 * 一维条码编码（生成一维条码图、计算编码结果）
 *
 */
public class BarcodeWriter extends BaseWriter {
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
        if (format == null && hints != null) {
            format = (BarcodeFormat) hints.get("FORMAT");
        }
        // The format argument wins over the "FORMAT" hint, and CODE_128 is used when neither is
        // given.
        this.format = format == null ? BarcodeFormat.CODE_128 : format;
    }

    protected k createEncoder() {
        switch (format) {
            case CODABAR:
                return new com.syrovia.zxing.a.a();
            case CODE_39:
                return new com.syrovia.zxing.a.d();
            case CODE_93:
                return new com.syrovia.zxing.a.d.a();
            case EAN_8:
                return new i();
            case EAN_13:
                return new h();
            case ITF:
                return new j();
            case UPC_A:
                return new l();
            case UPC_E:
                return new m.a();
            case ISBN:
                return new h.a();
            case ECODE_39:
                return new com.syrovia.zxing.a.d.b();
            case ITF_14:
                return new j.b();
            case CHINA_POST:
                return new j.a();
            case MATRIX_25:
                return new j.d();
            case INDUSTRIAL_25:
                return new j.c();
            default:
                return new com.syrovia.zxing.a.b();
        }
    }

    public EncodeRequest prepareContent(String content) {
        return createEncoder().b(sanitize(content));
    }

    @Override
    protected String sanitize(String content) {
        // Null becomes an empty string, so the encoders never receive null.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    public EncodeResult encode(String content, int width, int height) {
        EncodeRequest content2 = prepareContent(content);
        content = content2.content;
        boolean[] code = null;
        try {
            // If the format's encoder throws on this content, the content is encoded again with
            // the default encoder, so the bars may not be in the requested format.
            code = createEncoder().a(content);
        } catch (Throwable e) {
            try {
                code = new com.syrovia.zxing.a.b().a(content);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        // Both encoders failed, so the result has zero size and no matrix.
        if (code == null) return new EncodeResult(content2, width, height, 0, 0, null);

        int len = code.length;
        int wid = 1;
        try {
            if (width > 0) {
                // Each module gets the same whole number of pixels, width / len, and the remainder
                // is dropped. For example, width 250 with 95 modules gives 2 pixels per module and
                // a 190-pixel row. When width is less than len, wid is 0 and no matrix is built.
                wid = width / len;
            }
            if (wid > 0) {
                // The matrix is one pixel high. Height is added only when it is rendered, by
                // copying this row.
                com.syrovia.zxing.common.b matrix = new com.syrovia.zxing.common.b(len * wid, 1);
                int ppos = 0;
                for (int i = 0; i < len; ++i, ppos += wid) {
                    if (code[i]) {
                        matrix.a(ppos, 0, wid, 1);
                    }
                }
                return new EncodeResult(content2, width, height, len, 1, matrix);
            }
            // The requested width is too small for one pixel per module. The module count is still
            // reported so the caller can size the request again.
            return new EncodeResult(content2, width, height, len, 1, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new EncodeResult(content2, width, height, 0, 0, null);
        }
    }

    public static Bitmap renderBitmap(com.syrovia.zxing.common.b matrix, int height, int onColor, int offColor) {
        int width = matrix.a();
        int pixels[] = new int[width * height];
        int ppos = 0;
        for (int i = 0; i < width; ++i, ++ppos) {
            pixels[ppos] = (matrix.a(i, 0) ? onColor : offColor);
        }
        // Rows after the first copy row 0, so only row 0 of the matrix is read.
        for (int i = 1; i < height; ++i) {
            for (int k = 0; k < width; ++k) {
                pixels[ppos++] = pixels[k];
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap renderBitmapWithRanges(com.syrovia.zxing.common.b matrix, int height, int onColor, int offColor, Iterable<Range> ranges) {
        return renderBitmapWithRangesAndBackground(matrix, height, onColor, offColor, 0, ranges);
    }

    public static Bitmap renderBitmapWithRangesAndBackground(com.syrovia.zxing.common.b matrix, int height, int onColor, int offColor, int background, Iterable<Range> ranges) {
        int ppos;
        int width = matrix.a();
        int pixels[] = new int[width * height];
        // Without ranges the whole bitmap is the background colour.
        for (ppos = 0; ppos < width; ++ppos) {
            pixels[ppos] = background;
        }

        if (ranges != null) {
            for (Range range : ranges) {
                // Range start and length are pixel columns of the matrix and must lie inside
                // 0..width-1. Columns outside every range keep the background colour.
                for (int i = range.start + range.length - 1; i >= range.start; --i) {
                    pixels[i] = (matrix.a(i, 0) ? onColor : offColor);
                }
            }
        }

        // Row 0 holds the finished pattern, and every later row copies it.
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
