/*
 * Checks that the settings' version row asks the update page on the cloud stub and offers the
 * newer version it reports. The dialog must show that version and a download button.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void versionRowChecksTheUpdateSiteAndOffersTheNewerVersion() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            Activity settings = SettingsTest.openSettings();
            ListView list = settings.findViewById(R.id.lv_listview);
            AppSteps.row(list, AppSteps.find(list, VersionItem.class::isInstance)).performClick();
            // The check runs in the background, so the loop is run for a second before the request
            // and the dialog are inspected.
            AppHost.run(Duration.ofSeconds(1));

            assertFalse(cloud.requests("/update/weida_label_V.html").isEmpty());
            // The expected version is read from the stub's versions.json under update.versionName,
            // so the test follows that data file instead of a fixed string.
            String newer = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/test/data/cloud/versions.json"))))
                    .getJSONObject("update").getString("versionName");
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertTrue(shadowOf(offer).getMessage().toString().contains(newer));
            assertEquals(settings.getString(R.string.dzview_str_download_new), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            cloud.stop();
        }
    }
}
