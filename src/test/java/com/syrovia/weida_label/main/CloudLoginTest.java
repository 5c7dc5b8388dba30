/*
 * Checks the cloud login panel on the labels screen: the right password lists the user's two cloud
 * labels and shows the user's name, a wrong password shows its message and keeps the panel, and a
 * user name found in two factories asks for the factory before the login can finish. Each test
 * starts a stub cloud server and, afterwards, logs out, lets the app run and stops the server.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.syrovia.weida_label.main.CloudScreens.login;
import static com.syrovia.view.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void start() throws Exception {
        cloud.start();
    }

    @After
    public void stop() throws InterruptedException {
        // Logging out first keeps one test's login from carrying into the next, as every test
        // starts from a logged-out state.
        LoginManager.logout();
        AppHost.run(Duration.ofMillis(300));
        cloud.stop();
    }

    @Test
    public void rightPasswordShowsTheUsersCloudLabels() throws Exception {
        Activity labels = login(AppHost.launch(), "alice", "alice123").get();
        CloudLabelsTest.cloudLabels(labels);
        // The cloud tab's caption gets the count of cloud labels in parentheses, " (2)" for the
        // two listed.
        assertEquals(labels.getString(R.string.label_cloud_folder) + " (2)", ((TextView) labels.findViewById(R.id.pager_radio_cloud)).getText().toString());
        // After login the title button shows the user name.
        assertEquals("alice", ((TextView) labels.findViewById(R.id.title_opttext)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheWrongPasswordMessage() throws Exception {
        Activity labels = login(AppHost.launch(), "alice", "alice456").get();
        // Waits until the login type is no longer 90, which the test reads as the cloud having
        // answered.
        until("the cloud answered", () -> LoginManager.getLoginType() != 90);
        assertEquals(labels.getString(R.string.api_error_wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.isLoginCloud());
        assertNotNull("the login panel stays", labels.findViewById(R.id.login_login));
    }

    @Test
    public void userNameInTwoFactoriesAsksForTheFactory() throws Exception {
        Activity labels = login(AppHost.launch(), "bob", "bob456").get();
        // The factory field shows only once the cloud has asked for a factory.
        until("the factory field shown", () -> labels.findViewById(R.id.login_factory).getVisibility() == View.VISIBLE);
        assertEquals(labels.getString(R.string.api_error_need_factory), ShadowToast.getTextOfLatestToast());
        ((EditText) labels.findViewById(R.id.login_factory)).setText("Northwind Labels");
        ((EditText) labels.findViewById(R.id.login_password)).setText("bob456");
        // The same panel is sent again with the factory filled in and the password re-entered.
        labels.findViewById(R.id.login_login).performClick();
        until("logged in", LoginManager::isLoginCloud);
        // The login result records the factory that was chosen.
        assertEquals("Northwind Labels", LoginManager.getLoginResult().factoryName);
    }
}
