/*
 * Checks the home screen's label header over two launches. With the local directory emptied, it
 * must show label_not_opened and the alert container. Once LabelsManager has recorded a label
 * named "Shelf", the next launch must show that name, hide the alert and show the label viewer.
 * The cloud server runs throughout and is stopped in finally.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LabelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstRunShowsNoLabelAndTheNextRunTheOpenedLabelsName() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            FileUtils.deleteFiles(StoragePaths.localDir, "*");
            Activity home = AppHost.launch();
            AppHost.run(Duration.ofSeconds(1));
            TextView name = home.findViewById(R.id.tv_printlabel_name);
            assertEquals(home.getString(R.string.label_not_opened), name.getText().toString());
            assertTrue(AppHost.shown(home, R.id.main_container_main_alert));

            // The label is written and recorded as opened, and then the app is launched again so
            // the new home screen reads the record.
            LabelsManager.onLabelOpened(Screens.writeLabel(StoragePaths.localDir, "shelf", "Shelf"));
            home = AppHost.launch();
            AppHost.run(Duration.ofSeconds(1));
            assertEquals("Shelf", ((TextView) home.findViewById(R.id.tv_printlabel_name)).getText().toString());
            assertFalse(AppHost.shown(home, R.id.main_container_main_alert));
            assertTrue(AppHost.shown(home, R.id.main_container_label_viewer));
        } finally {
            cloud.stop();
        }
    }
}
