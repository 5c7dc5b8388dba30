/*
 * Tests that hand-built .xlsx packages are read correctly, both directly through XlsxReader and
 * through a LabelControl's data file. Each test writes zip entries with put into
 * StoragePaths.tempDir, loads the workbook, and asserts on sheet choice, header names, formatted
 * cell text, record paging, saving and reopening, and images taken from drawings into
 * StoragePaths.dataDir.
 */
package com.syrovia.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.editor.label.manager.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExcelDataTest {
    /**
     * Namespace attributes added to each root element: the spreadsheetml default namespace, plus
     * the relationships namespace bound to the r prefix that r:id and r:embed attributes use.
     */
    private static final String NS = " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

    @Test
    public void workbookSheetsHeaderCellsAndPages() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The read runs under a fixed default zone, and the previous zone is put back right after
        // it, so the date assertions do not depend on the host's zone setting.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        String path = StoragePaths.tempDir + "book.xlsx";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            // The sheets are listed as Empty, People, Old, each mapped through an rId to its sheet
            // file, so getFirstSheet must pick People rather than simply the first listed entry.
            put(zip, "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"Empty\" sheetId=\"3\" r:id=\"rId3\"/>"
                    + "<sheet name=\"People\" sheetId=\"2\" r:id=\"rId2\"/><sheet name=\"Old\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/><Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/>"
                    + "<Relationship Id=\"rId3\" Target=\"worksheets/sheet3.xml\"/></Relationships>");
            // The second string is split into two rich-text runs, Q and ty, which must be joined
            // into the single header Qty.
            put(zip, "xl/sharedStrings.xml", "<sst" + NS + "><si><t>Name</t></si><si><r><t>Q</t></r><r><t>ty</t></r></si>"
                    + "<si><t>Ann</t></si><si><t>Bob</t></si></sst>");
            // The s attribute of a cell indexes cellXfs, so s=1 through s=8 map to numFmtIds 14,
            // 2, 1, 3, 176, 177, 178 and 22; 176 to 178 are custom codes defined above.
            put(zip, "xl/styles.xml", "<styleSheet" + NS + "><numFmts><numFmt numFmtId=\"176\" formatCode=\"yyyy/m/d h:mm\"/>"
                    + "<numFmt numFmtId=\"177\" formatCode=\"[DBNum2][$-804]General\"/><numFmt numFmtId=\"178\" formatCode=\"#,###\"/></numFmts>"
                    + "<cellXfs><xf numFmtId=\"0\"/><xf numFmtId=\"14\"/><xf numFmtId=\"2\"/><xf numFmtId=\"1\"/><xf numFmtId=\"3\"/>"
                    + "<xf numFmtId=\"176\"/><xf numFmtId=\"177\"/><xf numFmtId=\"178\"/><xf numFmtId=\"22\"/></cellXfs></styleSheet>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet" + NS + "><sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row></sheetData></worksheet>");
            put(zip, "xl/worksheets/sheet3.xml", "<worksheet" + NS + "><sheetData/></worksheet>");
            // Row 2 is the header row; rows 3 and 4 become data rows 1 and 2, and column A holds
            // no cells at all.
            put(zip, "xl/worksheets/sheet2.xml", "<worksheet" + NS + "><sheetData>"
                    + "<row r=\"2\"><c r=\"B2\" t=\"s\"><v>0</v></c><c r=\"C2\" t=\"s\"><v>1</v></c></row>"
                    + "<row r=\"3\"><c r=\"B3\" t=\"s\"><v>2</v></c><c r=\"C3\"><v>7</v></c><c r=\"D3\" s=\"1\"><v>45000</v></c></row>"
                    + "<row r=\"4\"><c r=\"B4\" t=\"s\"><v>3</v></c><c r=\"C4\" s=\"2\"><v>8.996</v></c><c r=\"E4\"><v>1</v></c>"
                    + "<c r=\"F4\" s=\"3\"><v>12.9</v></c><c r=\"G4\" s=\"4\"><v>-1.2345676E6</v></c>"
                    + "<c r=\"H4\" s=\"5\"><v>45366.6041666667</v></c><c r=\"I4\" s=\"6\"><v>12.5</v></c><c r=\"J4\" s=\"7\"><v>1234</v></c>"
                    + "<c r=\"K4\" s=\"8\"><v>45366.6041666667</v></c></row>"
                    + "</sheetData></worksheet>");
        }

        DzExcel excel = XlsxReader.read(path, null);
        TimeZone.setDefault(zone);
        assertEquals(3, excel.listSheets.size());
        DzExcel.DzSheet sheet = excel.getFirstSheet();
        // Column A has no header and gets null, while D to K have no header text and fall back to
        // their letters.
        assertEquals(Arrays.asList(null, "Name", "Qty", "D", "E", "F", "G", "H", "I", "J", "K"), sheet.colNames);
        assertEquals(2, sheet.rowCount());
        // getCell takes a 1-based data row and a 1-based column where 1 is A, so (2, 2) is B4.
        assertEquals("Bob", sheet.getCell(2, 2));
        assertNull(sheet.getCell(1, 5));
        // D3 holds serial 45000 with format 14, which gives 2023/3/15.
        assertEquals("2023/3/15", sheet.getCell(1, 4));
        // F4 is 12.9 under format 1, the integer format, so it rounds to 13.
        assertEquals("13", sheet.getCell(2, 6));
        assertEquals("-1,234,568", sheet.getCell(2, 7));
        // 45366.6041666667 is 2024-03-15 plus 0.6041666 of a day, which is 14.5 hours, printed
        // with the custom code yyyy/m/d h:mm.
        assertEquals("2024/3/15 14:30", sheet.getCell(2, 8));
        assertEquals("12.5", sheet.getCell(2, 9));
        assertEquals("1,234", sheet.getCell(2, 10));
        assertEquals("3/15/24 14:30", sheet.getCell(2, 11));

        LabelControl label = LabelControl.fromContainer(null, new UnitConverter(true));
        TextControl qty = (TextControl) label.createControl("Text");
        label.addChild(qty);
        assertTrue(label.setDataFile(path));
        qty.setContentType(ContentControl.ContentType.Excel);
        // Data columns use the same numbering as getCell, so 3 is column C and the first record
        // shows C3, which is 7.
        qty.setDataColumn(3);
        assertEquals("7", qty.getDisplayText());
        TextControl empty = (TextControl) label.createControl("Text");
        label.addChild(empty);
        empty.setContentType(ContentControl.ContentType.Excel);
        empty.setDataColumn(5);
        // Column E has no value in the first record, so the control shows its empty hint.
        assertEquals(TextControl.emptyTextHint, empty.getDisplayText());
        assertTrue(label.canHandle(5));
        // After canHandle(5) the second record is current, and C4's 8.996 under format 2, 0.00,
        // shows as 9.00.
        assertEquals("9.00", qty.getDisplayText());
        assertEquals("2 / 2", label.getValueHolder().toString());
        // With the manager index set to -1, the text is expected to return to the first record's
        // value.
        label.getManager().index = -1;
        assertEquals("7", qty.getDisplayText());

        assertTrue(label.save(true));
        // Deleting the workbook copy in dataDir checks that the reopened label still shows the
        // second record's 9.00 without that file.
        assertTrue(new File(StoragePaths.dataDir + "book.xlsx").delete());
        LabelControl reopened = LabelControl.open(label.getLabelName(), new UnitConverter(true));
        assertEquals("9.00", ((TextControl) reopened.getChildList().get(0)).getDisplayText());
    }

    @Test
    public void workbookWithAChartAndAPictureBelowTheTableLoads() throws Exception {
        String path = StoragePaths.tempDir + "chart.xlsx";
        String rels = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            put(zip, "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"S\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", rels + "<Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            // The sheet links a drawing through rId1, which is resolved by the sheet's own rels
            // file, not by the workbook's.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet" + NS + "><sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row>"
                    + "<row r=\"2\"><c r=\"A2\"><v>2</v></c></row></sheetData><drawing r:id=\"rId1\"/></worksheet>");
            put(zip, "xl/worksheets/_rels/sheet1.xml.rels", rels + "<Relationship Id=\"rId1\" Target=\"../drawings/drawing1.xml\"/></Relationships>");
            put(zip, "xl/drawings/_rels/drawing1.xml.rels", rels + "<Relationship Id=\"rId1\" Target=\"../media/image1.png\"/></Relationships>");
            // The first anchor holds a chart frame at zero-based row 0; the second holds a picture
            // at zero-based row 3, which lies below the two cell rows.
            put(zip, "xl/drawings/drawing1.xml", "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\""
                    + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
                    + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                    + "<xdr:twoCellAnchor><xdr:from><xdr:col>2</xdr:col><xdr:row>0</xdr:row></xdr:from><xdr:graphicFrame/></xdr:twoCellAnchor>"
                    + "<xdr:twoCellAnchor><xdr:from><xdr:col>1</xdr:col><xdr:row>3</xdr:row></xdr:from>"
                    + "<xdr:pic><xdr:blipFill><a:blip r:embed=\"rId1\"/></xdr:blipFill></xdr:pic></xdr:twoCellAnchor></xdr:wsDr>");
            put(zip, "xl/media/image1.png", "png");
        }

        LabelControl label = LabelControl.fromContainer(null, new UnitConverter(true));
        assertTrue(label.setDataFile(path));
        // Only two rows hold cells, yet three rows are expected, so the count is expected to reach
        // down to the picture's anchor row.
        assertEquals(3, label.getDataSource().sheet.rowCount());
        // The picture, found through the drawing's rels file, is expected to be written under a
        // folder named after the workbook with an .images suffix.
        assertTrue(new File(StoragePaths.dataDir + "chart.images/image1.png").isFile());
    }

    /**
     * Each call writes one complete zip entry as UTF-8 text and closes it before the next entry
     * starts.
     */
    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes("UTF-8"));
        zip.closeEntry();
    }
}
