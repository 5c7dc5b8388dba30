package com.syrovia.stubs;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Robolectric wiring of {@link PrinterStandIn} to BluetoothAdapter: a classic discovery reports
 * every installed stand-in printer with ACTION_FOUND.
 */
@Implements(BluetoothAdapter.class)
public class ShadowPrinterAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startDiscovery() {
        boolean started = super.startDiscovery();
        if (started) {
            for (PrinterStandIn printer : PrinterStandIn.all()) printer.announce();
        }
        return started;
    }
}
