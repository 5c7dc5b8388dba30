/*
 * Checks the template list's local tab against two label files written straight to the local
 * folder. It deletes one row after confirming the dialog, then opens the other into the home
 * screen. The helpers read row text from the ListView's current children, each shown as "name
 * (width x height)".
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LabelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalLabelsTest {

    @Test
    public void templateListShowsLocalLabelsDeletesOneAfterConfirmingAndOpensAnother() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            // Empties the local folder first, so the list holds exactly the two labels written
            // next and the row count of 2 holds.
            FileUtils.deleteFiles(StoragePaths.localDir, "*");
            String shelf = Screens.writeLabel(StoragePaths.localDir, "shelf", "Shelf");
            String crate = Screens.writeLabel(StoragePaths.localDir, "crate", "Crate");
            Activity home = AppHost.launch();
            // The run calls let the stub-driven main loop settle before clicking and before
            // reading the list.
            AppHost.run(Duration.ofSeconds(1));
            home.findViewById(R.id.main_func_labels).performClick();
            ActivityController<? extends Activity> templates = AppSteps.next(home);
            AppHost.run(Duration.ofMillis(500));
            ListView list = templates.get().findViewById(R.id.temp_panel_local);
            assertEquals(2, rowNames(list).size());
            assertTrue(rowNames(list).contains("Crate (50 x 30)"));

            // The delete button only asks first; the file is removed only after the dialog's
            // positive button is clicked.
            rowOf(list, "Crate").findViewById(R.id.item_label_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.run(Duration.ofMillis(300));
            // After deletion the file is gone and the same ListView shows only the remaining row,
            // with no reload needed.
            assertFalse(FileUtils.isFilePath(crate));
            assertEquals(List.of("Shelf (50 x 30)"), rowNames(list));

            View row = rowOf(list, "Shelf");
            list.performItemClick(row, list.getPositionForView(row), 0);
            // Closing the template screen hands the picked label back to home, which then shows
            // its name and records it as the recently opened label.
            templates.pause().stop().destroy();
            AppHost.run(Duration.ofMillis(300));
            assertEquals("Shelf", ((TextView) home.findViewById(R.id.tv_printlabel_name)).getText().toString());
            assertEquals(shelf, LabelsManager.getRecentOpened());
        } finally {
            cloud.stop();
        }
    }

    /**
     * Gathers the name text of each attached child; children without an item_label_name view are
     * skipped. Only children the ListView has laid out are read.
     */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_label_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View rowOf(ListView list, String labelName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_label_name);
            // Matching labelName plus a space against the "name (w x h)" text stops "Crate" from
            // matching a row such as "Crates (...)".
            if (name != null && name.getText().toString().startsWith(labelName + " ")) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + labelName);
    }
}
