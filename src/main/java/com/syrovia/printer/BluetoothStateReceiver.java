/*
 * Turns Bluetooth system broadcasts into calls on the owning DzPrinter. Adapter power changes go
 * to onAdapterStateChanged, and bond changes and pairing requests go to onBondStateChanged. Each
 * handled event is first logged through DzPrinter.LOG. Actions are matched without regard to case,
 * and any other action is ignored.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * Printer that receives every forwarded adapter and bond event.
     */
    final DzPrinter printer;

    BluetoothStateReceiver(final DzPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra gives -1, which reaches the default branch and is dropped.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                // Only logged: STATE_OFF is the one adapter state that is not forwarded to the
                // printer.
                case BluetoothAdapter.STATE_OFF:
                    DzPrinter.LOG.debug("BluetoothAdapter.STATE_OFF");
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:
                    DzPrinter.LOG.debug("BluetoothAdapter.STATE_TURNING_ON");
                    printer.onAdapterStateChanged(state);
                    break;

                case BluetoothAdapter.STATE_ON:
                    DzPrinter.LOG.debug("BluetoothAdapter.STATE_ON");
                    printer.onAdapterStateChanged(state);
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:
                    DzPrinter.LOG.debug("BluetoothAdapter.STATE_TURNING_OFF");
                    printer.onAdapterStateChanged(state);
                    break;

                default:
                    break;
            }
        } else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing bond state gives -1, which matches no case, so nothing is logged or
            // forwarded.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            switch (state) {
                case BluetoothDevice.BOND_NONE:
                    DzPrinter.LOG.debug("BluetoothDevice.BOND_NONE " + device.toString());
                    printer.onBondStateChanged(device, state);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    DzPrinter.LOG.debug("BluetoothDevice.BOND_BONDING " + device.toString());
                    printer.onBondStateChanged(device, state);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    DzPrinter.LOG.debug("BluetoothDevice.BOND_BONDED " + device.toString());
                    printer.onBondStateChanged(device, state);
                    break;
            }
        } else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            DzPrinter.LOG.debug("BluetoothDevice.ACTION_PAIRING_REQUEST " + device.toString());
            // A pairing request carries no bond state here, so the fixed value 10000 is passed in
            // its place. The printer can tell it apart from the BOND_NONE, BOND_BONDING and
            // BOND_BONDED constants.
            printer.onBondStateChanged(device, 10000);
        }
    }
}
