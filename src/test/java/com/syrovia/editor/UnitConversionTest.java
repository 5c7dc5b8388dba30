/*
 * Checks unit conversions on the label and its converter: a label rendered at 300 dots per inch, a
 * zoomed touch point mapped back to millimetres and the reverse, points to millimetres for fonts,
 * and length formatting. The test attaches its own converter as the shared one and puts the shared
 * density back to 203 before detaching, so later tests see the density the asserts expect.
 */
package com.syrovia.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.utils.EditorLength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Test
    public void printerDpiSetsLabelDotsAndZoomedTouchesMapBackToMm() {
        UnitConverter converter = new UnitConverter(true);
        converter.attach();
        // Set through the shared instance, which after attach() is this converter, as the 203 read
        // back on it afterwards shows.
        UnitConverter.shared.setPrinterDpi(300);
        LabelControl label = LabelControl.fromContainer(null, converter);
        label.setPrintVerOffset(2);
        Bitmap bitmap = label.renderToBitmap(true);
        UnitConverter.shared.setPrinterDpi(203);
        converter.detach();
        // At 300 dots per inch, 472 and 354 dots are 40 mm and 30 mm rounded down, and the
        // vertical offset of 2 adds 23 rows, 2 mm at that density.
        assertEquals(472, bitmap.getWidth());
        assertEquals(354 + 23, bitmap.getHeight());
        assertEquals(203f, converter.getPrinterDpi(), 0f);

        converter.setZoomRate(2);
        // At zoom 2, 406 screen pixels are 203 label pixels, one inch at 203 dots per inch, so
        // 25.4 mm; 203 gives half that, 12.7 mm.
        PointF mm = converter.pointToMm(new PointF(406, 203));
        assertEquals(25.4f, mm.x, 0.001f);
        assertEquals(12.7f, mm.y, 0.001f);
        assertEquals(406f, converter.mmToZoomedPixels(25.4f), 0.001f);
        // Nine points are 9/72 of an inch, 0.125 × 25.4 = 3.175 mm.
        assertEquals(3.175f, FontControl.ptToMm(9), 0.0001f);
        assertEquals("12.5", new EditorLength(12.504f).formatSimple());
    }
}
