/*
 * Checks the offline login path. The app logs in online once, logs out and loses network; an
 * offline login with a different password is then refused. The original password is accepted from
 * the cached status without any new login request to the stub.
 */
package com.syrovia.weida_label.manager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.syrovia.common.StringUtils;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.view.AppSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void offlineSwitchLogsInFromTheCachedStatusOnlyWithItsPassword() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            AppHost.launch();
            LoginManager.login(null, "alice", StringUtils.toHashKey("alice123"));
            // Login type 4 is what this test waits for after an online login. The extra run lets
            // the login status be cached before logout.
            AppSteps.until("logged in", () -> LoginManager.getLoginType() == 4);
            AppHost.run(Duration.ofMillis(300));
            LoginManager.logout();
            // A null active network makes the app see itself as offline for the logins that
            // follow.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

            LoginManager.login("Syrovia Demo", "alice", StringUtils.toHashKey("alice456"), true);
            // The wrong password must not log in from the cache; the type then drops back to 0.
            assertFalse("another password is not taken from the cache", LoginManager.isLoginCloud());
            AppSteps.until("not logged in", () -> LoginManager.getLoginType() == 0);

            // The request count taken here proves that the successful offline login below sends
            // nothing to the cloud.
            int asked = cloud.requests("/api/login").size();
            assertTrue(LoginManager.login("Syrovia Demo", "alice", StringUtils.toHashKey("alice123"), true));
            assertEquals("alice", LoginManager.getLoginShown());
            AppHost.run(Duration.ofMillis(300));
            assertEquals("no request made offline", asked, cloud.requests("/api/login").size());
        } finally {
            LoginManager.logout();
            AppHost.run(Duration.ofMillis(300));
            cloud.stop();
        }
    }
}
