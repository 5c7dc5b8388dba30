package com.syrovia.stubs;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stands in for the phone's Bluetooth adapter discovery: a classic discovery reports every
 * installed {@link PrinterStandIn} with ACTION_FOUND.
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
