package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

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
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class PrintCopiesTest {
    // A 40 x 30 mm label: text at y 2 mm with a 5 mm font, a barcode from y 10 to 18 mm, and a
    // line from (5, 22) to (35, 22.5) mm. Everything below depends on these positions.
    private static final String LABEL = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n"
            + "<LPAPI version=\"1.2\"><labelName>CopiesTest</labelName><labelWidth>40.000</labelWidth>"
            + "<labelHeight>30.000</labelHeight><gapType>2</gapType><Page>"
            + "<Text><x>2.000</x><y>2.000</y><width>36.000</width><content>HELLO</content>"
            + "<fontName>Arial</fontName><fontHeight>5.000</fontHeight></Text>"
            + "<Barcode><x>2.000</x><y>10.000</y><width>36.000</width><height>8.000</height><content>12345678</content>"
            + "<flags>0</flags></Barcode>"
            + "<Line><x1>5.000</x1><y1>22.000</y1><x2>35.000</x2><y2>22.500</y2></Line>"
            + "</Page></LPAPI>";

    @Test
    public void printsOpenedLabelWithTwoCopies() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            PrinterStandIn printer = new PrinterStandIn("TEST-10000000", "00:15:83:10:00:00").install();
            File label = AppSteps.writeLabel("CopiesTest", LABEL);
            Activity home = AppHost.launch();
            AppSteps.connect(home, printer);
            AppSteps.openLabel(home, label);

            home.findViewById(R.id.main_func_print).performClick();
            AppHost.run(Duration.ofMillis(500));
            ListView options = home.findViewById(R.id.lv_opt_container);
            // Opens the copies option, and the entered value 2 is confirmed with the second
            // toolbar action, which starts printing.
            AppSteps.row(options, AppSteps.find(options, o -> o instanceof PrintCopiesItem)).performClick();
            LabelEditTest.input("2");
            home.findViewById(R.id.toolbar_func2).performClick();
            // Waits up to 20000 ms for two pages, then for the report request, because the report
            // can arrive after the pages.
            printer.awaitPages(2, 20000);
            AppSteps.until("the print reported", () -> !cloud.requests("/api/print").isEmpty());

            List<PrinterStandIn.Page> pages = printer.pages();
            assertEquals(2, pages.size());
            PrinterStandIn.Page page = pages.get(0);
            int dpi = printer.dpi;
            assertEquals(dots(40, dpi), page.width());
            assertEquals(dots(30, dpi), page.height, 1.0);
            int text = 0;
            // Rows from the top down to 9.5 mm hold the text, which ends near 7 mm, so more than
            // 200 dark dots there show that text was drawn.
            for (int y = 0; y < dots(9.5, dpi); y++) text += darkInRow(page, y);
            assertTrue("no text dots", text > 200);
            int edges = 0;
            // Counts dark/light changes along the row at 14 mm, the middle of the barcode. More
            // than 40 changes means bars were drawn.
            for (int x = 1, y = dots(14, dpi); x < page.width(); x++) edges += page.isDark(x, y) != page.isDark(x - 1, y) ? 1 : 0;
            assertTrue("no bars", edges > 40);
            // The band from 18.5 to 21.5 mm lies between the barcode and the line and must be
            // entirely blank.
            for (int y = dots(18.5, dpi); y < dots(21.5, dpi); y++) assertEquals(0, darkInRow(page, y));
            int line = dots(22.25, dpi);
            // At 22.25 mm, the middle of the line, the dark run should be about 30 mm long (within
            // 2 dots). The point at x = 4 mm, before the line's start at 5 mm, must stay light.
            assertEquals(dots(30, dpi), darkInRow(page, line), 2.0);
            assertTrue(!page.isDark(dots(4, dpi), line));
            // Both copies must be identical bitmaps.
            assertTrue(page.toBitmap().sameAs(pages.get(1).toBitmap()));

            List<Map<String, String>> reports = cloud.requests("/api/print");
            // Two copies give one report with pages "2", not one report per page.
            assertEquals(1, reports.size());
            assertEquals("2", reports.get(0).get("pages"));
            assertEquals("CopiesTest", reports.get(0).get("templateID"));
        } finally {
            cloud.stop();
        }
    }

    // Converts millimetres to printer dots, rounded. For example, at 300 dpi 40 mm gives 40 / 25.4
    // × 300 = 472.4, which rounds to 472, and 30 mm gives 354.
    private static int dots(double mm, int dpi) {
        return (int) Math.round(mm / 25.4 * dpi);
    }

    // Counts the dark dots across the full page width at row y.
    private static int darkInRow(PrinterStandIn.Page page, int y) {
        int count = 0;
        for (int x = 0; x < page.width(); x++) count += page.isDark(x, y) ? 1 : 0;
        return count;
    }
}
