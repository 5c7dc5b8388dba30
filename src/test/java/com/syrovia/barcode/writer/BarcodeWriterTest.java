/*
 * Encodes sample content with the barcode writer and compares the completed content and the drawn
 * modules with expected values.
 */
package com.syrovia.barcode.writer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeWriterTest {

    @Test
    public void checkDigitsAndCodabarGuardsAreCompleted() {
        // Each case: format, input, content after completion, and matrix width in modules. For
        // 690123456789 the digits in odd places sum to 26 and those in even places to 34, 26 + 3 ×
        // 34 = 128, so the check digit is 10 - 8 = 2; Codabar gets start and stop character A.
        Object[][] cases = {
                {BarcodeFormat.EAN_13, "690123456789", "6901234567892", 95},
                {BarcodeFormat.ISBN, "978030640615", "9780306406157", 95},
                {BarcodeFormat.EAN_8, "9638507", "96385074", 67},
                {BarcodeFormat.UPC_A, "03600029145", "036000291452", 95},
                {BarcodeFormat.UPC_E, "0425261", "04252614", 51},
                {BarcodeFormat.ITF_14, "1540014128876", "15400141288763", 135},
                {BarcodeFormat.CODABAR, "12345", "A12345A", 71},
        };
        for (Object[] c : cases) {
            EncodeResult result = new BarcodeWriter((BarcodeFormat) c[0]).encode((String) c[1]);
            assertEquals(c[0].toString(), c[2], result.content.content);
            assertEquals(c[0].toString(), c[3], result.matrix.getWidth());
        }
    }

    @Test
    public void twoOfFiveEncodersDrawTheirModulePatterns() {
        assertEquals("1111010101110101110100010001011110101", modules(BarcodeFormat.MATRIX_25, "19"));
        assertEquals("10101110101110100010001011101", modules(BarcodeFormat.CHINA_POST, "19"));
        assertEquals("11101110101110101010111010111010111010111010111", modules(BarcodeFormat.INDUSTRIAL_25, "19"));
        // Only the first 17 modules are compared: the start guard 101 and the patterns of the next
        // two digits.
        assertEquals("101" + "0001101" + "0110011", modules(BarcodeFormat.EAN_13, "4012345678901").substring(0, 17));
    }

    /**
     * Reads row 0 of the matrix as a string, 1 for a bar module and 0 for a space.
     */
    private static String modules(BarcodeFormat format, String content) {
        EncodeResult result = new BarcodeWriter(format).encode(content);
        StringBuilder bars = new StringBuilder();
        for (int x = 0; x < result.matrix.getWidth(); ++x) {
            bars.append(result.matrix.get(x, 0) ? '1' : '0');
        }
        return bars.toString();
    }
}
