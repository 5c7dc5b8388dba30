/*
 * Checks that the settings screen opened from home has the expected title and a row of each
 * expected menu item class. The openSettings helper here is reused by the language, tutorial and
 * update tests.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.ListView;

import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.PrinterListMenuItem;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenWithTheirRows() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            Activity settings = openSettings();
            ListView list = settings.findViewById(R.id.lv_listview);
            assertEquals(settings.getString(R.string.main_func_setting), settings.getTitle().toString());
            // Each class only has to match some row. Order and any extra rows are not checked, and
            // the class name in a failure message shows which row is missing.
            for (Class<?> row : new Class<?>[]{PrinterListMenuItem.class, FontManagerItem.class, LogoListItem.class, LanguageItem.class,
                    TutorialItem.class, VersionItem.class, SettingsMenuItem.class}) {
                assertTrue(row.getSimpleName(), AppSteps.rows(list).anyMatch(row::isInstance));
            }
        } finally {
            cloud.stop();
        }
    }

    /** Starts the app and opens the settings from the home screen's title option. */
    static Activity openSettings() throws Exception {
        Activity home = AppHost.launch();
        // Waits a second so home finishes starting up before its title option is clicked.
        AppHost.run(Duration.ofSeconds(1));
        home.findViewById(R.id.title_opticon).performClick();
        Activity settings = AppSteps.next(home).get();
        // Settings is a DzListViewActivity, whose ListView id lv_listview the callers look up.
        assertTrue(settings instanceof DzListViewActivity);
        AppHost.run(Duration.ofMillis(200));
        return settings;
    }
}
