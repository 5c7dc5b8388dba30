/*
 * Checks that choosing simplified Chinese from the settings' language list saves and applies that
 * language, then restarts the app on a fresh home screen. A local CloudServer stub runs for the
 * whole test and is stopped in the finally block. The language is then reset to AUTO so later
 * tests do not start in Chinese.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShadowKilledProcess records the kill as ShadowProcess does and then throws, so the restart's
 * process kill can be checked with wasKilled without ending the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKilledProcess.class)
public class LanguageTest {

    @Test
    public void pickingAnotherLanguageSwitchesTheAppAndRestartsIt() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            Activity settings = SettingsTest.openSettings();
            // Precondition: the app starts in English, so a later switch to Chinese is a real
            // change.
            assertEquals(DzApplication.Language.ENGLISH, DzApplication.getLanguage());
            ListView list = settings.findViewById(R.id.lv_listview);
            AppSteps.row(list, AppSteps.find(list, LanguageItem.class::isInstance)).performClick();
            ActivityController<? extends Activity> chooser = AppSteps.next(settings);
            ListView choices = chooser.get().findViewById(R.id.lv_listview);
            String chinese = chooser.get().getString(DzApplication.Language.SIMPLIFIED_CHINESE.getResId());
            // Clicks the row whose Item content equals the localized name of SIMPLIFIED_CHINESE.
            // If no row matches, nothing is picked and the language asserts below fail.
            for (int i = 0; i < choices.getAdapter().getCount(); i++) {
                if (chinese.equals(((Item) choices.getAdapter().getItem(i)).content)) choices.performItemClick(null, i, i);
            }
            // The title option confirms the picked language. Destroying the chooser afterwards
            // lets the settings flow finish before the checks.
            chooser.get().findViewById(R.id.title_opttext).performClick();
            chooser.pause().stop().destroy();

            assertEquals(DzApplication.Language.SIMPLIFIED_CHINESE, DzApplication.getSavedLanguage());
            assertEquals(DzApplication.Language.SIMPLIFIED_CHINESE, DzApplication.getLanguage());
            // The restart shows up as the next activity started on the application. It must target
            // MainActivity with FLAG_ACTIVITY_CLEAR_TASK so no old screen survives.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // Building MainActivity from the restart intent shows that the new language reaches
            // freshly inflated text.
            Activity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals("新建标签", ((TextView) home.findViewById(R.id.main_func_newlabel)).getText().toString());
        } finally {
            DzApplication.setLanguage(DzApplication.Language.AUTO);
            cloud.stop();
        }
    }
}
