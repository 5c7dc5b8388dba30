package com.syrovia.weida_label.main;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syrovia.stubs.AppHost;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.LoginManager;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/** Steps a user takes through the app's screens in the cloud job tests. */
final class CloudScreens {
    private CloudScreens() {
    }

    /** Ends a screen that finished itself, which hands its result to its caller. */
    static void close(ActivityController<? extends Activity> screen) {
        assertTrue("the screen finished", screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Lets the app run until the condition holds, for at most fifteen seconds. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppHost.run(Duration.ofMillis(100));
        assertTrue(what, condition.getAsBoolean());
    }

    /** The row view of the first item the predicate accepts, as the list shows it. */
    static View row(ListView list, Predicate<Item> which) {
        return list.getAdapter().getView(indexOf(list, which), null, list);
    }

    /** A tap on a row the list itself handles. */
    static void pick(ListView list, Predicate<Item> which) {
        int i = indexOf(list, which);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    private static int indexOf(ListView list, Predicate<Item> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test((Item) list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no such row");
    }

    /** From the home screen, logged out: template list, cloud tab, the login panel filled in, login. */
    static ActivityController<? extends Activity> login(Activity home, String name, String password) throws Exception {
        LoginManager.logout();
        home.findViewById(R.id.main_func_labels).performClick();
        ActivityController<? extends Activity> labels = Screens.next(home);
        Activity screen = labels.get();
        screen.findViewById(R.id.pager_radio_cloud).performClick();
        ((EditText) screen.findViewById(R.id.login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_login).performClick();
        return labels;
    }

    /** From the home screen: the settings icon, then the settings row of the given type. */
    static ActivityController<? extends Activity> settings(Activity home, Class<? extends Item> rowType) throws Exception {
        home.findViewById(R.id.title_opticon).performClick();
        Activity settings = Screens.next(home).get();
        Screens.clickRow(settings.findViewById(R.id.lv_listview), rowType);
        return Screens.next(settings);
    }
}
