/*
 * Checks the logo list in two ways. One test refreshes it from the cloud stub and waits for a logo
 * file to download. The other opens a copied label in the editor and checks that picking a logo
 * appends one logo control to it. Each test starts the CloudServer stub in start(). stop() then
 * removes the copied label files, clears the opened label and lets pending work run before the
 * stub stops.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.ListView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LogoControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LabelsManager;
import com.syrovia.weida_label.manager.LogoManager;
import com.syrovia.weida_label.model.Logo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.view.AppSteps.clickItem;
import static com.syrovia.view.AppSteps.find;
import static com.syrovia.view.AppSteps.next;
import static com.syrovia.weida_label.main.CloudScreens.settings;
import static com.syrovia.view.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogosTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void start() throws Exception {
        cloud.start();
    }

    @After
    public void stop() throws InterruptedException {
        // Removes only the "logo-test.*" files the editor test copies in, leaving other local
        // labels in place.
        FileUtils.deleteFiles(StoragePaths.localDir, "logo-test.*");
        LabelsManager.onLabelOpened(null);
        AppHost.run(Duration.ofMillis(300));
        cloud.stop();
    }

    @Test
    public void logoListRefreshesAndALogoDownloads() throws Exception {
        Logo.LogoInfo arrow = new Logo.LogoInfo();
        arrow.downloadURL = "logos/arrow.png";
        // Deletes any earlier download, so the isFile wait below proves a fresh download.
        new File(LogoManager.getLogoFile(arrow)).delete();
        Activity logos = settings(AppHost.launch(), LogoListItem.class).get();
        // Counts the logo API requests made so far, so the wait below needs a new request caused
        // by the refresh click.
        int asked = cloud.requests("/api/logo").size();
        logos.findViewById(R.id.title_opttext).performClick();
        until("the refresh asked the cloud", () -> cloud.requests("/api/logo").size() > asked);
        until("the logo downloaded", () -> new File(LogoManager.getLogoFile(arrow)).isFile());
        assertTrue(cloud.requests("/logos/arrow.png").size() > 0);
        ListView list = logos.findViewById(R.id.lv_logo_list);
        until("the downloaded logo listed", () -> logo(list) != null);
    }

    @Test
    public void pickedLogoIsInsertedIntoTheLabelInTheEditor() throws Exception {
        Activity home = AppHost.launch();
        File label = new File(StoragePaths.localDir, "logo-test.wdfx");
        // Copies a stub template in as a local label and marks it opened, so the editor started
        // with a null name loads it.
        Files.copy(new File("stubs/test/data/cloud/templates/U2001/price-tag.wdfx").toPath(), label.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LabelsManager.onLabelOpened(label.getPath());
        EditorActivity.startWithName(home, null);
        EditorActivity editor = (EditorActivity) next(home).get();
        until("the label opened in the editor", () -> editor.currentLabel() != null);
        editor.findViewById(R.id.tool_action_logo).performClick();
        ActivityController<? extends Activity> logos = next(editor);
        ListView list = logos.get().findViewById(R.id.lv_logo_list);
        until("a logo listed", () -> logo(list) != null);
        // Records the child count before picking, so the asserts can require exactly one more
        // child, added at the end as a LogoControl.
        int controls = editor.currentLabel().getChildList().size();
        clickItem(list, find(list, item -> item instanceof LogoListActivity.LogoItem));
        // Closing the logo screen is what hands the pick back to the editor before the label is
        // inspected.
        close(logos);
        assertEquals(controls + 1, editor.currentLabel().getChildList().size());
        assertTrue(editor.currentLabel().getChildList().get(controls) instanceof LogoControl);
    }

    /**
     * Returns the info of the first LogoItem in the adapter, or null while none is listed; other
     * item types are skipped.
     */
    private static Logo.LogoInfo logo(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LogoListActivity.LogoItem) return ((LogoListActivity.LogoItem) item).getLogoInfo();
        }
        return null;
    }
}
