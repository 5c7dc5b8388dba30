/*
 * Prints a label whose only text control takes column 1 of a workbook, and checks that one page
 * comes out per data row with ink in proportion to the row's text. ROWS drives both writeWorkbook
 * and the assertions. A PrinterStandIn is installed over the shadowed printer classes and collects
 * the pages, while the CloudServer runs for the whole test and is stopped in finally.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.stubs.PrinterStandIn;
import com.syrovia.stubs.ShadowPrinterAdapter;
import com.syrovia.stubs.ShadowPrinterDevice;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class ExcelRowsPrintTest {
    // Every row is made only of the letter I, 1, 4 and 7 of them, so each page's dark-pixel count
    // should be about its length times the count for a single I.
    private static final String[] ROWS = {"I", "IIII", "IIIIIII"};

    @Test
    public void printsOnePagePerRow() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            PrinterStandIn printer = new PrinterStandIn("TEST-10000000", "00:15:83:10:00:00").install();
            writeWorkbook(new File(StoragePaths.dataDir, "rows.xlsx"));
            // The label is 40 x 20, takes its data from rows.xlsx sheet 1, and has one Text with
            // empty content, contentType 2 and dataColumn 1.
            File label = AppSteps.writeLabel("RowsTest", "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n"
                    + "<LPAPI version=\"1.2\"><labelName>RowsTest</labelName><labelWidth>40.000</labelWidth>"
                    + "<labelHeight>20.000</labelHeight><gapType>2</gapType><dataFile>rows.xlsx</dataFile>"
                    + "<dataSheet>1</dataSheet><currPageNo>1</currPageNo><Page><Text><x>2.000</x><y>2.000</y>"
                    + "<width>36.000</width><content></content><contentType>2</contentType><dataColumn>1</dataColumn>"
                    + "<fontName>Arial</fontName><fontHeight>5.000</fontHeight><horAlignment>0</horAlignment></Text></Page></LPAPI>");
            Activity home = AppHost.launch();
            AppSteps.connect(home, printer);
            AppSteps.openLabel(home, label);

            home.findViewById(R.id.main_func_print).performClick();
            AppHost.run(Duration.ofMillis(500));
            ListView options = home.findViewById(R.id.lv_opt_container);
            // Opens the PrintNumberItem option, enters ROWS.length (3) as the count, confirms with
            // toolbar_func2, and waits up to 15000 ms for three pages.
            AppSteps.row(options, AppSteps.find(options, o -> o instanceof PrintNumberItem)).performClick();
            LabelEditTest.input(String.valueOf(ROWS.length));
            home.findViewById(R.id.toolbar_func2).performClick();
            printer.awaitPages(ROWS.length, 15000);
            AppHost.run(Duration.ofSeconds(1));

            List<PrinterStandIn.Page> pages = printer.pages();
            assertEquals(ROWS.length, pages.size());
            // Page 1 holds one I, so its dark count serves as the unit. Requiring more than 20
            // keeps the ratios meaningful.
            int stroke = pages.get(0).darkCount();
            assertTrue(stroke > 20);
            // Each page must match its letter count times the unit, within half a unit. For
            // example, a unit of 40 makes page 3 expect 7 × 40 = 280 ± 20.
            for (int i = 0; i < ROWS.length; i++) assertEquals(ROWS[i].length() * stroke, pages.get(i).darkCount(), stroke / 2.0);
        } finally {
            cloud.stop();
        }
    }

    /** A workbook of one sheet: a header row, then one row a page, each in column A as a shared string. */
    private static void writeWorkbook(File file) throws Exception {
        // String 0 is the header. Row i+2 points to shared string i+1, so A2 reads "I", A3 "IIII"
        // and A4 "IIIIIII".
        StringBuilder strings = new StringBuilder("<si><t>Name</t></si>");
        StringBuilder rows = new StringBuilder("<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c></row>");
        for (int i = 0; i < ROWS.length; i++) {
            strings.append("<si><t>").append(ROWS[i]).append("</t></si>");
            rows.append("<row r=\"").append(i + 2).append("\"><c r=\"A").append(i + 2).append("\" t=\"s\"><v>").append(i + 1).append("</v></c></row>");
        }
        String main = "xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"";
        // The data directory is created first because FileOutputStream fails when the parent
        // directory does not exist.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "xl/workbook.xml", "<workbook " + main + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                    + "<sheets><sheet name=\"Sheet1\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
            put(zip, "xl/sharedStrings.xml", "<sst " + main + ">" + strings + "</sst>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet " + main + "><sheetData>" + rows + "</sheetData></worksheet>");
        }
    }

    // Each part is written with an XML declaration in front and then closed as its own zip entry.
    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
