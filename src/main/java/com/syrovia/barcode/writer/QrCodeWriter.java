/*
 * Encodes text as a QR code with ZXing's Encoder and scales each module to a square block of
 * pixels in a BitMatrix, surrounded by a quiet margin taken from the MARGIN option. encode runs
 * prepareContent, calls Encoder.encode with the hints from buildHints, then chooses the largest
 * block size that fits the requested width and height. The error-correction level is fixed at
 * construction from the argument, the ERROR_CORRECTION option, or L.
 */
package com.syrovia.barcode.writer;

import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

/**
 * 多维条码编码（生成多维条码图、计算编码结果）
 *
 */
public class QrCodeWriter extends BaseWriter {
    public final ErrorCorrectionLevel errorCorrection;

    public QrCodeWriter() {
        this(null, null);
    }

    public QrCodeWriter(Map<String, Object> hints) {
        this(null, hints);
    }

    public QrCodeWriter(ErrorCorrectionLevel errorCorrection, Map<String, Object> hints) {
        super(hints);
        if (errorCorrection == null && hints != null) {
            Object ecLevel = hints.get("ERROR_CORRECTION");
            if (ecLevel instanceof ErrorCorrectionLevel) {
                errorCorrection = (ErrorCorrectionLevel) ecLevel;
            } else if (ecLevel instanceof Integer) {
                // An Integer is used as an index in ErrorCorrectionLevel's declaration order. An
                // index outside that range throws ArrayIndexOutOfBoundsException from the
                // constructor.
                errorCorrection = ErrorCorrectionLevel.values()[((Integer) ecLevel).intValue()];
            }
        }
        this.errorCorrection = errorCorrection == null ? ErrorCorrectionLevel.L : errorCorrection;
    }

    public EncodeRequest prepareContent(String content) {
        return new EncodeRequest(BarcodeFormat.QR_CODE, sanitize(content));
    }

    @Override
    protected String sanitize(String content) {
        // Null or empty text becomes a single space, so the encoder always has at least one
        // character to encode.
        return TextUtils.isEmpty(content) ? " " : content;
    }

    @Override
    protected Map<EncodeHintType, Object> buildHints(String content) {
        Map hints = super.buildHints(content);
        hints.remove("MARGIN");
        // QRCODE_VERSION is passed through unchanged as the fixed symbol version. Otherwise ZXing
        // picks the smallest version that fits.
        Object version = this.hints.get("QRCODE_VERSION");
        if (version != null) {
            hints.put(EncodeHintType.QR_VERSION, version);
        }
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        return hints;
    }

    @Override
    public EncodeResult encode(String content, int width, int height) {
        EncodeRequest content2 = prepareContent(content);
        content = content2.content;
        try {
            QRCode code = Encoder.encode(content, errorCorrection, buildHints(content));
            if (code == null) return new EncodeResult(content2, width, height, 0, 0, null);

            // The MARGIN value is cast to Integer. Any other type throws ClassCastException, which
            // the catch below turns into an empty result.
            Integer mar = (Integer) this.hints.get("MARGIN");
            if (mar == null) {
                mar = 0;
            }
            ByteMatrix raw = code.getMatrix();
            int w0 = raw.getWidth();
            int h0 = raw.getHeight();
            // The margin is counted in modules and added on both sides, so a 21-module symbol with
            // margin 4 is 29 modules across.
            int w1 = w0 + (mar << 1);
            int h1 = h0 + (mar << 1);
            // If the symbol cannot fit even at one pixel per module, the result reports the needed
            // module counts w1 and h1 but no matrix.
            if ((width > 0 && w1 > width) || (height > 0 && h1 > height)) {
                return new EncodeResult(content2, width, height, w1, h1, null);
            }
            int wid = 0; // width of every module
            if (width <= 0) {
                wid = Math.max(1, height / h1);
            } else if (height <= 0) {
                wid = Math.max(1, width / w1);
            } else {
                // Example: 29 modules into 300 × 200 gives min(10, 6) = 6 pixels per module and a
                // 174 × 174 matrix. Neither quotient can be 0 here, because the check above
                // ensured w1 ≤ width and h1 ≤ height.
                wid = Math.min(width / w1, height / h1);
            }
            // Margins are converted from modules to pixels with the same block size, so the symbol
            // starts mar · wid pixels in from the top and left.
            int mar0 = mar * wid;
            int mar1 = mar * wid;
            BitMatrix matrix = new BitMatrix(w1 * wid, h1 * wid);
            for (int i = 0, h = mar1; i < h0; ++i, h += wid) {
                for (int j = 0, w = mar0; j < w0; ++j, w += wid) {
                    // Only cells equal to 1 are drawn as dark blocks; every other value stays
                    // light.
                    if (raw.get(j, i) == 1) {
                        matrix.setRegion(w, h, wid, wid);
                    }
                }
            }
            return new EncodeResult(content2, width, height, w1, h1, matrix);
        } catch (Exception e) {
            e.printStackTrace();
            return new EncodeResult(content2, width, height, 0, 0, null);
        }
    }
}
