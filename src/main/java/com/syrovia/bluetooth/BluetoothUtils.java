/*
 * Wraps the default Android Bluetooth adapter so that most calls catch any Throwable and return
 * false, null, an empty set, an empty string or BOND_NONE instead of throwing. The core is
 * parsePrinterType, which decides from a device name alone whether the device is a label printer.
 * It first checks an optional list of legacy names, then a numeric suffix after the last hyphen
 * that carries a check digit. getBondedPrinters, isPrinterDevice, isPrinterName and
 * getAddressTypeFromName all go through it, while bonding and PIN calls are invoked by reflection.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.DzPrinter;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.Resources2;
import com.syrovia.view.ResourceUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙功能帮助类
 *
 */
@SuppressWarnings({"UnusedDeclaration"})
public class BluetoothUtils {

	/** 日志记录 */
	public static final Logger2 logger = Logger2.getLogger("Bluetooth.Utils");

	/** Names of legacy printers */
	public static String legacyPrinterNames = ResourceUtils.getString2(Resources2.Strings.DzPrinter_legacy_printer_names);

	/** 打印机的SPP服务UUID */
	public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static boolean isAdapterEnabled() {
		boolean result = false;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				result = adapter.isEnabled();
			}
		} catch (Throwable t) {
			logger.error("", "BluetoothUtils.isAdapterEnabled() failed for %s", t.toString());
		}
		return result;
	}

	public static Set<BluetoothDevice> getBondedDevices() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				return adapter.getBondedDevices();
			}
		} catch (Throwable t) {
			logger.error("", "BluetoothUtils.getBondedDevices() failed for %s", t.toString());
		}
		// Returned when there is no adapter or the call throws, so callers can iterate without a
		// null check.
		return new HashSet<BluetoothDevice>();
	}

	public static Set<BluetoothDevice> getBondedPrinters() {
		Set<BluetoothDevice> devices = getBondedDevices();
		Set<BluetoothDevice> result = new HashSet<BluetoothDevice>();
		if (devices != null) {
			for (BluetoothDevice device : devices) {
				// Classification uses only the device name, so any bonded device whose name passes
				// parsePrinterType is kept.
				if (isPrinterDevice(device)) {
					result.add(device);
				}
			}
		}
		return result;
	}

	public static BluetoothDevice getRemoteDevice(String address) {
		BluetoothDevice result = null;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				result = getRemoteDevice(adapter, address);
			}
		} catch (Throwable t) {
			logger.error("", "BluetoothUtils.getRemoteDevice(%s) failed for %s", address, t.toString());
		}
		return result;
	}

	public static BluetoothDevice getRemoteDevice(BluetoothAdapter adapter, String address) {
		BluetoothDevice result = null;
		if (adapter != null) {
			try {
				result = adapter.getRemoteDevice(address);
			} catch (Throwable t) {
				logger.error("", "BluetoothUtils.getRemoteDevice(.., %s) failed for %s", address, t.toString());
			}
		}
		return result;
	}

	public static String getDeviceName(String address) {
		return getDeviceName(BluetoothAdapter.getDefaultAdapter(), address);
	}

	public static String getDeviceName(BluetoothAdapter adapter, String address) {
		String result = "";
		try {
			BluetoothDevice device = getRemoteDevice(adapter, address);
			// The name comes straight from the platform and may itself be null. A missing device,
			// or any failure, gives the empty string.
			result = device == null ? "" : device.getName();
		} catch (Throwable t) {
		}
		return result;
	}

	public static String getDeviceAddress(BluetoothDevice device) {
		String address = null;
		if (device != null) {
			try {
				// Normalised to upper case so that addresses compare consistently. The result is
				// null for a null device or on failure.
				address = StringUtils.toUpperCase(device.getAddress());
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return address;
	}

	public static IDzPrinter.AddressType getAddressType(BluetoothDevice device) {
		IDzPrinter.AddressType type = null;
		if (device != null) {
			switch (device.getType()) {
				case BluetoothDevice.DEVICE_TYPE_LE:
					type = IDzPrinter.AddressType.BLE;
					break;
				case BluetoothDevice.DEVICE_TYPE_DUAL:
					type = IDzPrinter.AddressType.DUAL;
					break;
				// Classic and unknown device types both fall back to SPP. A null device gives null
				// rather than a type.
				default:
					type = IDzPrinter.AddressType.SPP;
					break;
			}
		}
		return type;
	}

	public static IDzPrinter.AddressType getAddressTypeFromName(String deviceName) {
		IDzPrinter.AddressType type = null;
		switch (getPrinterType(deviceName)) {
			case LSPP:
			case SPP:
				type = IDzPrinter.AddressType.SPP;
				break;
			case BLE:
				type = IDzPrinter.AddressType.BLE;
				break;
			case Dual:
				type = IDzPrinter.AddressType.DUAL;
				break;
			// PrinterType.None leaves the result null, so callers must handle a name that is not
			// recognised.
			default:
				break;
		}
		return type;
	}

	public static int getBondState(String address) {
		return getBondState(BluetoothAdapter.getDefaultAdapter(), address);
	}

	public static int getBondState(BluetoothAdapter adapter, String address) {
		// The same BOND_NONE is returned when the adapter is null, the device cannot be resolved
		// or the call throws, so those cases cannot be told apart from a really unbonded device.
		int state = BluetoothDevice.BOND_NONE;
		try {
			BluetoothDevice device = getRemoteDevice(adapter, address);
			if (device != null) {
				state = device.getBondState();
			}
		} catch (Throwable t) {
		}
		return state;
	}

	public static boolean bondDevice(BluetoothDevice device) {
		try {
			// The result is looked up and invoked by reflection. Any lookup, invocation or cast
			// failure gives false.
			return (Boolean) device.getClass().getMethod("createBond").invoke(device);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	public static boolean unbondDevice(BluetoothDevice device) {
		try {
			return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	public static boolean setDevicePin(BluetoothDevice device, String pin) {
		try {
			// A null pin throws inside the try and gives false.
			return setDevicePin(device, pin.getBytes("UTF-8"));
		} catch (Throwable t) {
		}
		return false;
	}

	public static boolean setDevicePin(BluetoothDevice device, byte[] pin) {
		try {
			return (Boolean) device.getClass().getMethod("setPin", byte[].class).invoke(device, new Object[]{pin});
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	public static void closeSocket(BluetoothSocket socket) {
		if (socket != null) {
			// Each close has its own try, so a failure on the input stream does not stop the
			// output stream and the socket from being closed.
			try {
				socket.getInputStream().close();
			} catch (Throwable t) {
			}
			try {
				socket.getOutputStream().close();
			} catch (Throwable t) {
			}
			try {
				socket.close();
			} catch (Throwable t) {
			}
		}
	}

	public static void cancelDiscovery() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static String stripModelSuffix(String deviceName) {
		if (!TextUtils.isEmpty(deviceName)) {
			// Only a hyphen after the first character counts. For example, "ABC-12345678" becomes
			// "ABC", while "-123" and names without a hyphen are returned unchanged.
			int length = deviceName.lastIndexOf('-');
			if (length > 0) {
				deviceName = deviceName.substring(0, length);
			}
		}
		return deviceName;
	}

	public static enum PrinterType {
		/** 不是打印机名称 */
		None,
		/** 旧的打印机（通用型打印机） */
		LSPP,
		/** SPP打印机 */
		SPP,
		/** 通用BLE打印机 */
		BLE,
		/** 双模蓝牙 */
		Dual
		;
	}

	/**
	 * 打印机信息
	 */
	public static class PrinterInfo {
		/**
		 * These defaults stay in place unless parsePrinterType recognises the name and fills them
		 * in.
		 */
		public PrinterType type = PrinterType.None;
		public boolean bitFlag = false;
		public int dpi = 203;
	}

	/**
	 * 检测蓝牙设备是否属于标签打印机
	 * 
	 * @param device 要检测的蓝牙设备
	 * @return PrinterType.None 不是标签打印机，否则返回识别结果
	 */
	public static PrinterType getPrinterType(BluetoothDevice device) {
		return device == null ? PrinterType.None : parsePrinterType(device.getName(), true, null);
	}

	public static PrinterType getPrinterType(String deviceName) {
		return parsePrinterType(deviceName, true, null);
	}

	public static PrinterType getPrinterType(String deviceName, PrinterInfo info) {
		return parsePrinterType(deviceName, true, info);
	}

	public static PrinterType parsePrinterType(String deviceName, boolean checkLegacy, PrinterInfo info) {
		PrinterType type = PrinterType.None;
		if (TextUtils.isEmpty(deviceName)) {
			return type;
		}

		// A legacy match returns LSPP right away and skips the suffix rules, and info is not
		// filled in for it.
		if (checkLegacy && DzPrinter.isOldPackageEnabled()) {
			// 检测是老旧打印机名字
			String[] vendors = StringUtils.splitDelimiters(legacyPrinterNames);
			if (vendors != null && vendors.length > 0) {
				for (String vendor : vendors) {
					if (deviceName.equalsIgnoreCase(vendor.trim())) {
						return PrinterType.LSPP;
					}
				}
			}
		}

		int startPos = deviceName.lastIndexOf('-');
		// Rejects names that start with the hyphen and suffixes shorter than 8 characters. For
		// "P-12345678", startPos is 1 and 1+8 < 10, so the 8-character suffix goes on.
		if (startPos <= 0 || startPos + 8 >= deviceName.length()) {
			// 必须具有打印机名字的后缀，且至少应该具有8位数
			return type;
		}

		String modelCode = deviceName.substring(startPos + 1);
		if (!TextUtils.isDigitsOnly(modelCode)) {
			// 仅能识别都是数字的后缀
			return type;
		}
		// Eight-digit codes whose fourth digit is '0' skip the check. All other codes must have
		// their fourth digit equal to the table digit picked by the weighted sum.
		if (modelCode.length() < 9 && modelCode.charAt(3) == '0') {
			// 9位数字以上应该参与校验
		} else {
			// 计算校验数
			int valueSum = (modelCode.charAt(0) - '0') * 2 + (modelCode.charAt(1) - '0') * 3 + (modelCode.charAt(2) - '0') * 5;
			for (int i = 4; i < modelCode.length(); i++) {
				int v = ((i & 0x01) == 0 ? 7 : 9);
				valueSum += (modelCode.charAt(i) - '0') * v;
			}
			// Worked example for "012145678": 0*2+1*3+2*5 = 13, then weights 7,9,7,9,7 on digits
			// 4..8 add 28+45+42+63+56, giving 247. 247 % 10 = 7 and the table's index 7 is '1',
			// which equals charAt(3), so the code passes.
			if ("5682904137".charAt(valueSum % 10) != modelCode.charAt(3)) {
				// 根据校验数未通过，不是有效的打印机
				return type;
			}
		}
		// Digits 1 and 2 pick the family: 00–19 is SPP, 20–39 is Dual, 40–59 is BLE, and 60–99 is
		// not a printer. For "012145678" this is 12 / 20 = 0, which gives SPP.
		switch (Integer.parseInt(modelCode.substring(1, 3)) / 20) {
			case 0:
				type = PrinterType.SPP;
				break;
			case 1:
				type = PrinterType.Dual;
				break;
			case 2:
				type = PrinterType.BLE;
				break;
			default:
				// 不是打印机
				return PrinterType.None;
		}
		if (info != null) {
			// 返回一些基本信息
			info.type = type;
			if (modelCode.length() >= 9) {
				// The fifth digit holds both values: 5–9 set bitFlag, and value % 5 picks the dpi.
				// For "012145678", '4' gives bitFlag false and 600 dpi.
				int value = modelCode.charAt(4) - '0';
				info.bitFlag = value >= 5;
				switch (value % 5) {
					case 0: // 305 dpi
						info.dpi = 305;
						break;
					case 1: // 180 dpi
						info.dpi = 180;
						break;
					case 2: // 203 dpi
						info.dpi = 203;
						break;
					case 3: // 300 dpi
						info.dpi = 300;
						break;
					case 4: // 600 dpi
						info.dpi = 600;
						break;
				}
			} else {
				// Eight-digit codes carry no flag digit, so they get the defaults.
				info.bitFlag = false;
				info.dpi = 203;
			}
		}
		return type;
	}

	public static boolean isPrinterDevice(BluetoothDevice device) {
		return getPrinterType(device) != PrinterType.None;
	}

	public static boolean isPrinterName(String deviceName) {
		return getPrinterType(deviceName) != PrinterType.None;
	}
}
