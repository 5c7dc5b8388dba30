/*
 * Holds one printer's identity (name, address, address type) and the details recorded when it
 * connected. It also keeps a process-wide connection history of up to SavedInfoMaxCount entries.
 * The history is two static lists holding the same objects: one sorted by sComparatorByTime, whose
 * first element getLastPrinterInfo returns, and one sorted by sComparatorByMac for binary-search
 * lookups by address. init must run first to set the file path and load the JSON history. Each
 * method that changes the history then calls save, which serializes only the by-time list.
 */
package com.syrovia.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterDevice;

import java.util.Comparator;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 打印机项。
 */
public class DzPrinterInfo implements Cloneable {
	@JSONField
	public String mDeviceName;
	@JSONField
	public String mDeviceAddress;
	@JSONField
	public int mDeviceAddrType;

	/**
	 * Set by setConnectTimeToNow with second precision; an empty value makes isConnected false.
	 */
	@JSONField
	public String mConnectTime;

	@JSONField
	public int mDeviceType;
	@JSONField
	public String mSeriesName;
	@JSONField
	public String mSoftwareVersion;
	@JSONField
	public String mHardwareVersion;
	@JSONField
	public int mSoftwareFlags;
	@JSONField
	public int mHardwareFlags;
	@JSONField
	public int mPeripheralFlags;
	@JSONField
	public String mDevIntName;
	@JSONField
	public int mPrintWidth;
	@JSONField
	public int mPrinterDPI;
	@JSONField
	public String mSupportedGapTypes;


	public DzPrinterInfo() {}

	/**
	 * A null name or address is stored as an empty string.
	 */
	public DzPrinterInfo(String deviceName, String deviceAddress, int deviceAddrType) {
		mDeviceName = StringUtils.nullToEmpty(deviceName);
		mDeviceAddress = StringUtils.nullToEmpty(deviceAddress);
		mDeviceAddrType = deviceAddrType;
	}

	public DzPrinterInfo(IDzPrinter.DeviceAddress printerAddress) {
		this(printerAddress.shownName, printerAddress.macAddress, PrinterDevice.AddressTypeUtils.toCode(printerAddress.addressType));
	}

