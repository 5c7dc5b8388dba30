package com.syrovia.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.stubs.PrinterStandIn;
import com.syrovia.stubs.ShadowPrinterAdapter;
import com.syrovia.stubs.ShadowPrinterDevice;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.manager.GlobalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class AutoReconnectTest {

    @Test
    public void nextStartReconnectsTheLastPrinter() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            PrinterStandIn printer = new PrinterStandIn("TEST-10000000", "00:15:83:10:00:00").install();
            AppSteps.connect(AppHost.launch(), printer);
            assertEquals(PrinterState.Connected, DzPrinterManager.getPrinterState());
            // What the home screen's onDestroy runs when the app closes, before its process exits.
            GlobalManager.fini();
            // One second lets the disconnect started by fini() finish before the state is read.
            AppHost.run(Duration.ofSeconds(1));
            assertEquals(PrinterState.Disconnected, DzPrinterManager.getPrinterState());

            Activity home = AppHost.launch();
            // Waits up to fifteen seconds with nothing done but the launch, so only the app's own
            // reconnect can satisfy it.
            AppSteps.until("reconnected", () -> DzPrinterManager.getPrinterState() == PrinterState.Connected);
            assertEquals(printer.name, ((TextView) home.findViewById(R.id.tv_printer_name)).getText().toString());
        } finally {
            cloud.stop();
        }
    }
}
