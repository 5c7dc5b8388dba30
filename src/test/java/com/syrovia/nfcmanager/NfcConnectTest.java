/*
 * Checks that an NFC tag carrying a printer's address and name connects that printer. The test
 * builds the tag payload by hand, wraps it in an NDEF message inside a discovery intent and starts
 * the NFC activity with it, as the system would; the home screen launched earlier must then show
 * the printer connected and its name.
 */
package com.syrovia.nfcmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.TextView;

import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.stubs.PrinterStandIn;
import com.syrovia.stubs.ShadowPrinterAdapter;
import com.syrovia.stubs.ShadowPrinterDevice;
import com.syrovia.view.AppSteps;
import com.syrovia.weida_label.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrinterDevice.class, ShadowPrinterAdapter.class})
public class NfcConnectTest {

    @Test
    public void tagTapConnectsThePrinter() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            PrinterStandIn printer = new PrinterStandIn("TEST-10000042", "00:15:83:10:00:2A").install();
            Activity home = AppHost.launch();
            AppHost.run(Duration.ofMillis(500));
            // The home screen shows printer frame 0 before the tap; the wait below takes frame 2
            // as connected.
            assertEquals(0, AppHost.printerFrame(home));

            byte[] name = printer.name.getBytes(StandardCharsets.UTF_8);
            // 24 fixed bytes, the name, and a final end byte; for the 13-byte name "TEST-10000042"
            // that is 38 bytes.
            byte[] payload = new byte[25 + name.length];
            payload[0] = (byte) 0xAA;
            // Byte 1 holds the length minus 3, so 35 for a 38-byte payload.
            payload[1] = (byte) (payload.length - 3);
            byte[] mac = {0x00, 0x15, (byte) 0x83, 0x10, 0x00, 0x2A};
            // The address goes in reversed: payload[7] gets 0x00, payload[6] 0x15, down to
            // payload[2] getting 0x2A.
            for (int i = 0; i < 6; i++) payload[7 - i] = mac[i];
            payload[10] = 2;
            payload[11] = (byte) 203;
            payload[13] = (byte) 0x80;
            payload[14] = 1;
            payload[15] = 0x10;
            // The name starts at byte 24 and ends just before the last byte, which 0xBB then
            // fills.
            System.arraycopy(name, 0, payload, 24, name.length);
            payload[payload.length - 1] = (byte) 0xBB;
            // A MIME record of type application/octet-stream with an empty id carries the payload.
            NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/octet-stream".getBytes(StandardCharsets.US_ASCII), new byte[0], payload);
            Intent tap = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                    .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(record)});
            // Creating the activity with the intent hands it the tag as a real discovery would.
            Robolectric.buildActivity(NFCManagerActivity.class, tap).setup();
            AppSteps.until("the printer connected", () -> AppHost.printerFrame(home) == 2);
            assertEquals(printer.name, ((TextView) home.findViewById(R.id.tv_printer_name)).getText().toString());
        } finally {
            cloud.stop();
        }
    }
}
