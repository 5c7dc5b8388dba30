/*
 * Checks that the settings' tutorial row opens a view intent for the tutorial page on the local
 * cloud stub. It then fetches that address over HTTP to confirm that the stub serves the page.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void tutorialRowViewsTheTutorialAddress() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            Activity settings = SettingsTest.openSettings();
            ListView list = settings.findViewById(R.id.lv_listview);
            AppSteps.row(list, AppSteps.find(list, TutorialItem.class::isInstance)).performClick();
            // The row does not open a screen of its own; it fires an ACTION_VIEW intent, which is
            // read back from the settings activity's shadow.
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:3643/tutorial", view.getDataString());
            // A real HTTP request to the stub proves that the address answers 200 with the
            // expected page text, not just that the address string matches.
            HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Connect a printer"));
        } finally {
            cloud.stop();
        }
    }
}
