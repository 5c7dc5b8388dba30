package com.syrovia.weida_label.main;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.syrovia.view.AppSteps;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LoginManager;

import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** Steps a user takes through the app's screens in the cloud job tests. */
final class CloudScreens {
    private CloudScreens() {
    }

    /** Ends a screen that finished itself, which hands its result to its caller. */
    static void close(ActivityController<? extends Activity> screen) {
        // A screen that has not finished itself would still be torn down here, and the lost result
        // would go unnoticed.
        assertTrue("the screen finished", screen.get().isFinishing());
        // Drives the lifecycle in Android's order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
    }

    /** From the home screen, logged out: template list, cloud tab, the login panel filled in, login. */
    static ActivityController<? extends Activity> login(Activity home, String name, String password) throws Exception {
        // Logs out first so the cloud tab shows the login panel and not a logged-in list.
        LoginManager.logout();
        home.findViewById(R.id.main_func_labels).performClick();
        ActivityController<? extends Activity> labels = AppSteps.next(home);
        Activity screen = labels.get();
        screen.findViewById(R.id.pager_radio_cloud).performClick();
        ((EditText) screen.findViewById(R.id.login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_login).performClick();
        // Login is asynchronous, so callers wait for its outcome, and they need the controller to
        // close the screen.
        return labels;
    }

    /** From the home screen: the settings icon, then the settings row of the given type. */
    static ActivityController<? extends Activity> settings(Activity home, Class<? extends Item> rowType) throws Exception {
        home.findViewById(R.id.title_opticon).performClick();
        Activity settings = AppSteps.next(home).get();
        ListView list = settings.findViewById(R.id.lv_listview);
        // The settings row is matched by the type of its item.
        AppSteps.row(list, AppSteps.find(list, rowType::isInstance)).performClick();
        return AppSteps.next(settings);
    }
}