	/**
	 * Shallow copy through Object.clone. Every field is a String or an int, so the copy shares no
	 * mutable state with this object. Returns null instead of throwing if cloning fails.
	 */
	@Override
	@JSONField(serialize = false)
	public DzPrinterInfo clone() {
		DzPrinterInfo ret;
		try {
			ret = (DzPrinterInfo)super.clone();
		} catch (Throwable e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	@JSONField(serialize = false)
	public DzPrinterInfo clone(String deviceAddress) {
		DzPrinterInfo ret;
		try {
			ret = (DzPrinterInfo)super.clone();
			ret.mDeviceAddress = deviceAddress;
		} catch (Throwable e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	@JSONField(serialize = false)
	public void setDeviceName(String deviceName) {
		mDeviceName = deviceName;
		mDeviceAddrType = PrinterDevice.AddressTypeUtils.toCode(BluetoothUtils.getAddressTypeFromName(deviceName));
	}

	@JSONField(serialize = false)
	public IDzPrinter.DeviceAddress getPrinterAddress() {
		return new IDzPrinter.DeviceAddress(mDeviceName, mDeviceAddress, getAddressType());
	}

	@JSONField(serialize = false)
	public IDzPrinter.AddressType getAddressType() {
		return PrinterDevice.AddressTypeUtils.fromCode(mDeviceAddrType);
	}

	@JSONField(serialize = false)
	public boolean isConnected() {
		// Connected means a connect time was recorded and a nonzero device type was filled in;
		// savePrinterInfo refuses entries that fail this test.
		return !TextUtils.isEmpty(mConnectTime) && mDeviceType != 0;
	}

	@JSONField(serialize = false)
	public String getShownName() {
		// Falls back to the address, or to an empty string, when the name is null or empty.
		return TextUtils.isEmpty(mDeviceName) ? StringUtils.nullToEmpty(mDeviceAddress) : mDeviceName;
	}

	@JSONField(serialize = false)
	public String getShownConnectTime() {
		return getShownConnectTime(DzTime.TimeFormat.Minute);
	}

	public String getShownConnectTime(DzTime.TimeFormat format) {
		String ret = "";
		// A missing or unparsable time ends in the catch and yields an empty string rather than an
		// exception.
		try {
			ret = DzTime.format(DzTime.parse(mConnectTime), format);
		} catch (Throwable e) {}
		return ret;
	}

	public void setConnectTimeToNow() {
		mConnectTime = DzTime.formatNow(DzTime.TimeFormat.Second);
	}

	@JSONField(serialize = false)
	public boolean isGapTypeSupported(int gapType) {
		// Example: if mSupportedGapTypes splits into "1" and "3", gapType 3 matches through its
		// decimal text "3" and gapType 2 returns false. A null or empty split result always gives
		// false.
		String[] strs = StringUtils.splitDelimiters(mSupportedGapTypes);
		if (strs == null || strs.length <= 0) return false;

		String t = String.valueOf(gapType);
		for (String s : strs) {
			if (s.equals(t)) {
				return true;
			}
		}

		return false;
	}

	@JSONField(serialize = false)
	public String getSeriesName() {
		return StringUtils.mapCharTable(mSeriesName);
	}

	@JSONField(serialize = false)
	public String getDevIntName() {
		return StringUtils.mapCharTable(mDevIntName);
	}

	/*** 打印机连接历史接口 ***/

	public static final int SavedInfoMaxCount = 50;
	protected static String cacheFile = null;

	/**
	 * Both lists hold the same instances, so every mutation must update them together or lookups
	 * by address and listing by time drift apart.
	 */
	protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByTime = new DzArrayList<DzPrinterInfo>();
	protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByMac = new DzArrayList<DzPrinterInfo>();

	public static DzPrinterInfo getLastPrinterInfo() {
		return sPrinterInfosByTime.isEmpty() ? null : sPrinterInfosByTime.get(0);
	}

	public static DzPrinterInfo getPrinterInfo(String deviceAddress) {
		DzPrinterInfo ret = null;
		if (!TextUtils.isEmpty(deviceAddress)) {
			// The binary search depends on sPrinterInfosByMac staying sorted by sComparatorByMac,
			// which insertSorted, sortBy and init maintain.
			int idx = sPrinterInfosByMac.binarySearch(new DzPrinterInfo().clone(deviceAddress), DzPrinterInfo.sComparatorByMac);
			if (idx >= 0) {
				ret = sPrinterInfosByMac.get(idx);
			}
		}
		return ret;
	}

	public boolean savePrinterInfo() {
		if (!isConnected()) return false;

		// An existing entry with the same address is removed from both lists first, so each
		// address appears once. The object found in the by-mac list is the one removed from the
		// by-time list.
		int idx = sPrinterInfosByMac.binarySearch(this, sComparatorByMac);
		if (idx >= 0) {
			sPrinterInfosByTime.remove(sPrinterInfosByMac.get(idx));
			sPrinterInfosByMac.remove(idx);
		}
		// Where this entry lands in the by-time list is decided by the comparator, so it depends
		// on mConnectTime.
		sPrinterInfosByTime.insertSorted(this, sComparatorByTime);
		sPrinterInfosByMac.insertSorted(this, sComparatorByMac);

		// One insert can exceed the limit by at most one, so only the tail of the by-time list is
		// dropped, and then the same object is removed from the by-mac list. Example: with 50
		// entries saved and a new address, the size becomes 51 and the last entry goes.
		if (sPrinterInfosByTime.size() > SavedInfoMaxCount) {
			DzPrinterInfo info = sPrinterInfosByTime.get(sPrinterInfosByTime.size() - 1);
			sPrinterInfosByTime.remove(sPrinterInfosByTime.size() - 1);
			sPrinterInfosByMac.remove(info);
		}
		// false can mean the history changed in memory but the file write failed.
		return save();
	}

	public static boolean deletePrinterInfo(String deviceAddress) {
		if (!TextUtils.isEmpty(deviceAddress)) {
			int idx = sPrinterInfosByMac.binarySearch(new DzPrinterInfo().clone(deviceAddress), sComparatorByMac);
			if (idx >= 0) {
				sPrinterInfosByTime.remove(sPrinterInfosByMac.get(idx));
				sPrinterInfosByMac.remove(idx);
				save();
				return true;
			}
		}
		return false;
	}

	public static List<DzPrinterInfo> getAllPrinterInfos() {
		// Returns the list itself, not a copy; changes made through it bypass the by-mac list and
		// the file.
		return sPrinterInfosByTime;
	}

	public static void deleteAllPrinterInfos() {
		if (sPrinterInfosByTime.size() > 0) {
			sPrinterInfosByTime.clear();
			sPrinterInfosByMac.clear();
			save();
		}
	}

	/**
	 * Keeps the first count entries of the by-time list, then rebuilds and re-sorts the by-mac
	 * list from them. Nothing happens when count is already at least the current size.
	 */
	public static void keepPrinterInfoCount(int count) {
		if (count <= 0) {
			deleteAllPrinterInfos();
		} else if (count < sPrinterInfosByTime.size()) {
			sPrinterInfosByTime.setSize(count);
			sPrinterInfosByMac.clear();
			sPrinterInfosByMac.addAll(sPrinterInfosByTime);
			sPrinterInfosByMac.sortBy(sComparatorByMac);
			save();
		}
	}

	/*** 打印机信息缓存接口 ***/
	public static final Comparator<DzPrinterInfo> sComparatorByTime = new ConnectTimeComparator();
	public static final Comparator<DzPrinterInfo> sComparatorByMac = new AddressComparator();
	public static final Comparator<DzPrinterInfo> sComparatorByName = new NameAddressComparator();

	public static final String fnPrinterConnectHistory = "PrinterConnectHistory.bin";

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		Formatter formatter = new Formatter(sb, Locale.US);
		formatter.format("DzPrinterInfo [mDeviceName=%s, mDeviceAddress=%s, isConnected=%s]", mDeviceName, mDeviceAddress, isConnected());
		formatter.close();

		return sb.toString();
	}

	public static void init(Context context, String cacheDir) {
		// Clearing first makes a repeated init replace the history instead of appending to it.
		sPrinterInfosByTime.clear();
		sPrinterInfosByMac.clear();

		cacheFile = FileUtils.addTrailingSeparator(cacheDir) + fnPrinterConnectHistory;
		try {
			// A missing or malformed file lands in the empty catch and leaves the history empty;
			// cacheFile is already set, so later saves still target it.
			List<DzPrinterInfo> infos = JSON.parseArray(FileUtils.readTextFile(cacheFile), DzPrinterInfo.class);
			if (infos != null && !infos.isEmpty()) {
				sPrinterInfosByTime.addAll(infos);
				sPrinterInfosByTime.sortBy(sComparatorByTime);
				sPrinterInfosByMac.addAll(infos);
				sPrinterInfosByMac.sortBy(sComparatorByMac);
			}
		} catch (Throwable e) {}
	}

	public static boolean save() {
		// cacheFile stays null until init runs, so save returns false before that.
		if (!TextUtils.isEmpty(cacheFile)) {
			try {
				String content = JSON.toJSONString(sPrinterInfosByTime, false);
				return FileUtils.writeTextFile(cacheFile, content);
			} catch (Throwable e) {}
		}
		return false;
	}
}
