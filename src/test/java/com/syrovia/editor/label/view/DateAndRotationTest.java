/*
 * Opens a label from an XML file on the home screen and checks two things about it: a date-time
 * element shows the current time in its formats and still matches after the main looper has run
 * for two minutes, and rotating the label swaps its width and height while a full turn restores
 * them. Both tests go through openOnHome, which writes the file, marks it as opened and launches
 * the home screen before reading the label from its viewer.
 */
package com.syrovia.editor.label.view;

import android.app.Activity;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LabelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** A label opened on the home screen: its date-time control shows and keeps the time; rotating it keeps its size. */
@RunWith(RobolectricTestRunner.class)
public class DateAndRotationTest {

    /**
     * Builds a 50 × 30 label file with the given page XML in the local labels folder, records it
     * as the opened label, launches home and lets it run half a second so the viewer has loaded
     * it.
     */
    private static LabelControl openOnHome(String page) throws Exception {
        String file = StoragePaths.localDir + "dated.wdfx";
        FileUtils.writeTextFile(file, "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n<LPAPI version=\"1.2\">\n"
                + "<labelName>Dated</labelName><labelWidth>50.000</labelWidth><labelHeight>30.000</labelHeight>\n"
                + "<Page>" + page + "</Page>\n</LPAPI>\n");
        LabelsManager.onLabelOpened(file);
        Activity home = AppHost.launch();
        AppHost.run(Duration.ofMillis(500));
        return ((LabelView) home.findViewById(R.id.main_label_viewer)).getLabelControl();
    }

    @Test
    public void dateTimeControlShowsAndRefreshesTheTime() throws Exception {
        LabelControl label = openOnHome("<Time><dateFormat>yyyy-MM-dd</dateFormat><timeFormat>HH:mm</timeFormat></Time>");
        DateTimeControl time = (DateTimeControl) label.getChildList().get(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The date and time formats are joined with one space, so the expected text uses the same
        // pattern, for example "2024-05-01 13:07" style output from yyyy-MM-dd HH:mm.
        assertEquals(format.format(new Date()), time.getContent());

        // Runs the main looper two minutes ahead so any refresh posted there fires, then the
        // content must again match the current time.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(format.format(new Date()), time.getContent());
    }

    @Test
    public void rotatingTheLabelAndBackRestoresItsSize() throws Exception {
        LabelControl label = openOnHome("");
        // Direction 1 swaps the 50 × 30 label to 30 × 50.
        label.setDirectionIndex(1);
        assertEquals(30f, label.getLabelWidth(), 0.001f);
        assertEquals(50f, label.getLabelHeight(), 0.001f);
        // Going on to direction 3 and then back to 0 must bring back the original 50 wide by 30
        // high.
        label.setDirectionIndex(3);
        label.setDirectionIndex(0);
        assertEquals(50f, label.getLabelWidth(), 0.001f);
        assertEquals(30f, label.getLabelHeight(), 0.001f);
    }
}
