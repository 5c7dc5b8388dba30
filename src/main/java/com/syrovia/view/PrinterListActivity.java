/*
 * Lists printers grouped into connected, searched, history and bonded sections, and connects to
 * the one picked. onPostCreate reads bonded Bluetooth devices, builds the list and adds two
 * handlers to static printer-state and device notifiers; onPrevDestroy removes them and stops any
 * running search. Search start, stop and each discovery result end in rebuildList, which
 * recomputes entriesByName and itemsByName from the bonded maps, stored history and the maps
 * onPrinterFound fills. A row tap posts a confirm task, and onOk stamps the connect time, connects
 * and finishes.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.BitCounter;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.DzPrinter;
import com.syrovia.printer.IDzPrinter.AddressType;
import com.syrovia.printer.PrinterDevice;
import com.syrovia.printer.PrinterDevice.PrinterAddress;
import com.syrovia.printer.Resources2.Strings;
import com.syrovia.printerlist.PrinterListItem;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PrinterListActivity extends ListActivityBase implements AdapterView.OnItemClickListener {

	public static void launch(Context context, DzActivity.ActivityCallback callback) {
		DzListViewActivity.start(context, new PrinterListActivity(callback));
	}

	protected PrinterListActivity(DzActivity.ActivityCallback callback) {
		super(callback);
	}

	@Override
	public void onPostCreate(DzActivity currentActivity, Bundle savedInstanceState) {

		// Setup the event listeners
		listActivity.setTitleLabel(Strings.title_printer_list);
		listActivity.setTitleOptionText(Strings.str_search);
		listView.setOnItemClickListener(this);

		loadBondedDevices();
		rebuildList();

		DzPrinterManager.printerInfoNotifier.addHandler(stateHandler);
		DzPrinterManager.deviceNotifier.addHandler(discoveryHandler);

		listView.postDelayed(new DelayedRefreshTask(this), 100);
	}

	/**
	 * Both handlers are added in onPostCreate and removed in onPrevDestroy; discoveryHandler is
	 * also removed early in onOk.
	 */
	protected Handler stateHandler = new PrinterListRefreshHandler(this);

	protected Handler discoveryHandler = new PrinterListUpdateHandler(this);

	@Override
	public void onPrevDestroy(DzActivity currentActivity) {
		DzPrinterManager.printerInfoNotifier.removeHandler(stateHandler);

		DzPrinterManager.deviceNotifier.removeHandler(discoveryHandler);

		if (discoveryMode != 0) {
			stopDiscovery(true);
		}

		super.onPrevDestroy(currentActivity);
	}

	/**
	 * Snapshot from loadBondedDevices; when false, unbonded SPP history printers are still kept.
	 */
	boolean bluetoothEnabled = false;

	DzPrinterInfo connectedPrinter = null;

	/**
	 * Every name or address key in these maps is upper-cased with StringUtils.toUpper, so lookups
	 * must upper-case too; devices sharing an upper-cased name keep only the last one.
	 */
	final Map<String, BluetoothDevice> bondedDevicesByName = new HashMap<String, BluetoothDevice>();

	final Map<String, BluetoothDevice> bondedDevicesByAddress = new HashMap<String, BluetoothDevice>();

	/**
	 * Both maps are cleared and filled together, so any name in entriesByName also has an item in
	 * itemsByName.
	 */
	final Map<String, PrinterEntry> entriesByName = new HashMap<String, PrinterEntry>();

	final Map<String, PrinterItem> itemsByName = new HashMap<String, PrinterItem>();

	/**
	 * 0 when idle, 1 for a silent search, 2 for a search started with a toast; stopDiscovery reads
	 * it before resetting it to 0.
	 */
	int discoveryMode = 0;

	int newlyFoundCount = 0;

	/**
	 * Discovered printers whose names were not yet listed when they were found; they make up the
	 * searched section.
	 */
	final Map<String, PrinterAddress> searchedPrinters = new HashMap<String, PrinterAddress>();

	/**
	 * Newest result per name for the current search, cleared by startDiscovery; it supplies RSSI
	 * values and replaces stale history MAC addresses.
	 */
	final Map<String, PrinterAddress> latestPrinters = new HashMap<String, PrinterAddress>();

	/**
	 * Discovered printers by upper-cased MAC, used to rename history entries whose stored name
	 * differs.
	 */
	final Map<String, PrinterAddress> printersByAddress = new HashMap<String, PrinterAddress>();

	enum PrinterType {
		Connected, History, Bonded, Searched
	}

	class PrinterEntry {
		public final PrinterType type;

		public final DzPrinterInfo info;

		public PrinterEntry(DzPrinterInfo info, PrinterType type) {
			this.info = info;
			this.type = type;
		}

	}

	/**
	 * Signal strength comes from latestPrinters, so it is null for printers not seen since the
	 * last search started.
	 */
	protected class PrinterItem extends PrinterListItem {

		public PrinterItem(DzPrinterInfo info) {
			super(info);
		}

		@Override
		protected Integer getRssi() {
			return findRssi(printerInfo.mDeviceName);
		}
	}

	protected void loadBondedDevices() {
		bondedDevicesByName.clear();
		bondedDevicesByAddress.clear();

		bluetoothEnabled = BluetoothUtils.isAdapterEnabled();

		for (BluetoothDevice device : BluetoothUtils.getBondedPrinters()) {
			bondedDevicesByName.put(StringUtils.toUpper(device.getName()), device);
			bondedDevicesByAddress.put(StringUtils.toUpper(device.getAddress()), device);
		}
	}

	/**
	 * Sections are built in a fixed order: connected, searched, history, bonded. History and
	 * bonded entries skip names already in entriesByName, so a printer shown as connected or
	 * searched is not repeated further down.
	 */
	protected void rebuildList() {
		// refrash connected printer
		switch (DzPrinterManager.getPrinterState()) {
		case Connecting:
		case Disconnected:
			connectedPrinter = null;
			break;
		default:
			connectedPrinter = DzPrinterManager.getCurrentPrinter();
			break;
		}

		// refrash history printers
		List<DzPrinterInfo> printerList = DzPrinterInfo.getAllPrinterInfos();

		// refrash list items
		entriesByName.clear();
		itemsByName.clear();

		ItemsBuilder builder = new ItemsBuilder();

		// 连接的打印机
		builder.addHeader(Strings.title_printer_connected, false);
		if (connectedPrinter != null) {
			String name = StringUtils.toUpper(connectedPrinter.mDeviceName);
			PrinterItem item = new PrinterItem(connectedPrinter);
			builder.addItem(item);
			entriesByName.put(name, new PrinterEntry(connectedPrinter, PrinterType.Connected));
			itemsByName.put(name, item);
		}
		builder.addFooter();

		// 搜索到的打印机
		List<PrinterItem> subItems = new ArrayList<PrinterItem>();
		for (PrinterAddress pa : searchedPrinters.values()) {
			DzPrinterInfo info = new DzPrinterInfo(pa);
			String name = StringUtils.toUpper(pa.shownName);
			PrinterItem item = new PrinterItem(info);
			subItems.add(item);
			entriesByName.put(name, new PrinterEntry(info, PrinterType.Searched));
			itemsByName.put(name, item);
		}
		Collections.sort(subItems, itemComparator);
		builder.addHeader(formatCount(Strings.title_printer_searched, subItems.size()), discoveryMode == 0);
		for (PrinterItem item : subItems) {
			builder.addItem(item);
		}
		builder.addFooter();

		// 曾经使用过的打印机
		subItems = new ArrayList<PrinterItem>();
		if (printerList != null && printerList.size() > 0) {
			List<String> toUnbond = new ArrayList<String>();
			for (DzPrinterInfo info : printerList) {
				String name = StringUtils.toUpper(info.mDeviceName);
				if (!entriesByName.containsKey(name)) {
					AddressType addressType = info.getAddressType();
					BluetoothDevice device = bondedDevicesByName.get(name);
					// A history printer is kept when Bluetooth is off, when it is bonded by name,
					// or when it is not SPP; an SPP record with Bluetooth on and no bond is
					// dropped and queued for deletion.
					if (!bluetoothEnabled || device != null || addressType != AddressType.SPP) {
						// The address of a kept record is corrected in priority order: a dual-mode
						// printer takes its bonded device's address; otherwise a differing MAC
						// seen in this search replaces the stored one; otherwise only the name is
						// refreshed from a bonded device or discovered printer at the same
						// address.
						if (addressType == AddressType.DUAL && device != null
								&& !StringUtils.equalsIgnoreCase(info.mDeviceAddress, BluetoothUtils.getDeviceAddress(device))) {
							info = info.clone(BluetoothUtils.getDeviceAddress(device));
						} else if (latestPrinters.containsKey(name)
								&& !StringUtils.equalsIgnoreCase(latestPrinters.get(name).macAddress, info.mDeviceAddress)) {
							info = info.clone(latestPrinters.get(name).macAddress);
						} else {
							String deviceName = info.mDeviceName;
							String address = StringUtils.toUpper(info.mDeviceAddress);
							if (bondedDevicesByAddress.containsKey(address)) {
								deviceName = bondedDevicesByAddress.get(address).getName();
							} else if (printersByAddress.containsKey(address)) {
								deviceName = printersByAddress.get(address).shownName;
							}

							if (!StringUtils.equalsNullSafe(deviceName, info.mDeviceName)) {
								info = info.clone();
								info.setDeviceName(deviceName);
							}
						}

						PrinterItem item = new PrinterItem(info);
						subItems.add(item);
						entriesByName.put(name, new PrinterEntry(info, PrinterType.History));
						itemsByName.put(name, item);
					} else {
						toUnbond.add(info.mDeviceAddress);
					}
				}
			}

			// Delete lost items
			for (String address : toUnbond) {
				DzPrinterInfo.deletePrinterInfo(address);
			}

			Collections.sort(subItems, itemComparator);
			builder.addHeader(formatCount(Strings.title_printer_history, subItems.size()), true);
			for (PrinterItem item : subItems) {
				builder.addItem(item);
			}
			builder.addFooter();

			// History Control
			if (subItems.size() > 3) {
				builder.addHeader();
				builder.addItem(new KeepRecentPrinterInfoListener(this, Strings.button_keep_3_history));
				builder.addFooter();
			}
		}

		// 其他已经配对打印机
		subItems = new ArrayList<PrinterItem>();
		for (BluetoothDevice device : bondedDevicesByName.values()) {
			String name = StringUtils.toUpper(device.getName());
			if (!entriesByName.containsKey(name)) {
				int addressTypeCode = PrinterDevice.AddressTypeUtils.toCode(BluetoothUtils.getAddressTypeFromName(device.getName()));
				DzPrinterInfo info = new DzPrinterInfo(device.getName(), BluetoothUtils.getDeviceAddress(device), addressTypeCode);
				PrinterItem item = new PrinterItem(info);
				subItems.add(item);
				entriesByName.put(name, new PrinterEntry(info, PrinterType.Bonded));
				itemsByName.put(name, item);
			}
		}

		Collections.sort(subItems, itemComparator);
		builder.addHeader(formatCount(Strings.title_printer_bonded, subItems.size()), true);
		for (PrinterItem item : subItems) {
			builder.addItem(item);
		}

		builder.addFooter();
		// Counts all bonded devices, including those shown in earlier sections, not just this
		// section's rows.
		if (bondedDevicesByName.size() > 3) {
			builder.addHeader();
			builder.addItem(new OtherDevicesClickListener(this, Strings.button_clean_all_bond));
			builder.addFooter();
		}

		// Set the data items
		setItemsFromBuilder(builder);

		// Update some device flags
		updateDeviceFlags();
	}

	/**
	 * Sets the shared static display flags of PrinterListItem from the current entries and returns
	 * true when either changed; onPrinterFound uses that to choose a full rebuild over a single
	 * row update. Each address-type code sets one bit, so showAddressType is on once two different
	 * codes appear: codes 16 and 31 give 0x05, two bits, so on.
	 */
	protected boolean updateDeviceFlags() {
		boolean update = false;
		// 记录列表中出现过的连接方式
		byte connLinks = 0;
		for (PrinterEntry entry : entriesByName.values()) {
			switch (entry.info.mDeviceAddrType) {
			case 16:
				connLinks |= 0x01;
				break;
			case 20:
				connLinks |= 0x02;
				break;
			case 31:
				connLinks |= 0x04;
				break;
			case 240:
				connLinks |= 0x40;
			default:
				break;
			}
		}

		boolean oldShowAddressType = PrinterListItem.showAddressType;
		PrinterListItem.showAddressType = BitCounter.bitCount(connLinks) >= 2;
		update = (oldShowAddressType != PrinterListItem.showAddressType);

		boolean oldShowRssi = PrinterListItem.showRssi;
		PrinterListItem.showRssi = false;
		for (PrinterEntry entry : entriesByName.values()) {
			// RSSI is shown as soon as one listed printer has a level of 0 or more from the
			// current search.
			if (PrinterAddress.rssiToLevel(findRssi(entry.info.mDeviceName)) >= 0) {
				PrinterListItem.showRssi = true;
				break;
			}
		}

		update |= oldShowRssi != PrinterListItem.showRssi;

		return update;
	}

	@Override
	public void onTitleOptionClick(View v) {
		if (discoveryMode != 0) {
			stopDiscovery(true);
		} else {
			startDiscovery(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item item = Item.fromView(view);
		if (item instanceof PrinterItem) {
			DzPrinterInfo info = ((PrinterItem) item).printerInfo;
			// Only PrinterItem rows are handled here; the chosen info goes to a ConfirmPrinterTask
			// posted 50 ms later.
			listView.postDelayed(new ConfirmPrinterTask(this, info), 50);
		}
	}

	/**
	 * 选中打印机后连接该打印机并关闭界面
	 */
	@Override
	public void onOk(Activity currentActivity, Object result) {
		super.onOk(currentActivity, result);

		// Removing the discovery handler before stopping means no further discovery result reaches
		// this closing screen; the state handler stays until onPrevDestroy.
		DzPrinterManager.deviceNotifier.removeHandler(discoveryHandler);

		if (discoveryMode != 0) {
			stopDiscovery(true);
		}

		if (result instanceof DzPrinterInfo) {
			((DzPrinterInfo) result).setConnectTimeToNow();
			DzPrinterManager.connect((DzPrinterInfo) result, DzPrinterManager.DzConnectCause.Manual);
		}

		listActivity.finish();
	}

	void refreshList(DzPrinterInfo deletedItem) {
		rebuildList();
	}

	void refreshItems() {
		rebuildList();
	}

	/**
	 * Clearing latestPrinters and rebuilding first drops old RSSI values and address overrides, so
	 * the list reflects only this search.
	 */
	void startDiscovery(boolean showMessage) {
		discoveryMode = showMessage ? 2 : 1;
		listActivity.setTitleOptionText(Strings.str_stop);
		if (showMessage) {
			ToastUtils.makeToast(Strings.toast_discovery_started);
		}
		newlyFoundCount = 0;
		latestPrinters.clear();
		rebuildList();
		DzPrinter.getInstance().discoverPrinters(AddressType.DUAL);
	}

	/**
	 * With showMessage, the running discovery is cancelled and no toast appears; without it, no
	 * cancel is sent, and a toast reports newlyFoundCount when the search was started with a toast
	 * or found anything. discoveryMode is reset only after that check.
	 */
	void stopDiscovery(boolean showMessage) {
		listActivity.setTitleOptionText(Strings.str_search);
		if (showMessage) {
			DzPrinter.getInstance().cancel(131072);
		} else if (discoveryMode == 2 || newlyFoundCount > 0) {
			ToastUtils.makeToast(StringUtils.formatResource(Strings.toast_discovery_stoped, newlyFoundCount));
		}

		discoveryMode = 0;
		rebuildList();
	}

	/**
	 * Null when the name was not seen since the last search started, or when its result carried no
	 * RSSI.
	 */
	Integer findRssi(String name) {
		PrinterAddress pa = latestPrinters.get(StringUtils.toUpper(name));
		return pa == null ? null : pa.rssi;
	}

	/**
	 * Non-WiFi results are re-typed from the printer type derived from their name, and names of an
	 * unrecognised type are dropped. A name already listed updates its cached address and RSSI,
	 * and the list is refreshed only if the address changed. A new name is counted, stored in all
	 * three maps and triggers a full rebuild.
	 */
	void onPrinterFound(PrinterAddress found) {
		if (found != null) {
			PrinterAddress pa = found;
			if (found.addressType != AddressType.WiFi) {
				switch (BluetoothUtils.getPrinterType(found.shownName)) {
				case LSPP:
				case SPP:
					pa = new PrinterAddress(found, AddressType.SPP);
					break;
				case BLE:
					pa = new PrinterAddress(found, AddressType.BLE);
					break;
				case Dual:
					pa = new PrinterAddress(found, AddressType.DUAL);
					break;
				default:
					return;
				}
			}

			String badName = StringUtils.toUpper(found.shownName);
			if (entriesByName.containsKey(badName)) {
				PrinterAddress oldPa = latestPrinters.get(badName);
				if (pa.linkType == AddressType.BLE && oldPa != null && oldPa.linkType != AddressType.BLE) {
					// 新搜索到的是BLE链路，保留原来缓存的非BLE地址
					pa = new PrinterAddress(pa.shownName, oldPa.macAddress, pa.addressType, pa.linkType, found.rssi == null ? findRssi(pa.shownName) : found.rssi);
				} else if (pa.rssi == null) {
					// A result without RSSI inherits the last known value for that name.
					Integer rssi = findRssi(pa.shownName);
					if (rssi != null) {
						pa = new PrinterAddress(pa, pa.linkType, rssi);
					}
				}

				if (searchedPrinters.containsKey(badName)) {
					// 已经加入列表的新搜索打印机，即使重复搜索到，也根据SDK最新解析结果的更新接口地址等重要信息。
					searchedPrinters.put(badName, pa);
				}

				latestPrinters.put(badName, pa);
				printersByAddress.put(StringUtils.toUpper(pa.macAddress), pa);

				// When the address is unchanged only the caches are updated; otherwise a
				// display-flag change forces a rebuild, and if no flag changed just this row is
				// scheduled for update.
				if (!pa.equalsAddress(oldPa, true)) {
					if (updateDeviceFlags()) {
						rebuildList();
					} else {
						itemsByName.get(badName).scheduleUpdate();
					}
				}
			} else {
				newlyFoundCount++;
				searchedPrinters.put(badName, pa);
				latestPrinters.put(badName, pa);
				printersByAddress.put(StringUtils.toUpper(pa.macAddress), pa);
				rebuildList();
			}
		}
	}

	static final Comparator<Item> itemComparator = new PrinterEntryComparator();

	/**
	 * Returns the bare id for a count of zero, so the header shows the plain title; a count of 3
	 * gives the title text followed by " (3)".
	 */
	Object formatCount(int id, int count) {
		return count <= 0 ? id : ResourceUtils.getString2(id) + " (" + count + ")";
	}

	/**
	 * Shows a dialog naming the first device that an outside touch cannot close, then posts
	 * UnbondPrintersTask 10 ms later with the same session the cancel listener holds; a null or
	 * empty list does nothing.
	 */
	void confirmUnbond(List<BluetoothDevice> devices) {
		if (devices == null || devices.isEmpty())
			return;

		String message = ResourceUtils.getStringFormatted(Strings.message_unbond_printer, devices.get(0).getName());
		UnbondSession session = new UnbondSession(devices);
		session.dialog = DialogUtils.showCloseDialog(listActivity, Strings.title_unbond_printers, message, new DialogCancelListener(this, session));
		session.dialog.setCanceledOnTouchOutside(false);
		DialogUtils.setButtonText(session.dialog, DialogInterface.BUTTON_NEGATIVE, Strings.str_cancel);

		MainHandler.getInstance().postDelayed(new UnbondPrintersTask(this, session), 10);
	}

	/**
	 * Progress of one unbond run, shared by the dialog's cancel listener and the unbond task.
	 */
	class UnbondSession {
		int index, unbondedCount, failedCount;
		AlertDialog dialog = null;
		boolean cancelled = false;
		List<BluetoothDevice> devices;

		UnbondSession(List<BluetoothDevice> devices) {
			this.devices = devices;
		}
	}
}
