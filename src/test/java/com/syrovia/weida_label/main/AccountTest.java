/*
 * Checks the account screen reached from the labels screen after a cloud login: it is titled as
 * the account, lists the user name, and its logout row ends the login and brings back the login
 * panel. A stub cloud server is started before each test, and after each one the app is logged out
 * and given time to settle before the server stops.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.ListView;

import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.menu.NameValueMenuItem;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.weida_label.main.CloudScreens.login;
import static com.syrovia.view.AppSteps.find;
import static com.syrovia.view.AppSteps.next;
import static com.syrovia.view.AppSteps.row;
import static com.syrovia.view.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A new server per test instance, started and stopped by the two methods below.
     */
    private final CloudServer cloud = new CloudServer();

    @Before
    public void start() throws Exception {
        cloud.start();
    }

    @After
    public void stop() throws InterruptedException {
        // Logout and a short run come before the server stops, so any request that logout makes
        // can still reach it.
        LoginManager.logout();
        AppHost.run(Duration.ofMillis(300));
        cloud.stop();
    }

    @Test
    public void accountScreenShowsTheUserAndLogsOut() throws Exception {
        Activity labels = login(AppHost.launch(), "alice", "alice123").get();
        // The cloud login answers asynchronously, so the test waits rather than reading the state
        // at once.
        until("logged in", LoginManager::isLoginCloud);
        // After login the title button of the labels screen opens the account screen.
        labels.findViewById(R.id.title_opttext).performClick();
        ActivityController<? extends Activity> account = next(labels);
        assertEquals(labels.getString(R.string.title_my_account), account.get().getTitle().toString());
        ListView menu = account.get().findViewById(R.id.lv_listview);
        // find throws an AssertionError when no row matches, so this line fails the test if no row
        // holds "alice".
        row(menu, find(menu, item -> item instanceof NameValueMenuItem && "alice".equals(((NameValueMenuItem) item).value)));
        row(menu, find(menu, LogoutItem.class::isInstance)).performClick();
        // close asserts the account screen finished itself after the logout before destroying it.
        close(account);
        assertFalse(LoginManager.isLoginCloud());
        // The login panel is rebuilt after logout, so its button may appear only after the app has
        // run.
        until("the login panel is back", () -> labels.findViewById(R.id.login_login) != null);
        assertNotNull(labels.findViewById(R.id.login_password));
    }
}
