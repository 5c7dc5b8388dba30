package com.syrovia.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.printerlist.PrinterListItem;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.PrinterStandIn;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.labelitem.AbstractLabelItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** Steps a user takes in the app, shared by the job tests: screens, list rows, waits, label files. */
public final class AppSteps {

    /** Creates the activity the given one started last, as the system would. */
    public static ActivityController<? extends Activity> next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the screen started nothing.
        assertNotNull("no screen started", intent);
        // setup() takes the new screen through create, start and resume, using the same intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    @SuppressWarnings("unchecked")
    public static <T> int find(ListView list, Predicate<T> match) {
        // Returns the first matching row. The cast is unchecked, so a predicate must test the type
        // before casting.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (match.test((T) list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no such row in the list");
    }

    public static View row(ListView list, int position) {
        // With no view to reuse, the adapter builds a fresh row view with the listeners it sets.
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickItem(ListView list, int position) {
        // Goes through performItemClick so the list's item click listener runs.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** From the home screen: the printer list, its search, a tap on the printer, and back home. */
    public static void connect(Activity home, PrinterStandIn printer) throws Exception {
        home.findViewById(R.id.vg_printer_name).performClick();
        ActivityController<? extends Activity> screen = next(home);
        // This button starts the search, and the rows appear as printers are found.
        screen.get().findViewById(R.id.title_opttext).performClick();
        ListView list = screen.get().findViewById(R.id.lv_listview);
        Predicate<Object> row = o -> o instanceof PrinterListItem && printer.name.equals(((PrinterListItem) o).printerInfo.mDeviceName);
        until("the printer listed", () -> rows(list).anyMatch(row));
        clickItem(list, find(list, row));
        AppHost.run(Duration.ofMillis(200));
        // Closes the list screen as the back step would, so the home screen is what remains.
        screen.pause().stop().destroy();
        until("the printer connected", () -> DzPrinterManager.getPrinterState() == PrinterState.Connected);
        AppHost.run(Duration.ofMillis(200));
    }

    /** Lets the app run until the condition holds, for at most fifteen seconds. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppHost.run(Duration.ofMillis(100));
        // Checks once more after the deadline, so a condition met on the last step still passes.
        assertTrue(what, condition.getAsBoolean());
    }

    public static Stream<Object> rows(ListView list) {
        // Reads the adapter's items as they are at call time.
        return IntStream.range(0, list.getAdapter().getCount()).mapToObj(list.getAdapter()::getItem);
    }

    /** From the home screen: the labels list, a tap on the label's row, and back home. */
    public static void openLabel(Activity home, File label) throws Exception {
        home.findViewById(R.id.main_func_labels).performClick();
        ActivityController<? extends Activity> screen = next(home);
        // Gives the label list time to fill before searching it.
        AppHost.run(Duration.ofMillis(300));
        ListView list = screen.get().findViewById(R.id.temp_panel_local);
        clickItem(list, find(list, o -> o instanceof AbstractLabelItem
                && label.getPath().equals(((AbstractLabelItem) o).getLabelInfo().getFileName())));
        screen.pause().stop().destroy();
        AppHost.run(Duration.ofMillis(500));
    }

    /** Puts a label file into the local labels folder, where the app keeps the labels it saves. */
    public static File writeLabel(String name, String xml) throws Exception {
        File file = new File(StoragePaths.localDir, name + ".wdfx");
        // Creates the folder when missing. An existing file of the same name is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
