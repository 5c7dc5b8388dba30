package com.syrovia.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.printerlist.PrinterListItem;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.stubs.PrinterStandIn;
import com.syrovia.stubs.ShadowPrinterAdapter;
import com.syrovia.stubs.ShadowPrinterDevice;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class PrinterSearchConnectTest {

    @Test
    public void searchConnectAndUnbond() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            PrinterStandIn printer = new PrinterStandIn("TEST-10000000", "00:15:83:10:00:00").install();
            Activity home = AppHost.launch();
            // The printer name on home opens the printer list; its title button starts the search.
            home.findViewById(R.id.vg_printer_name).performClick();
            ActivityController<? extends Activity> screen = AppSteps.next(home);
            screen.get().findViewById(R.id.title_opttext).performClick();
            ListView list = screen.get().findViewById(R.id.lv_listview);
            Predicate<Object> found = o -> o instanceof PrinterListActivity.PrinterItem && printer.name.equals(((PrinterListItem) o).printerInfo.mDeviceName);
            AppSteps.until("the printer listed", () -> AppSteps.rows(list).anyMatch(found));
            int position = AppSteps.find(list, found);
            assertEquals(Integer.valueOf(printer.rssi), ((PrinterListActivity.PrinterItem) list.getAdapter().getItem(position)).getRssi());
            AppSteps.clickItem(list, position);
            AppHost.run(Duration.ofMillis(200));
            screen.pause().stop().destroy();
            // The wait starts after the list screen is destroyed, so the connection must finish
            // from the home screen.
            AppSteps.until("the printer connected", () -> AppHost.printerFrame(home) == 2);
            assertEquals(printer.name, ((TextView) home.findViewById(R.id.tv_printer_name)).getText().toString());
            assertEquals(BluetoothDevice.BOND_BONDED, printer.device().getBondState());

            // The list offers to unbond once more than three printers are bonded; the connected one stays.
            PrinterStandIn[] others = new PrinterStandIn[3];
            for (int i = 0; i < others.length; i++) {
                // Names and addresses end in 1 to 3, distinct from the connected printer's, giving
                // four bonded printers in all.
                others[i] = new PrinterStandIn("TEST-1000000" + (i + 1), "00:15:83:10:00:0" + (i + 1)).install();
                others[i].device().createBond();
            }
            home.findViewById(R.id.vg_printer_name).performClick();
            screen = AppSteps.next(home);
            // The list is read without a new search, after 300 ms for it to fill from the bonded
            // devices.
            AppHost.run(Duration.ofMillis(300));
            ListView list2 = screen.get().findViewById(R.id.lv_listview);
            // The other-devices row is found by its listener type; clicking its view triggers the
            // unbonding.
            AppSteps.row(list2, AppSteps.find(list2, o -> o instanceof OtherDevicesClickListener)).performClick();
            AppSteps.until("the other printers unbonded", () -> Arrays.stream(others).allMatch(o -> o.device().getBondState() == BluetoothDevice.BOND_NONE));
            assertEquals(BluetoothDevice.BOND_BONDED, printer.device().getBondState());
        } finally {
            cloud.stop();
        }
    }
}
