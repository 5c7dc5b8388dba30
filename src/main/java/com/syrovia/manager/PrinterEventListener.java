/*
 * Translates DzPrinter callbacks into updates of DzPrinterManager's current printer and into
 * numbered notifier messages. A device is matched to the current printer by comparing its shown
 * name with the stored device name, ignoring case. State and print progress update the manager's
 * state, parameter changes are merged into the stored printer info, and bonding, data-sending and
 * discovery progress are passed on as messages.
 */
package com.syrovia.manager;

import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DataBuffer;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.printer.DzPrinter;
import com.syrovia.printer.IDzPrinter.DeviceAddress;
import com.syrovia.printer.IDzPrinter.GeneralProgress;
import com.syrovia.printer.IDzPrinter.PrintFailReason;
import com.syrovia.printer.IDzPrinter.PrintProgress;
import com.syrovia.printer.IDzPrinter.PrinterNfcInfo;
import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.printer.IDzPrinter.ProgressInfo;
import com.syrovia.printer.PrinterDevice.PrinterAddress;
import com.syrovia.printer.PrinterDevice.PrinterListener;
import com.syrovia.printer.PrinterDevice.PrinterParam;
import com.syrovia.printer.Resources2.Strings;

class PrinterEventListener implements PrinterListener
{

    @Override
    public void onStateChange(DeviceAddress device, PrinterState state) {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();

        // A non-disconnected state from an unmatched device builds a fresh DzPrinterInfo from the
        // device and the printer's current parameters and makes it current; a Disconnected report
        // from an unmatched device is ignored.
        if (printer != null && StringUtils.equalsIgnoreCase(device.shownName, printer.mDeviceName)) {
            DzPrinterManager.updateState(state);
        } else if (state != PrinterState.Disconnected) {
            printer = DzPrinterManager.createPrinterInfo(device, DzPrinter.getInstance().getPrinterParam());
            DzPrinterManager.updatePrinter(printer, state); // 当打印机确实已连上了，应该重新获取打印机信息并显示在连接状态提示框中
        }
    }

    @Override
    public void onProgressInfo(ProgressInfo progress, Object data2) {
        switch (progress) {
        case AdapterEnabling:
            ToastUtils.makeToast(Strings.dzp_progress_info_enabling);
            break;

        case AdapterEnabled:
            ToastUtils.makeToast(Strings.dzp_progress_info_enabled);
            break;

        case AdapterDisabled:
            ToastUtils.makeToast(Strings.dzp_progress_info_disabled);
            break;

        case DeviceBonding:
            // data2 goes to buildStatusMessage, so the device name is appended only when it is a
            // DeviceAddress or DzPrinterInfo.
            ToastUtils.makeToast(DzPrinterManager.buildStatusMessage(Strings.dzp_progress_info_bonding, data2));
            break;

        case DeviceBonded:
            ToastUtils.makeToast(DzPrinterManager.buildStatusMessage(Strings.dzp_progress_info_bonded, data2));
            break;

        case DeviceUnbonded:
            ToastUtils.makeToast(DzPrinterManager.buildStatusMessage(Strings.dzp_progress_info_unbonded, data2));
            break;
        default:
            break;
        }
    }

    @Override
    public void onPrintProgress(DeviceAddress device, Object data, PrintProgress progress, Object data2) {
        // Any print progress other than Failed is taken as proof that the device is connected, and
        // the state is updated before the print message is sent.
        if (progress != PrintProgress.Failed) {
            onStateChange(device, PrinterState.Connected);
        }
        switch (progress) {
        case Connected:
            DzPrinterManager.printProgressNotifier.dispatchWhat(21);
            break;

        case StartCopy:
            // The copy count is forwarded only when data2 is an Integer; a different payload sends
            // no message for StartCopy, Success or Failed.
            if (data2 instanceof Integer) {
                DzPrinterManager.printProgressNotifier.dispatchWhatArg(22, ((Integer) data2).intValue());
            }
            break;

        case Success:
            if (data2 instanceof Integer) {
                DzPrinterManager.printProgressNotifier.dispatchWhatArg(23, ((Integer) data2).intValue());
            }
            break;

        case Failed:
            if (data2 instanceof PrintFailReason) {
                DzPrinterManager.printProgressNotifier.dispatchWhatObject(24, data2);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSetParamProgress(DeviceAddress device, GeneralProgress actionProgress) {
    }

    @Override
    public void onBondProgress(DeviceAddress device, GeneralProgress actionProgress) {
        DzPrinterManager.generalProgressNotifier.dispatchObject(new DzPrinterManager.DeviceProgressEvent(device, actionProgress));
    }
    
    @Override
    public void onSendDataProgress(DataBuffer.PacketChain chain, GeneralProgress actionProgress)
    {
        // Start sends 71, both success values send 72, and every other value sends 73 with the
        // progress attached.
        switch (actionProgress)
        {
        case Start:
            DzPrinterManager.dataProgressNotifier.dispatchWhat(71);
            break;

        case Success:
        case Success2:
            DzPrinterManager.dataProgressNotifier.dispatchWhat(72);
            break;

        default:
            DzPrinterManager.dataProgressNotifier.dispatchWhatObject(73, actionProgress);
            break;
        }
    }

    @Override
    public void onPrinterParamChanged(DeviceAddress device, PrinterParam oldInfo, PrinterParam newInfo) {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();

        if (printer != null && StringUtils.equalsIgnoreCase(device.shownName, printer.mDeviceName)) {
            // The merge takes the manager's class lock, so it cannot interleave with connect() or
            // the synchronized state updates.
            synchronized (DzPrinterManager.class) {
                if (DzPrinterManager.mergePrinterInfo(newInfo, printer)) {
                    DzPrinterManager.printerInfoNotifier.dispatchWhatObject(13, printer);
                }
            }
        }

        // The event is sent whether or not the device matched the current printer.
        DzPrinterManager.generalProgressNotifier.dispatchObject(new DzPrinterManager.PrinterInfoEvent(device, oldInfo, newInfo));
    }

    @Override
    public void onPrinterDiscovery(DeviceAddress device, PrinterNfcInfo actionProgress) {
        // Connects directly through DzPrinter without DzPrinterManager.connect(), so connectCause
        // is unchanged and the device becomes current only through onStateChange().
        DzPrinter.getInstance().connect(device);
        DzPrinterManager.deviceNotifier.dispatchWhatObject(80, actionProgress);
    }

    @Override
    public void onDeviceDiscovery(GeneralProgress actionProgress,
            Object data) {
        switch (actionProgress) {
        case Start:
            DzPrinterManager.deviceNotifier.dispatchWhat(81);
            break;

        case Success:
        case Success2:
            DzPrinterManager.deviceNotifier.dispatchWhat(83);
            break;

        // Each found device is sent as a PrinterAddress under 82, with a plain DeviceAddress
        // wrapped first; other data types send nothing.
        case Info:
            if (data instanceof PrinterAddress) {
                DzPrinterManager.deviceNotifier.dispatchWhatObject(82, data);
            } else if (data instanceof DeviceAddress) {
                DzPrinterManager.deviceNotifier.dispatchWhatObject(82, new PrinterAddress((DeviceAddress) data));
            }
            break;

        default:
            DzPrinterManager.deviceNotifier.dispatchWhatObject(84, actionProgress);
            break;
        }
    }
}
