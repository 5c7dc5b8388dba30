/*
 * Keeps the app-wide record of the current printer and its connection state in static fields, and
 * turns changes to them into toasts and notifier messages. init() restores the last saved printer
 * and may start connecting, and connect() switches printers and then calls DzPrinter after leaving
 * the class lock. PrinterEventListener feeds device events back through updatePrinter() and
 * updateState(). The synchronized static methods and the blocks locked on DzPrinterManager.class
 * share one lock over currentPrinter, printerState and connectCause. Printer-info messages reach
 * PrinterInfoSaver through printerInfoNotifier.
 */
package com.syrovia.manager;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.MessageDispatcher;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.printer.DzPrinter;
import com.syrovia.printer.IDzPrinter.AddressType;
import com.syrovia.printer.IDzPrinter.DeviceAddress;
import com.syrovia.printer.IDzPrinter.GeneralProgress;
import com.syrovia.printer.IDzPrinter.PrinterState;
import com.syrovia.printer.PrinterDevice.AddressTypeUtils;
import com.syrovia.printer.PrinterDevice.PrinterParam;
import com.syrovia.printer.Resources2.Strings;
import com.syrovia.view.ResourceUtils;

public abstract class DzPrinterManager
{
    /**
     * Recreated by every reset(); new Handler() binds to the looper of the thread calling init()
     * or quit2().
     */
    protected static Handler handler;
    /**
     * Message codes used here: printerInfoNotifier sends 11 (printer replaced), 12 (state changed,
     * with old and new state ordinals), 13 (printer info changed) and 14 (connect reported while
     * already connected); printProgressNotifier sends 21 to 24; generalProgressNotifier sends
     * DeviceProgressEvent and PrinterInfoEvent objects; dataProgressNotifier sends 71 to 73;
     * deviceNotifier sends 80 to 84.
     */
    static public final MessageDispatcher printerInfoNotifier = new MessageDispatcher(); 
    static public final MessageDispatcher printProgressNotifier = new MessageDispatcher();
    static public final MessageDispatcher generalProgressNotifier = new MessageDispatcher();
    static public final MessageDispatcher dataProgressNotifier = new MessageDispatcher();
    static public final MessageDispatcher deviceNotifier = new MessageDispatcher();
    
    public enum DzConnectCause {
        Auto, // 启动时自动连接
        Manual,
        Refresh, // 刷新连接状态
    }

    public static final Logger2 logger = Logger2.getLogger("DzPrinterManager");
    
    /**
     * Set by each connect() call; updateState() reads it to hide toasts for changes that neither
     * enter nor leave the connected group while the cause is Auto.
     */
    static DzConnectCause connectCause = DzConnectCause.Manual;
	static DzPrinterInfo currentPrinter = null;
	static PrinterState printerState = PrinterState.Disconnected;
	
	/**
	 * 在程序启动时初始化
	 */
    public static void init(Context context, String prefName) {
        // Clears handlers from any earlier run and drops the current printer before new setup
        // begins.
        reset();

        DzPrinterInfo.init(context, prefName);
        DzPrinter.getInstance().init(context, new PrinterEventListener());

        DzPrinterInfo lastPrinterInfo = DzPrinterInfo.getLastPrinterInfo();

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            // The one-pass loop lets break leave the block once an NDEF intent is handed over; any
            // exception while reading the extra is ignored and startup continues.
            do {
                try {
                    Parcelable parcel = intent.getParcelableExtra("com.syrovia.manager.EXTRA_NDEF_INTENT");

                    if (parcel instanceof Intent) {
                        logger.debug("DzPrinterManager.init() with EXTRA_NDEF_INTENT");
                        DzPrinter.getInstance().handleIntent((Intent) parcel);
                        // An NDEF intent takes priority, so the saved printer is not
                        // auto-connected.
                        lastPrinterInfo = null;
                        break;
                    }
                } catch (Throwable e) {
                }
            } while (false);
        }

        if (lastPrinterInfo != null) {
            // A saved classic Bluetooth (SPP) printer is auto-connected only if still bonded;
            // otherwise it becomes the current printer in the disconnected state so its info stays
            // visible.
            if (lastPrinterInfo.getAddressType() != AddressType.SPP || BluetoothUtils.getBondState(lastPrinterInfo.mDeviceAddress) == BluetoothDevice.BOND_BONDED) {
                // 打印机不是蓝牙传统2.0打印机，或者是已配对的
                connect(lastPrinterInfo, DzConnectCause.Auto);
            } else {
                updatePrinter(lastPrinterInfo, PrinterState.Disconnected);
            }

        }

