/*
 * Runs one step of a bulk unbind over UnbondSession.devices and then reposts itself on
 * MainHandler. Each step handles the device at index and increments either unbondedCount or
 * failedCount. Once index reaches the end of the list, the task shows a summary, puts the close
 * button on auto-commit, clears the dialog, and reloads the bonded devices and the list.
 */
package com.syrovia.view;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.printer.Resources2;

class UnbondPrintersTask implements Runnable
{
    final PrinterListActivity activity;
    private final PrinterListActivity.UnbondSession dialogHolder;

    /**
     * Constructor
     */
    UnbondPrintersTask(PrinterListActivity activity, PrinterListActivity.UnbondSession dialogHolder)
    {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void run()
    {
        // A null dialog means the run has finished or the user pressed cancel, so the task stops
        // and posts nothing more.
        if (dialogHolder.dialog == null) return;
        if (dialogHolder.index >= dialogHolder.devices.size())
        {
            // The summary lists failures only if any happened, for example 4 unbonded and 1
            // failed; otherwise it shows just the unbonded count.
            if (dialogHolder.failedCount > 0)
            {
                dialogHolder.dialog.setMessage(ResourceUtils.getStringFormatted(Resources2.Strings.result_unbond_printers_2, dialogHolder.unbondedCount, dialogHolder.failedCount));
            }
            else
            {
                dialogHolder.dialog.setMessage(ResourceUtils.getStringFormatted(Resources2.Strings.result_unbond_printers, dialogHolder.unbondedCount));
            }
            DialogUtils.setButtonText(dialogHolder.dialog, DialogInterface.BUTTON_NEGATIVE, Resources2.Strings.str_close);
            DialogUtils.startAutoCommit(dialogHolder.dialog, DialogInterface.BUTTON_NEGATIVE, 5);
            // Clearing the dialog ends the loop, since any later run returns at the first check.
            dialogHolder.dialog = null;
            activity.loadBondedDevices();
            activity.rebuildList();
            return;
        }

        BluetoothDevice device = dialogHolder.devices.get(dialogHolder.index);
        // Second attempt after a failed unbond; the result is final either way
        if (dialogHolder.cancelled)
        {
            if (BluetoothUtils.unbondDevice(device))
            {
                ++dialogHolder.unbondedCount;
            }
            else
            {
                ++dialogHolder.failedCount;
            }
            // The retry flag is cleared before index moves on, so the next device starts with a
            // first attempt.
            dialogHolder.cancelled = false;
            ++dialogHolder.index;
            MainHandler.getInstance().postDelayed(this, 10);
            return;
        }

        dialogHolder.dialog.setMessage(ResourceUtils.getStringFormatted(Resources2.Strings.message_unbond_printer, device.getName()));
        if (BluetoothUtils.unbondDevice(device))
        {
            ++dialogHolder.unbondedCount;
            ++dialogHolder.index;
            MainHandler.getInstance().postDelayed(this, 10);
        }
        else
        {
            // A first failure is not counted yet: index stays in place, and the same device gets
            // one retry after 100 ms instead of the usual 10 ms.
            dialogHolder.cancelled = true;
            MainHandler.getInstance().postDelayed(this, 100);
        }
    }
}
