/*
 * Tests the font screen against CloudServer. It covers the font list the cloud supplies, a manual
 * refresh, a download that installs a font file, and picking an installed font through
 * GlobalManager.selectFont. The server is started before each test. The After step runs the app
 * for 300 ms before stopping the server, so the server is still up during that time.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.FontManager;
import com.syrovia.weida_label.manager.GlobalManager;
import com.syrovia.weida_label.menuitem.FontItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.view.AppSteps.clickItem;
import static com.syrovia.view.AppSteps.find;
import static com.syrovia.view.AppSteps.next;
import static com.syrovia.view.AppSteps.row;
import static com.syrovia.view.AppSteps.rows;
import static com.syrovia.weida_label.main.CloudScreens.settings;
import static com.syrovia.view.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void start() throws Exception {
        cloud.start();
    }

    @After
    public void stop() throws InterruptedException {
        AppHost.run(Duration.ofMillis(300));
        cloud.stop();
    }

    @Test
    public void fontListRefreshesAndAFontDownloadsAndInstalls() throws Exception {
        // The font file is deleted first so that the download has to install it again.
        new File(StoragePaths.fontDir, "DejaVu Sans.ttf").delete();
        Activity fonts = settings(AppHost.launch(), FontManagerItem.class).get();
        ListView list = fonts.findViewById(R.id.lv_listview);
        until("the cloud's fonts listed", () -> rows(list).anyMatch(font("DejaVu Serif")));
        // The number of /api/font requests so far is the baseline, and tapping title_opttext must
        // add at least one more.
        int asked = cloud.requests("/api/font").size();
        fonts.findViewById(R.id.title_opttext).performClick();
        until("the refresh asked the cloud", () -> cloud.requests("/api/font").size() > asked);

        // The row is looked up by its FontItem. After the status turns IsAvailable, the file must
        // be over 100_000 bytes, and the row, found again, must show its value view.
        row(list, find(list, font("DejaVu Sans"))).findViewById(R.id.listitem_download).performClick();
        until("the font installed", () -> FontManager.getFontStatus("DejaVu Sans").fontStatus == FontManager.FontStatus.IsAvailable);
        assertTrue(new File(StoragePaths.fontDir, "DejaVu Sans.ttf").length() > 100_000);
        assertEquals(View.VISIBLE, row(list, find(list, font("DejaVu Sans"))).findViewById(R.id.listitem_value).getVisibility());
    }

    @Test
    public void pickingAnInstalledFontReturnsItToTheCaller() throws Exception {
        Activity home = AppHost.launch();
        // Waits until the manager has a status for the font, which means it knows the font from
        // the cloud, before starting the download directly.
        until("the cloud's fonts known", () -> FontManager.getFontStatus("DejaVu Serif") != null);
        FontManager.downloadFont("DejaVu Serif");
        until("the font installed", () -> FontManager.getFontStatus("DejaVu Serif").fontStatus == FontManager.FontStatus.IsAvailable);

        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals.
        String[] picked = new String[1];
        GlobalManager.sGlobalManager.selectFont(null, null, new ControlPicker.PickCallback() {
            @Override
            public void onPicked(Object key, Object value) {
                picked[0] = (String) value;
            }

            @Override
            public void onCleared(Object key) {
            }
        });
        // selectFont is expected to open the font list as the next activity from home. Clicking
        // the installed font and closing that screen must pass its name to onPicked.
        ActivityController<? extends Activity> fonts = next(home);
        ListView fontList = fonts.get().findViewById(R.id.lv_listview);
        clickItem(fontList, find(fontList, font("DejaVu Serif")));
        close(fonts);
        assertEquals("DejaVu Serif", picked[0]);
    }

    /**
     * Matches a FontItem whose content equals the given name exactly.
     */
    private static Predicate<Object> font(String name) {
        return item -> item instanceof FontItem && name.equals(((Item) item).content);
    }
}
