/*
 * Checks the printer byte protocol: how single frames encode, how the package reader splits a byte
 * stream into text lines and frames and drops a corrupted one, and the exact frames a bitmap job
 * produces for small images. The two hex helpers render a byte array, or every link of a buffer
 * chain, as spaced uppercase hex so whole frame sequences compare as one string.
 */
package com.syrovia.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syrovia.bluetooth.PackageReader;
import com.syrovia.data.DataBuffer;
import com.syrovia.data.DataPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrinterProtocolTest {

    @Test
    public void framesCarryChecksumAndCompactLengthsAndReadBack() {
        // A frame with no data and one with a single zero byte; the second shows a data length
        // byte of 01 before the data.
        assertEquals("1F 78 00 87", hex(new DataPackage((byte) 0x78).encode()));
        assertEquals("1F 70 01 00 8E", hex(new DataPackage((byte) 0x70, (byte) 0).encode()));
        // 300 is 0x12C, so its compact form takes two bytes, C1 2C, while 0xBF below fits in one.
        DataPackage word = new DataPackage((byte) 0x77, (short) 300, true);
        assertEquals("C1 2C", hex(word.data));
        assertEquals(300, word.readVarShort());
        assertEquals("BF", hex(new DataPackage((byte) 0x77, (short) 0xBF, true).data));

        // A 300-byte payload, values wrapping through 0 to 255 and then 0 to 43, is longer than a
        // single length byte can count.
        byte[] payload = new byte[300];
        for (int i = 0; i < payload.length; ++i) {
            payload[i] = (byte) i;
        }
        byte[] bad = new DataPackage((byte) 0x79, (byte) 5).encode();
        // Flips a bit in the last of the five encoded bytes, so this frame no longer checks and
        // the reader must not deliver it.
        bad[4] ^= 1;
        final List<DataPackage> packages = new ArrayList<>();
        final List<String> lines = new ArrayList<>();
        PackageReader reader = new PackageReader() {
            @Override protected void onPackage(DataPackage pkg) { packages.add(pkg); }
            @Override protected void onCommand(String cmd) { lines.add(cmd); }
        };
        // A text line, a long frame, a short frame and the corrupted frame arrive in that order;
        // one line and two frames must come out.
        reader.processBytes("OK\r\n".getBytes());
        reader.processBytes(new DataPackage((byte) 0x21, payload).encode());
        reader.processBytes(new DataPackage((byte) 0x7A, (byte) 0x30).encode());
        reader.processBytes(bad);
        assertEquals(1, lines.size());
        assertEquals(2, packages.size());
        assertEquals(0x21, packages.get(0).type);
        assertArrayEquals(payload, packages.get(0).data);
        assertEquals(0x30, packages.get(1).readByte());
    }

    @Test
    public void bitmapLinesBecomeFeedsAndRepeatedPrintLines() {
        Bitmap image = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // Rows 0 and 3 stay blank and rows 1 and 2 are identical, the cases the name says become
        // feeds and a repeated print line.
        for (int y = 1; y <= 2; ++y) {
            image.setPixel(8, y, Color.BLACK);
            image.setPixel(9, y, Color.GRAY);
        }
        BitmapPackage job = new BitmapPackage(203, 384, false, 0);
        job.print(image, null);
        assertEquals("1F 20 02 00 00 DD 1F 25 04 C0 02 C0 00 54 1F 27 01 02 D5 1F 26 01 04 D4 "
                + "1B 4A 01 1F 21 03 01 01 C0 19 1B 4A 01 1F 28 00 D7", hex(job.getBuffer()));
    }

    @Test
    public void superBitmapLinesUseFiveBitRunCodes() {
        // Row 0 is 8 black pixels then 192 white, row 1 all black; only the closing frames of the
        // job are compared.
        Bitmap image = Bitmap.createBitmap(200, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        for (int x = 8; x < 200; ++x) {
            image.setPixel(x, 0, Color.WHITE);
        }
        BitmapPackage job = new BitmapPackage(203, 384, true, 0x10);
        job.print(image, null);
        String tail = "1F 21 03 00 00 FF DC 1F 2C 04 FF B9 70 1F 28 00 D7";
        String all = hex(job.getBuffer());
        assertEquals(tail, all.substring(all.length() - tail.length()));
    }

    /**
     * Each link's buffer is cut to its size so unused bytes past the filled part never appear in
     * the text.
     */
    private static String hex(DataBuffer.PacketChain chain) {
        StringBuilder all = new StringBuilder();
        for (DataBuffer.LinkedBuffer link = chain.getHead(); link != null; link = link.getNext()) {
            all.append(' ').append(hex(java.util.Arrays.copyOf(link.getBuffer(), link.getSize())));
        }
        return all.toString().trim();
    }

    /**
     * Every byte is written as two uppercase hex digits with a leading space, which trim() removes
     * from the front.
     */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(" %02X", b));
        }
        return text.toString().trim();
    }
}
