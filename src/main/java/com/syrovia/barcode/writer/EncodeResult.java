package com.syrovia.barcode.writer;

import com.google.zxing.common.BitMatrix;

/**
 * Encode result
 *
 */
public class EncodeResult {
    /**
     * the parsed content
     */
    public final BaseWriter.EncodeRequest content;
    /**
     * These are the sizes the caller asked for, which can differ from the module counts below.
     */
    public final int requestedWidth;
    public final int requestedHeight;
    /**
     * barcode width in module count
     */
    public final int width;
    /**
     * barcode height in module count
     */
    public final int height;
    /**
     * encode matrix
     */
    public final BitMatrix matrix;

    public EncodeResult(BaseWriter.EncodeRequest content, int requestedWidth, int requestedHeight, int width, int height, BitMatrix matrix) {
        this.content = content;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        // This is 0 when encoding failed. It can be non-zero with a null matrix when the requested
        // size was too small.
        this.width = width;
        this.height = height;
        this.matrix = matrix;
    }
}
