package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syrovia.common.FileUtils;
import com.syrovia.view.menu.Item;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Follows the app from screen to screen as a user would, and writes the labels a test needs. */
final class Screens {
    private Screens() {
    }

    /** Creates the screen the given one started last. */
    static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Clicks the row of the given item type in a list screen. */
    static void clickRow(ListView list, Class<? extends Item> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + type.getSimpleName());
    }

    /** Writes a label file of the given name, 50 x 30 mm, and returns its path. */
    static String writeLabel(String dir, String base, String labelName) {
        String file = dir + base + ".wdfx";
        FileUtils.writeTextFile(file, "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n<LPAPI version=\"1.2\">\n"
                + "<labelName>" + labelName + "</labelName>\n<labelWidth>50.000</labelWidth>\n<labelHeight>30.000</labelHeight>\n"
                + "<gapType>2</gapType>\n<Page>\n</Page>\n</LPAPI>\n");
        return file;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
