/*
 * Menu button that gathers the activity's bonded devices, leaves out the connected printer, and
 * passes the rest to confirmUnbond so the user can unbind them in one go.
 */
package com.syrovia.view;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.menu.ButtonItem;

import java.util.ArrayList;
import java.util.List;

class OtherDevicesClickListener extends ButtonItem
{
    final PrinterListActivity activity;

    OtherDevicesClickListener(PrinterListActivity activity, Object data)
    {
        super(data);
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The values are copied into a new list, so removing the connected printer here leaves the
        // activity's bondedDevicesByName map untouched.
        List<BluetoothDevice> bondedDevices = new ArrayList<BluetoothDevice>(activity.bondedDevicesByName.values()); // unbond all devices except the connected printer
        if (activity.connectedPrinter != null)
        {
            // Addresses are compared ignoring case, and the loop breaks at the first match, so at
            // most one entry is removed; with no connected printer, every bonded device is passed
            // on.
            for (int i = bondedDevices.size() - 1; i >= 0; --i)
            {
                BluetoothDevice device = bondedDevices.get(i);
                if (StringUtils.equalsIgnoreCase(activity.connectedPrinter.mDeviceAddress, BluetoothUtils.getDeviceAddress(device)))
                {
                    bondedDevices.remove(i);
                    break;
                }
            }
        }
        activity.confirmUnbond(bondedDevices);
    }
}
