/*
 * Checks cloud labels after a login: opening one copies its file into the local labels folder and
 * shows it on the home screen, and saving the login state again keeps the cached cloud label
 * files. Each test runs against a stub cloud server; teardown logs out, deletes the copied file
 * and passes null as the opened label before stopping the server. cloudLabels waits until the
 * cloud tab lists both of the user's labels and returns that list, and the login tests reuse it.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.labelitem.AbstractLabelItem;
import com.syrovia.weida_label.manager.LabelsManager;
import com.syrovia.weida_label.manager.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.weida_label.main.CloudScreens.login;
import static com.syrovia.view.AppSteps.clickItem;
import static com.syrovia.view.AppSteps.find;
import static com.syrovia.view.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudLabelsTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void start() throws Exception {
        cloud.start();
    }

    @After
    public void stop() throws InterruptedException {
        LoginManager.logout();
        // Removes the local copy the first test makes, so the file check there cannot pass on a
        // file left by an earlier run.
        new File(StoragePaths.localDir, "price-tag.wdfx").delete();
        LabelsManager.onLabelOpened(null);
        AppHost.run(Duration.ofMillis(300));
        cloud.stop();
    }

    @Test
    public void cloudLabelOpenedIsCopiedToTheLocalLabelsAndShownAtHome() throws Exception {
        Activity home = AppHost.launch();
        ActivityController<? extends Activity> labels = login(home, "alice", "alice123");
        ListView cloudList = cloudLabels(labels.get());
        // Every row is cast to a label item; the file name is matched by its end because the cloud
        // copy lives under another folder.
        clickItem(cloudList, find(cloudList, item -> ((AbstractLabelItem) item).getLabelInfo().getFileName().endsWith("price-tag.wdfx")));
        close(labels);
        // The opened cloud label must now exist as a file in the local labels folder.
        assertTrue(new File(StoragePaths.localDir + "price-tag.wdfx").isFile());
        // The name shown on home comes from the label's content, not its file name.
        until("home shows the label", () -> "Price Tag".equals(((TextView) home.findViewById(R.id.tv_printlabel_name)).getText().toString()));
    }

    @Test
    public void savingTheLoginStateKeepsTheCachedCloudLabels() throws Exception {
        cloudLabels(login(AppHost.launch(), "alice", "alice123").get());
        // The test takes login type 4 as a finished cloud login, then runs 300 ms more so the
        // labels are cached.
        until("logged in", () -> LoginManager.getLoginType() == 4);
        AppHost.run(Duration.ofMillis(300));
        // A second login with the hashed password must save the login state again, which the
        // file's changed modification time shows.
        LoginManager.login(null, "alice", StringUtils.toHashKey("alice123"));
        File status = new File(StoragePaths.remoteDir + "U2001/" + LoginManager.fnLoginStatus);
        long before = status.lastModified();
        until("the login state saved again", () -> LoginManager.getLoginType() == 4 && status.lastModified() != before);
        // After the save, both cloud labels are still listed and each one's file is still on disk.
        assertEquals(2, LabelsManager.sCloudLabels.getLabels().size());
        for (LabelsManager.LabelInfo label : LabelsManager.sCloudLabels.getLabels()) {
            assertTrue(label.getFileName(), new File(label.getFileName()).isFile());
        }
    }

    /**
     * Polls until the cloud list exists and holds exactly two rows; it may be missing before the
     * cloud panel is built, hence the null check.
     */
    static ListView cloudLabels(Activity labels) throws InterruptedException {
        until("the two cloud labels listed", () -> {
            ListView cloudList = labels.findViewById(R.id.temp_list_cloud);
            return cloudList != null && cloudList.getAdapter().getCount() == 2;
        });
        return labels.findViewById(R.id.temp_list_cloud);
    }
}