        printerInfoNotifier.addHandler(new PrinterInfoSaver()); // 注册打印机配置信息保存器
    }

    public static void quit2() {
        reset();

        DzPrinter.getInstance().quit();
    }

    /**
     * Handlers are cleared before updatePrinter(null, ...), so the printer-replaced message it
     * sends goes out after the clear; a toast still appears if the state was not already
     * Disconnected.
     */
    static void reset() {
        printerInfoNotifier.clearHandlers();
        printProgressNotifier.clearHandlers();
        generalProgressNotifier.clearHandlers();
        dataProgressNotifier.clearHandlers();
        deviceNotifier.clearHandlers();
        handler = new Handler();

        DzPrinterManager.updatePrinter(null, PrinterState.Disconnected);
    }

    public static class DeviceProgressEvent {
        public final DeviceAddress device;
        public final GeneralProgress progress;

        public DeviceProgressEvent(DeviceAddress device, GeneralProgress progress) {
            this.device = device;
            this.progress = progress;
        }

    }

    public static class PrinterInfoEvent {
        public final DeviceAddress device;
        public final PrinterParam oldInfo;
        public final PrinterParam newInfo;

        public PrinterInfoEvent(DeviceAddress device, PrinterParam oldInfo,
                PrinterParam newInfo) {
            this.device = device;
            this.oldInfo = oldInfo;
            this.newInfo = newInfo;
        }

    }

	/**
	 * Returns true when the printer or state changed. Printers are compared by reference, so a
	 * different DzPrinterInfo object for the same device counts as a new printer. Example: with no
	 * current printer, updatePrinter(P, Connecting) sets P and Connecting, leaves the connect time
	 * alone because Connecting has its own string, toasts "connecting" with P's name and sends 11.
	 */
	static synchronized boolean updatePrinter(DzPrinterInfo printer, PrinterState state)
	{
	    // 没有打印机时，状态总是未连接
        if (printer == null) {
            // This forcing also guarantees that printer is non-null in the connected-state branch
            // below.
            state = PrinterState.Disconnected;
        }

        boolean changed = false;

		if (printer == currentPrinter)
		{
			changed = updateState(state);
		}
		else
		{
		    if (state == PrinterState.Disconnected)
			{
				// When the state was already Disconnected it is left as is and no toast is shown;
				// only the printer reference changes.
				if (DzPrinterManager.printerState != PrinterState.Disconnected)
				{
					DzPrinterManager.printerState = state;
					showStateToast(false);
				}
				DzPrinterManager.currentPrinter = printer;
			}
			else
			{
			    if (getStateStringId(state) == Strings.dzp_printer_state_connected)
				{
					printer.setConnectTimeToNow();
				}
				DzPrinterManager.currentPrinter = printer;
				DzPrinterManager.printerState = state;
				showStateToast(false);
			}
			changed = true;

		    // 11: 当前打印机已更换
		    printerInfoNotifier.dispatchWhatObject(11, currentPrinter);
		}

		return changed;
	}

    /**
     * 获取当前已配置的打印机信息。
     */
    public static synchronized DzPrinterInfo getCurrentPrinter()
	{
		return currentPrinter;
	}

    public static synchronized PrinterState getPrinterState()
	{
		// printerState can hold a stale value while no printer is set, so callers get Disconnected
		// in that case.
		return currentPrinter != null ? printerState : PrinterState.Disconnected;
	}

    public static synchronized boolean isDisconnected()
    {
        return currentPrinter == null || printerState == PrinterState.Disconnected;
    }

    /**
     * Returns false and ignores the state when no printer is current or the state is unchanged.
     * Connected2 is treated as Connected, except that arriving while already Connected only sends
     * 14 and keeps the state.
     */
    public static synchronized boolean updateState(PrinterState state)
	{
		if (currentPrinter != null)
		{
			if (state == PrinterState.Connected2) {
			    if (DzPrinterManager.printerState == PrinterState.Connected) {
	                // 14: 已连接状态下再次连接
	                printerInfoNotifier.dispatchFull(14, DzPrinterManager.printerState.ordinal(), state.ordinal(), currentPrinter);
	                return true;
			    }
			    state = PrinterState.Connected;
			}
			
			if (state != DzPrinterManager.printerState)
			{
				// The comparison works on string groups: Disconnected, Connecting, and every other
				// state counted as connected. Example: Disconnected to Connecting changes the
				// group but does not involve connected, so a toast is shown only if connectCause
				// is not Auto.
				int oldState = getStateStringId(DzPrinterManager.printerState);
				int newState = getStateStringId(state);
				PrinterState oldState2 = DzPrinterManager.printerState;
				DzPrinterManager.printerState = state;

				if (oldState != newState)
				{
					// Leaving the connected group passes true, so a drop after a working
					// connection shows the plain state text rather than the long connection-failed
					// text.
					if (oldState == Strings.dzp_printer_state_connected) {
						// 已连接改为未连接，弹出状态变化提示框
						showStateToast(true);
					} else
					if (newState == Strings.dzp_printer_state_connected || connectCause != DzConnectCause.Auto) {
						showStateToast(false);
					}
					// Only the Connected value itself stamps the connect time and sends 13; other
					// states in the connected group do not.
					if (state == PrinterState.Connected) {
						// 已连接，设置将当前时间作为打印机的链接时间
						currentPrinter.setConnectTimeToNow();
	                    // 13: 打印机信息已变化
	                    printerInfoNotifier.dispatchWhatObject(13, currentPrinter);
					}
				}
				// 12: 打印机状态已变化
				printerInfoNotifier.dispatchFull(12, oldState2.ordinal(), state.ordinal(), currentPrinter);

				return true;
			}
		}

		return false;
	}

    /**
     * Decides under the class lock whether to drop the old printer and which address to dial, then
     * calls DzPrinter outside the lock.
     */
    public static void connect(DzPrinterInfo printer, DzConnectCause cause) {
        boolean stopOld = false;
        DeviceAddress addr = null;

        synchronized (DzPrinterManager.class) {
            connectCause = cause;

            // A null printer disconnects the current one; nothing happens if there is none.
            if (printer == null) {
                if (DzPrinterManager.currentPrinter != null) {
                    updatePrinter(null, PrinterState.Disconnected);
                    stopOld = true;
                }
            } else if (DzPrinterManager.currentPrinter == null) {
                updatePrinter(printer, PrinterState.Disconnected);
                addr = toDevice(printer);
            } else if (DzPrinterManager.currentPrinter == printer){
                addr = toDevice(printer);
            } else if (StringUtils.equalsIgnoreCase(DzPrinterManager.currentPrinter.mDeviceName, printer.mDeviceName)) {
                DzPrinterManager.currentPrinter = printer;
                printerInfoNotifier.dispatchWhatObject(13, currentPrinter);
                addr = toDevice(printer);
            } else {
                // Clearing first makes updatePrinter() take its printer-change branch with the
                // state already Disconnected, so no disconnect toast appears and 11 is sent for
                // the new printer.
                DzPrinterManager.currentPrinter = null;
                DzPrinterManager.printerState = PrinterState.Disconnected;

                updatePrinter(printer, PrinterState.Disconnected);

                addr = toDevice(printer);
                stopOld = true;
            }
        }

        // The old connection is closed before the new address is dialed.
        if (stopOld) {
            DzPrinter.getInstance().disconnect();
        }

        if (addr != null) {
            DzPrinter.getInstance().connect(addr);
        }
    }

    public static String getDisplayName() {
        DzPrinterInfo printer = getCurrentPrinter();
        PrinterState state = getPrinterState();
        // The printer name is shown only while some non-disconnected state is set; otherwise the
        // "not connected" string is returned.
        if (printer != null && state != null && state != PrinterState.Disconnected) {
            return printer.getShownName();
        } else {
            return ResourceUtils.getString2(Strings.printer_not_connected);
        }
    }

    /**
     * Every state other than Disconnected and Connecting maps to the connected string, so the
     * value also serves as a state group.
     */
    static int getStateStringId(PrinterState state)
    {
        switch (state) {
        case Disconnected:
            return Strings.dzp_printer_state_disconnected;

        case Connecting:
            return Strings.dzp_printer_state_connecting;

        default:
            return Strings.dzp_printer_state_connected;
        }
    }

    /**
     * With keepPrinterName false, a current printer in the Disconnected state shows the
     * connection-failed text as a long toast; true shows the plain state text as a short one.
     * Without a printer, only the disconnected text is shown.
     */
    static void showStateToast(boolean keepPrinterName)
    {
        String text = null;
        int duration = Toast.LENGTH_SHORT;

        if (DzPrinterManager.currentPrinter == null) {
            text = ResourceUtils.getString2(Strings.dzp_printer_state_disconnected);
        } else if (DzPrinterManager.printerState == PrinterState.Disconnected && !keepPrinterName) {
            duration = Toast.LENGTH_LONG;
            text = buildStatusMessage(Strings.dzp_printer_state_conn_failed, DzPrinterManager.currentPrinter);
        } else {
            text = buildStatusMessage(getStateStringId(DzPrinterManager.printerState), DzPrinterManager.currentPrinter);
        }

        if (!TextUtils.isEmpty(text)) {
            ToastUtils.makeToast(text, duration);
        }
    }

    /**
     * The connect time is set before merging, and a null info leaves only what the DeviceAddress
     * constructor supplied.
     */
    static DzPrinterInfo createPrinterInfo(DeviceAddress device, PrinterParam info)
    {
        DzPrinterInfo printer = new DzPrinterInfo(device);
        printer.setConnectTimeToNow();

        if (info != null) {
            mergePrinterInfo(info, printer);
        }

        return printer;
    }

    static DeviceAddress toDevice(DzPrinterInfo printer) {
        // The stored integer address-type code is converted back into an AddressType.
        return new DeviceAddress(printer.mDeviceName, printer.mDeviceAddress, AddressTypeUtils.fromCode(printer.mDeviceAddrType));
    }

    /**
     * Appends the device's shown name on a new line when data2 is a DeviceAddress or DzPrinterInfo
     * with a non-empty name. Example: message "Bonding" with name "P1" gives "Bonding\nP1"; any
     * other data2 gives just "Bonding".
     */
    static String buildStatusMessage(int msgId, Object data2)
    {
        String msg = ResourceUtils.getString2(msgId);
        String sub = null;

        if (data2 instanceof DeviceAddress)
        {
            sub = ((DeviceAddress) data2).shownName;
        }
        else if (data2 instanceof DzPrinterInfo)
        {
            sub = ((DzPrinterInfo) data2).getShownName();
        }

        if (!TextUtils.isEmpty(sub))
        {
            msg += "\n" + sub;
        }

        return msg;
    }

    /**
     * Copies each differing field from info into printer and returns true if at least one was
     * copied, so callers send 13 only on a real change.
     */
    static boolean mergePrinterInfo(PrinterParam info, DzPrinterInfo printer)
    {
        boolean changed = false;

        if (printer.mDeviceType != info.deviceType)
        {
            printer.mDeviceType = info.deviceType;
            changed = true;
        }
        if (!StringUtils.equalsNullSafe(printer.mDeviceName, info.deviceName))
        {
            printer.mDeviceName = info.deviceName;
            changed = true;
        }
        // The address and its type are copied only when info carries a non-empty address with a
        // non-zero type, so a report without an address keeps the stored one.
        if (!TextUtils.isEmpty(info.deviceAddress) && info.deviceAddrType != 0)
        {
            if (!StringUtils.equalsNullSafe(printer.mDeviceAddress, info.deviceAddress))
            {
                printer.mDeviceAddress = info.deviceAddress;
                changed = true;
            }
            if (printer.mDeviceAddrType != info.deviceAddrType)
            {
                printer.mDeviceAddrType = info.deviceAddrType;
                changed = true;
            }
        }

        if (!StringUtils.equalsNullSafe(printer.mSoftwareVersion, info.softwareVersion))
        {
            printer.mSoftwareVersion = info.softwareVersion;
            changed = true;
        }
        if (!StringUtils.equalsNullSafe(printer.mHardwareVersion, info.deviceVersion))
        {
            printer.mHardwareVersion = info.deviceVersion;
            changed = true;
        }
        if (printer.mPrinterDPI != info.printerDpi)
        {
            printer.mPrinterDPI = info.printerDpi;
            changed = true;
        }
        if (printer.mPrintWidth != info.printerWidth)
        {
            printer.mPrintWidth = info.printerWidth;
            changed = true;
        }

        // Gap types are stored as a joined string, with null turned into an empty string before
        // the comparison.
        String s1 = StringUtils.nullToEmpty(StringUtils.joinInts(info.supportedGapTypes));

        if (!StringUtils.equalsNullSafe(printer.mSupportedGapTypes, s1))
        {
            printer.mSupportedGapTypes = s1;
            changed = true;
        }

        // Both names are stored in the form returned by StringUtils.mapCharTable, and that form is
        // what the comparison uses.
        s1 = StringUtils.mapCharTable(info.seriesName);

        if (!StringUtils.equalsNullSafe(printer.mSeriesName, s1))
        {
            printer.mSeriesName = s1;
            changed = true;
        }
        s1 = StringUtils.mapCharTable(info.devIntName);

        if (!StringUtils.equalsNullSafe(printer.mDevIntName, s1))
        {
            printer.mDevIntName = s1;
            changed = true;
        }
        if (printer.mPeripheralFlags != info.peripheralFlags) {
            printer.mPeripheralFlags = info.peripheralFlags;
            changed = true;
        }
        if (printer.mHardwareFlags != info.hardwareFlags) {
            printer.mHardwareFlags = info.hardwareFlags;
            changed = true;
        }
        if (printer.mSoftwareFlags != info.softwareFlags) {
            printer.mSoftwareFlags = info.softwareFlags;
            changed = true;
        }

        return changed;
    }

}
