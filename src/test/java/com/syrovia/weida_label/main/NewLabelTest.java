/*
 * Checks that creating a new label in an empty local folder opens the editor on a saved file. The
 * label gets the default prefix followed by 1, and home shows that name and records the file as
 * recently opened.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewLabelTest {

    @Test
    public void newLabelOpensTheEditorOnASavedLabelWithTheFirstUnusedName() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            // An empty folder makes prefix + 1 the first unused name; any existing default-named
            // label would change the expected name.
            FileUtils.deleteFiles(StoragePaths.localDir, "*");
            Activity home = AppHost.launch();
            AppHost.run(Duration.ofMillis(500));
            home.findViewById(R.id.main_func_newlabel).performClick();
            AppHost.run(Duration.ofMillis(500));
            // The second toolbar action completes the new-label screen opened by the previous
            // click, after which the editor starts from home.
            home.findViewById(R.id.toolbar_func2).performClick();
            AppHost.run(Duration.ofMillis(500));

            EditorActivity editor = (EditorActivity) AppSteps.next(home).get();
            AppHost.run(Duration.ofMillis(500));
            String file = editor.labelView.getFileName();
            assertTrue(FileUtils.isFilePath(file));
            assertEquals(file, LabelsManager.getRecentOpened());
            String name = home.getString(R.string.DzLabelEditor_default_label_prefix) + 1;
            assertEquals(name, editor.currentLabel().getLabelName2());
            // The name must now be registered in the local label index, so the next new label
            // would skip it.
            assertTrue(LabelsManager.sLocalLabels.isLabelNameUsed(name));
            assertEquals(name, ((TextView) home.findViewById(R.id.tv_printlabel_name)).getText().toString());
        } finally {
            cloud.stop();
        }
    }
}
