/*
 * Writes an older-format label file using every control type, opens it, saves it and opens a copy
 * of the saved file, checking after each open that label settings and every control's fields read
 * back as expected. Numbers in the file use a dot while the default locale is German, so reading
 * and writing must not depend on the locale's decimal separator.
 */
package com.syrovia.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.editor.label.manager.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LabelFileTest {

    @Test
    public void oldLabelWithEveryControlSurvivesEmbeddedSaveAndReopen() {
        // Kept so the default locale can be restored after the save.
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as decimal separator, unlike the 50.000-style numbers in
        // the file.
        Locale.setDefault(Locale.GERMANY);
        // A 4 by 4 PNG, Base64 encoded, is embedded as both the background and the image control;
        // check reads its width 4 back from each.
        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // Images are stored as a file name and the Base64 data joined by five asterisks.
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\r\n<LabelPrintAPI version=\"1.0\">"
                + "<name>Sample</name><width>50.000</width><labelHeight>30.000</labelHeight>"
                + "<gapType>2</gapType><printStrength>3</printStrength><memo>kept</memo><printSpeed>5</printSpeed>"
                + "<printOrientation>90</printOrientation><isFlagLabel>yes</isFlagLabel><tailDirection>2</tailDirection>"
                + "<tailLength>5.000</tailLength><background>bg.png*****" + image + "</background><Page>"
                + "<Text><x>1.500</x><y>2.000</y><width>40.000</width><height>5.000</height><content>No.001</content>"
                + "<contentType>1</contentType><fontName>Arial</fontName><fontStyle>0x03</fontStyle><autoHeight>no</autoHeight>"
                + "<lineSpace>1_5</lineSpace><orientation>270</orientation></Text>"
                + "<Barcode><x>2.000</x><y>9.000</y><width>40.000</width><height>12.000</height>"
                + "<content>690123456789</content><barcodeType>22</barcodeType><flags>6</flags></Barcode>"
                + "<Qrcode><content>https://example.com</content><zoneSize>2</zoneSize><eccLevel>3</eccLevel></Qrcode>"
                + "<Image><content>pic.png*****" + image + "</content>"
                + "<colorMode>0</colorMode></Image>"
                + "<Line><x1>2.000</x1><y1>23.000</y1><x2>36.000</x2><y2>23.300</y2><type>1</type></Line>"
                + "<Rectangle><type>1</type><lineWidth>0.800</lineWidth><cornerWidth>2.000</cornerWidth><filled>yes</filled></Rectangle>"
                + "<Time><dateFormat>yyyy-MM-dd</dateFormat><timeFormat>HH:mm</timeFormat><dateDiff>3</dateDiff></Time>"
                + "</Page></LabelPrintAPI>";
        String first = StoragePaths.localDir + "old.wdfx";
        String second = StoragePaths.tempDir + "copy.wdfx";
        assertTrue(FileUtils.writeTextFile(first, xml));

        LabelControl label = LabelControl.open(first, new UnitConverter(true));
        check(label);
        // With content Box and manager index 1 the display text is still Box; content and index
        // are set back before saving so the saved file passes check.
        TextControl counter = (TextControl) label.getChildList().get(0);
        counter.setContent("Box");
        label.getManager().index = 1;
        assertEquals("Box", counter.getDisplayText());
        counter.setContent("No.001");
        label.getManager().index = 0;
        // Saved while the German locale is still set.
        assertTrue(label.save(true));
        Locale.setDefault(locale);
        // The memo, which check does not read, is kept by the save.
        assertTrue(FileUtils.readTextFile(first).contains("<memo>kept</memo>"));
        // The copy lives in another folder, so reopening it checks that the saved file opens away
        // from the original's folder.
        assertTrue(FileUtils.copyFile(first, second));
        check(LabelControl.open(second, new UnitConverter(true)));
    }

    /**
     * Expected values show the mapping from file to model: version reads 1.2 though the file says
     * 1.0, printStrength 3 gives darkness 2, printSpeed 5 gives speed 4, printOrientation 90 gives
     * Right90 and tailDirection 2 gives Left.
     */
    private static void check(LabelControl label) {
        assertEquals("1.2", label.getVersion());
        assertEquals("Sample", label.getLabelName2());
        assertEquals(50f, label.getLabelWidth(), 0.001f);
        assertEquals(2, label.getPrintDarkness());
        assertEquals(4, label.getPrintSpeed());
        assertEquals(DzBitmap.Direction.Right90, label.getRawOrientation());
        assertEquals(LabelControl.TailDirection.Left, label.getTailDirection());
        assertEquals(5f, label.getTailLength(), 0.001f);
        assertEquals(4, label.getBackground().image.getWidth());
        // One child per element inside Page, in file order, which the indexes below rely on.
        assertEquals(7, label.getChildList().size());

        // contentType 1 is Degree, fontStyle 0x03 is 3, lineSpace 1_5 is LineSpace_1_5 and
        // orientation 270 is Left90.
        TextControl text = (TextControl) label.getChildList().get(0);
        assertEquals(1.5f, text.getX(), 0.001f);
        assertEquals("No.001", text.getContent());
        assertEquals(ContentControl.ContentType.Degree, text.getContentType());
        assertEquals(3, text.getFontStyle());
        assertEquals(FontControl.LineSpace.LineSpace_1_5, text.getLineSpace());
        assertEquals(DzBitmap.Direction.Left90, text.getDirection());

        // barcodeType 22 is EAN13 and flags 6 stay as they are.
        BarcodeControl barcode = (BarcodeControl) label.getChildList().get(1);
        assertEquals(BarcodeControl.BarcodeType.EAN13, barcode.getBarcodeType());
        assertEquals(6, barcode.getBarcodeFlags());
        assertEquals(12f, barcode.getHeight(), 0.001f);

        // zoneSize 2 is Zone2 and eccLevel 3 is High.
        QRCodeControl qr = (QRCodeControl) label.getChildList().get(2);
        assertEquals("https://example.com", qr.getContent());
        assertEquals(QRCodeControl.ZoneSize.Zone2, qr.getZoneSize());
        assertEquals(QRCodeControl.EccLevel.High, qr.getEccLevel());

        ImageControl image = (ImageControl) label.getChildList().get(3);
        // colorMode 0 is Original.
        assertEquals(ImageControl.ColorMode.Original, image.getColorMode());
        assertEquals(4, image.getContent().image.getWidth());

        // The endpoints give width 36 - 2 = 34 and height 23.3 - 23 = 0.3; type 1 is Dash.
        LineControl line = (LineControl) label.getChildList().get(4);
        assertEquals(LineControl.LineType.Dash, line.getLineType());
        assertEquals(34f, line.getWidth(), 0.001f);
        assertEquals(0.3f, line.getHeight(), 0.001f);

        // type 1 is RoundRectangle.
        RectangleControl rect = (RectangleControl) label.getChildList().get(5);
        assertEquals(RectangleControl.RectangleType.RoundRectangle, rect.getRectangleType());
        assertEquals(0.8f, rect.getLineWidth(), 0.001f);
        assertEquals(2f, rect.getCornerWidth(), 0.001f);
        assertTrue(rect.isFilled());

        // The date and time formats are kept as text and dateDiff 3 as a number.
        DateTimeControl time = (DateTimeControl) label.getChildList().get(6);
        assertEquals("yyyy-MM-dd", time.getDateFormat());
        assertEquals("HH:mm", time.getTimeFormat());
        assertEquals(3, time.getDateDiff());
    }
}
