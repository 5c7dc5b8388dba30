package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:3643/tutorial", view.getDataString());
        } finally {
            cloud.stop();
        }
    }
}
