package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.syrovia.bluetooth.BluetoothBlePrinter;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.bluetooth.StreamPackageReader;
import com.syrovia.common.CountingLock;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzConfig;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.common.MessageCopier;
import com.syrovia.common.StateMachine;
import com.syrovia.common.StringUtils;
import com.syrovia.common.WorkThread;
import com.syrovia.data.DataBuffer;
import com.syrovia.data.DataPackage;
import com.syrovia.data.PrinterDefaults;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 打印服务类。<br/>
 * 执行蓝牙连接、断开、打印、设置等命令。
 */
public class DzPrinter extends WorkThread implements PrinterDevice, PrinterDevice.PrinterListener {
	/**
	 * Created lazily in getInstance and cleared by quit, so a later getInstance call builds a
	 * fresh service instead of returning a stopped one.
	 */
	private static DzPrinter instance;

	public static final Logger2 LOG = Logger2.getLogger("Bluetooth.Printer");
	
	/**
	 * Read once from DzConfig at class load. When true, both connect paths go through the
	 * package-detection state; when false, dispatchMainEvent makes that state handle nothing.
	 */
	public static boolean	oldPackageSupport = DzConfig.getBoolean(Resources2.Strings.DzPrinter_support_old_package, false);	// Whether old package is supported by the printer active in the program
	
	/**
	 * When true, handleReady moves to the suspended state while the application is not visible,
	 * and the handler below exists so it can be registered with the application on connection.
	 */
	protected static boolean	autoDisconnect = DzConfig.getBoolean(Resources2.Strings.DzPrinter_auto_bt_disconnect, true);		// 自动断开蓝牙连接
	
	/**
	 * Upper-cased once at class load. buildConnectTask uses it to choose or rewrite a BLE address
	 * for dual-mode printers, and parseAddressInfo uses it to report the BLE form of an address.
	 */
	public static final String dualBleMacPrefix = StringUtils.toUpperCase(DzConfig.getString(Resources2.Strings.DzPrinter_dual_ble_mac_prefix, "00:13:04"));	// dual mode ble mac address prefix
	/**
	 * Only consulted by startDiscovery for DUAL when BLE hardware exists but isBleAvailable is
	 * false; true then asks for a classic-only search (flag 1) instead of flag 3.
	 */
	public static boolean		preferSppForDual = false;		// prefer spp for dual mode printer

	/**
	 * handleDisconnected indexes this array by retryCount, so automatic reconnects wait 2, 5, 11,
	 * 23 and then 47 seconds, after which no further timer is started until retryCount is reset.
	 */
	protected static long[]		retryDelays = {2L, 5L, 11L, 23L, 47L};	// 自动重连的间隔（秒）
	
	protected Context		context;			// 上下文
	protected IDzPrinter.IPrinterListener	listener;			// 监听器
	
	/**
	 * Null when autoDisconnect is off. Otherwise it is added to the application's handlers on
	 * entering the connected state, and removed again on idle entry and in fini.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler		handler = !autoDisconnect ? null : new PrinterHandler(this);	// 处理者对象

	/**
	 * Drives the link, print, parameter and raw-send states; every event reaches a handle method
	 * through dispatchMainEvent.
	 */
	protected StateMachine	mainFsm;		// 打印机管理状态机消息处理类
	/**
	 * Runs pairing and device search apart from mainFsm, so a search or pairing can proceed while
	 * the link machine stays in its own state; see dispatchBondEvent.
	 */
	protected StateMachine	bondFsm;		// 配对状态机消息处理类
	protected Object		printObject;		// 当前正在打印的目标对象
	protected Bundle		paramBundle;		// 当前正在设置的参数信息
	/**
	 * Receives progress only through notifyCallback, which clears it after any progress other than
	 * Start and Info, so each request sees exactly one final result.
	 */
	protected IDzPrinter.IGeneralProgressListener	currentCallback;		// 请求结果回调接口
	/**
	 * Holds a discovery callback from handleBondIdle until the scan state's entry moves it into
	 * currentCallback.
	 */
	protected IDzPrinter.IGeneralProgressListener	pendingBondCallback;
	/**
	 * Written only by setPrinterState and fini, always under LOCK.
	 */
	protected IDzPrinter.PrinterState	printerState = IDzPrinter.PrinterState.Disconnected;	// 打印服务状态
	protected final CountingLock	stateLock = new CountingLock();
	protected BluetoothSocket	socket;				// 蓝牙连接的Socket
	protected InputStream	inputStream;		// 输入流
	protected OutputStream	outputStream;		// 输出流
	/**
	 * Replaced on each SPP connection and nulled by closeConnection; isCurrentReader compares
	 * against it so that packages from an older reader are ignored.
	 */
	protected StreamPackageReader	reader;		// 接收打印机返回数据的对象
	/**
	 * Non-null while a BLE link is up; writePackage and both send loops use it to choose between a
	 * BLE write and the socket stream, and to decide whether to wait for a write-result event.
	 */
	protected BluetoothBlePrinter	bleConnection;		// ble connection
	protected Thread		connectThread;		// 打开蓝牙连接的任务类所在的线程
	/**
	 * The whole packet chain of the current print or raw send, kept so that later print copies can
	 * restart from its head.
	 */
	protected DataBuffer.PacketChain	sendPackage;		// 待发送的数据包
	/**
	 * Next link of sendPackage still to write; null once the chain has been written completely.
	 */
	protected DataBuffer.LinkedBuffer	currentPackage;		// 当前发送数据包
	protected DataPackage	readPackage;		// 当前已经接收到的数据包
	/**
	 * Last device requested through connectDevice. reconnectInternal reuses it, and findDevice
	 * returns it for a matching address.
	 */
	protected IDzPrinter.DeviceAddress	targetDevice;
	/**
	 * Device of the current attempt or link, set by applyConnectTask and cleared on idle entry;
	 * state and progress reports name it.
	 */
	protected IDzPrinter.DeviceAddress	connectedDevice = null;
	/**
	 * The published parameter set. This class replaces the reference in applyStatus and connect
	 * paths rather than editing the object.
	 */
	protected PrinterDevice.PrinterParam	printerParam = PrinterDefaults.buildPrinter(null);
	/**
	 * Working copy that onDataPackage and parseAddressInfo fill from printer replies; applyStatus
	 * promotes it to printerParam.
	 */
	protected PrinterDevice.PrinterParam	statusParams = PrinterDefaults.buildPrinter(null);
	protected int			copyCount;
	/**
	 * Negative while a copy is queued but not yet started: -1 before copy 1 and -(n+1) after copy
	 * n finishes. handlePrintSend flips it positive on the copy's first write and reports
	 * StartCopy.
	 */
	protected int			copyIndex;
	/**
	 * Bytes the printer can accept now. Each buffer-size reply sets it to its value times 500, and
	 * each written packet subtracts its size.
	 */
	protected int			availableBuffer = 0;	// 打印机当前可用的缓冲区大小

	/**
	 * Status byte from the last 112 reply. queryPrinterStatus presets it to 20, so a query that
	 * gets no status reply leaves it at 20.
	 */
	protected byte			printStatus = 0;	// 打印机返回的状态
	/**
	 * Reconnect attempt counter for handleDisconnected; reset to 0 on idle entry and on connected
	 * entry.
	 */
	protected int			retryCount = 0;
	/**
	 * Tells onDataPackage which field the next 121 reply fills: 1 device name, 2 serial number, 3
	 * manufacture date. sendInitCommands sets its starting value.
	 */
	protected byte			cmdState = 0;		// 查询设备信息的步骤

	/**
	 * Copies of messages a state answered with 2; set to null whenever it becomes empty.
	 */
	protected ArrayList<Message>	pendingMessages;
	protected PowerManager.WakeLock		wakeLock = null;
	/**
	 * Pending delayed task that releases wakeLock, kept so acquireWakeLock and releaseWakeLock can
	 * remove it.
	 */
	protected Runnable		releaseTask = null;

	protected BluetoothAdapter.LeScanCallback leScanCallback;
	protected BroadcastReceiver	discoveryReceiver;
	protected BroadcastReceiver	stateReceiver;
	/**
	 * Device and PIN of the pairing in progress; set by handleBondIdle on a bond request and
	 * cleared on its entry.
	 */
	protected DeviceFilter		bondTarget;
	/**
	 * Scan flag from startDiscovery (1, 2 or 3). handleBondScan starts with a BLE scan unless its
	 * low two bits equal 1.
	 */
	protected int				discoveryFlags;
	/**
	 * Bit set of message what values to drop. handleMessage cancels any message sharing a bit with
	 * it until a cancel message (2) folds the bits into its own arg and clears them.
	 */
	protected int				pendingFlags = 0;
	/**
	 * Link kind of the current connection; applyConnectTask sets it to SPP or BLE only.
	 */
	protected IDzPrinter.AddressType		addressType = IDzPrinter.AddressType.SPP;

	/**
	 * 返回是否支持旧版本的数据包协议
	 * @return
	 */
	public static boolean isOldPackageEnabled()
	{
		return oldPackageSupport;
	}

	public static boolean isBleAvailable() {
		// BLE needs both LE hardware support and API level 21 or newer.
		return DzApplication.hasBluetoothLe() && Build.VERSION.SDK_INT >= 21;
	}

	/**
	 * 返回当前设备的打印服务管理类
	 * 
	 * @return 返回打印服务管理类
	 */
	public static PrinterDevice getInstance()
	{
		synchronized (DzPrinter.class)
		{
			// The check and creation happen under the class lock, so concurrent first calls
			// receive the same object.
			if (instance == null)
			{
				instance = new DzPrinter();
				LOG.info("DzPrinter.getInstance() created.");
			}
			return instance;
		}
	}
	
	private DzPrinter() {}
	
	@Override
	public boolean init(Context context, IDzPrinter.IPrinterListener listener)
	{
		boolean success = false;
		// Without a caller context the application's own context is used; with neither, init fails
		// before any thread starts.
		if (context == null)
		{
			context = DzApplication.getContext();
			if (context == null)
			{
				return success;
			}
		}
		
		synchronized (LOCK)
		{
			// The application context is kept rather than the caller's, so an activity passed in
			// is not held by the long-lived service.
			this.context = context.getApplicationContext();
			// A listener equal to this service is dropped: every on-method forwards to the
			// listener, so forwarding to itself would recurse without end.
			this.listener = listener == this ? null : listener;
		}

		// An already running service reports success without starting a second worker thread.
		if (isValid()) {
			success = true;
		}
		else if (!start(8)) {
			LOG.error("DzPrinter.init() start thread failed!");
			// fini clears context and listener, which keeps isValid false after a failed start.
			fini();
		}
		else {
			LOG.debug("DzPrinter.init() success.");
			success = sendMessage(1);
		}
		return success;
	}
	
	@Override
	public void quit() {
		synchronized (LOCK)
		{
			// The listener is cleared first so that no further callbacks reach the caller while
			// shutdown proceeds.
			listener = null;
		}
		synchronized (DzPrinter.class)
		{
			// Only clears the singleton when it still points to this object, so a newer instance
			// is left alone.
			if (this == instance)
				instance = null;
		}
		if (isValid()) {
			removeAllMessages();
			// 1048575 is 0xFFFFF. Every what bit in that range is marked as cancelled and then bit
			// 8 is removed, so queued requests are dropped in handleMessage while the disconnect
			// message sent next still reaches the state machine.
			setPendingFlags(1048575, 8);
			// Released at once rather than after the usual 15 second delay, because the worker
			// thread is ending.
			releaseWakeLock(true);
			sendMessage(8);
			LOG.debug("DzPrinter.quit() ...");
		}
		super.quit();
	}

	/**
	 * 生成一个请求连接的任务。
	 * @param device 蓝牙打印机的地址。
	 * @param callback 返回响应结果的函数。
	 * @return 返回请求连接的任务。
	 */
	protected ConnectTask buildConnectTask(IDzPrinter.DeviceAddress device, IDzPrinter.IGeneralProgressListener callback) {
		// A device without a MAC address cannot be connected, so no task is built and the caller's
		// request reports false.
		if (device == null || !device.hasMacAddress()) { return null; }
		// addrType is the link actually used; for DUAL it is resolved to SPP or BLE below, while
		// the device keeps its own addressType.
		IDzPrinter.AddressType addrType = device.addressType;
		String macAddress = StringUtils.toUpperCase(device.macAddress);
		switch (device.addressType) {
			case SPP:
				break;
			case BLE:
				if (!DzApplication.hasBluetoothLe()) { return null; }
				break;
			case DUAL:
				// A dual-mode printer that is already bonded is reached over SPP.
				if (BluetoothUtils.getBondState(macAddress) == BluetoothDevice.BOND_BONDED) {
					addrType = IDzPrinter.AddressType.SPP;
				}
				else if (macAddress.startsWith(dualBleMacPrefix)) {
					if (!DzApplication.hasBluetoothLe()) { return null; }
					addrType = IDzPrinter.AddressType.BLE;
				}
				else if (isBleAvailable()) {
					addrType = IDzPrinter.AddressType.BLE;
					macAddress = dualBleMacPrefix + macAddress.substring(dualBleMacPrefix.length());
				}
				else {
					addrType = IDzPrinter.AddressType.SPP;
				}
				break;
			default:
				return null;
		}
		// The task carries a copy of the device holding the upper-cased and possibly rewritten
		// address, so all later comparisons use that form.
		device = new IDzPrinter.DeviceAddress(device, macAddress);
		return new ConnectTask(addrType, device, callback);
	}

	/**
	 * 打开与指定打印机的连接
	 * 
	 * @param device
	 *            －－ 要打开的打印机
	 * @return 返回true表示已发送连接请求
	 */
	@Override
	public boolean connect(IDzPrinter.DeviceAddress device) {
		// Connects without a per-request callback; results then arrive only through the listener.
		return connectDevice(device, null);
	}

	public boolean connectDevice(IDzPrinter.DeviceAddress device, IDzPrinter.IGeneralProgressListener callback)
	{
		boolean success = false;
		if (isValid())
		{
			ConnectTask task = buildConnectTask(device, callback);
			if (task != null) {
				device = task.getDevice();
				synchronized (LOCK) {
					// Parameters are reset to defaults when there was no target yet or the MAC
					// differs from the parameters' address, so reconnecting to the same printer
					// keeps the parameters already read.
					if (targetDevice == null || !device.matchesMacAddress(printerParam.deviceAddress))
						printerParam = PrinterDefaults.buildPrinter(device);
					targetDevice = device;
				}
				if (LOG.isVerboseEnabled())
					LOG.debug("DzPrinter.connect(" + device + ")");
				// Message 4 carries the task. handleIdle and handleDisconnected start it;
				// connecting, connected and ready states merge it, absorb it or store it for
				// later.
				success = sendMessage(4, task);
			}
		}
		return success;
	}
	
	/**
	 * 关闭当前打开的连接
	 */
	@Override
	public void disconnect() {
		if (isValid()) {
			LOG.debug("DzPrinter.disconnect()");
			// 65300 is 0xFF14: connect (4), reconnect (16) and every request what inside 0xFF00
			// are cancelled before the disconnect message 8 is queued.
			cancel(65300);
			sendMessage(8);
		}
	}
	
	/**
	 * 重新连接蓝牙连接设备。
	 * @return true表示发送请求成功，false表示发送请求失败（一般打印机没有处于连接状态）。
	 */
	public boolean reconnect() {
		return reconnectInternal(false, null);
	}
	
	/**
	 * interrupt travels as arg1 1. For message 16, handleIdle and handleDisconnected pass flag 1
	 * to applyConnectTask, and a connecting entry with arg 1 skips the Connecting state report.
	 */
	protected boolean reconnectInternal(boolean interrupt, IDzPrinter.IGeneralProgressListener callback) {
		boolean success = false;
		if (isValid()) {
			IDzPrinter.DeviceAddress device;
			synchronized (LOCK) {
				// Nothing can be reconnected before connectDevice has set a target; the method
				// then returns false.
				if (targetDevice == null) { return success; }
				device = targetDevice;
			}
			ConnectTask task = buildConnectTask(device, callback);
			if (task != null) {
				device = task.getDevice();
				if (LOG.isVerboseEnabled()) { LOG.debug("DzPrinter.reconnect(" + device + ", " + interrupt + ")"); }
				// Message 16 differs from 4: a connected state drops the link and stores the
				// message so the attempt starts again from idle.
				success = sendMessage(16, interrupt ? 1 : 0, task);
			}
		}
		return success;
	}

	@Override
	public boolean print(Bitmap bitmap, Bundle params) {
		return printWithCallback(bitmap, params, null);
	}
	
	public boolean printWithCallback(Bitmap bitmap, Bundle params, IDzPrinter.IGeneralProgressListener callback) {
		boolean success = false;
		if (bitmap != null) {
			synchronized (LOCK) {
				// Printing is refused before the service runs or before any device was requested,
				// so no message is queued.
				if (!isValid()) { return success; }
				if (targetDevice == null) { return success; }
			}
			PrintRequest request = new PrintRequest(bitmap, params, callback);
			// In the ready state this message triggers a buffer query and is stored; after the
			// reply it is replayed and handleDispatchRequest routes it to the print-start state.
			success = sendMessage(256, request);
		}
		return success;
	}
	
	@Override
	public void cancel(int flags) {
		synchronized (LOCK) {
			if (isValid()) {
				// Flags are recorded before message 2 is queued, so requests already waiting ahead
				// of it in the queue are dropped by handleMessage as they come up.
				addPendingFlags(flags);
				sendMessage(2, flags);
			}
		}
	}

	public boolean bond(String address) {
		return bond(address, (String) null);
	}
	
	public boolean bond(String address, String pin) {
		boolean success = false;
		if (!TextUtils.isEmpty(address) && isValid())
		{
			// The pairing runs in bondFsm; an empty or null PIN is replaced with a default by
			// DeviceFilter.
			success = sendMessage(65536, new DeviceFilter(address, pin));
		}
		return success;
	}
	
	@Override
	public boolean handleIntent(Intent intent) {
		boolean success = false;
		if (intent != null && isValid()) {
			// Intents (message 32) are parsed for NFC printer data in handleMessage and never
			// reach the state machines.
			success = sendMessage(32, intent);
		}
		return success;
	}
	
	@Override
	public PrinterDevice.PrinterParam getPrinterParam() {
		synchronized (LOCK) {
			// Returns the published object; since this class swaps the reference instead of
			// editing it, the returned value is not changed later by this class.
			return printerParam;
		}
	}
	
	@Override
	public boolean discoverPrinters(IDzPrinter.AddressType type) {
		return startDiscovery(type, null);
	}
	
	public boolean startDiscovery(IDzPrinter.AddressType type, IDzPrinter.IGeneralProgressListener callback) {
		boolean success = false;
		synchronized (LOCK) {
			if (!isValid()) { return success; }
		}
		switch (type) {
			case SPP:
				// arg1 is the scan flag: 1 for a classic search, 2 for a BLE scan, and 3 when LE
				// hardware exists but isBleAvailable is false and SPP is not preferred. BLE
				// without LE hardware falls back to 1.
				success = sendMessage(131072, 1, callback);
				break;
			case BLE:
				if (DzApplication.hasBluetoothLe()) {
					success = sendMessage(131072, 2, callback);
				}
				else {
					success = sendMessage(131072, 1, callback);
				}
				break;
			case DUAL:
				if (isBleAvailable()) {
					success = sendMessage(131072, 2, callback);
				}
				else {
					if (!DzApplication.hasBluetoothLe()) {
						success = sendMessage(131072, 1, callback);
					}
					else if (preferSppForDual) {
						success = sendMessage(131072, 1, callback);
					}
					else {
						success = sendMessage(131072, 3, callback);
					}
				}
				break;
			default:
				break;
		}
		return success;
	}

	@Override
	public void onProgressInfo(IDzPrinter.ProgressInfo info, Object data) {
		if (LOG.isInfoEnabled())
			LOG.info("", "onProgressInfo(%s, %s)", info, data);
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null)
			listener.onProgressInfo(info, data);
	}

	@Override
	public void onStateChange(IDzPrinter.DeviceAddress device, IDzPrinter.PrinterState state) {
		if (LOG.isInfoEnabled())
			LOG.info("", "onStateChange(%s, %s)", device, state);
		// Threads waiting on stateLock are woken before the listener sees the change, and even
		// when no listener is set.
		stateLock.signal();
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null)
			listener.onStateChange(device, state);
	}

	@Override
	public void onPrintProgress(IDzPrinter.DeviceAddress device, Object target, IDzPrinter.PrintProgress progress, Object data) {
		if (LOG.isInfoEnabled()) {
			if (progress == IDzPrinter.PrintProgress.Failed)
				LOG.warn("", "onPrintProgress(%s, %s, %s, %s)", device, target, progress, data);
			else
				LOG.info("", "onPrintProgress(%s, %s, %s, %s)", device, target, progress, data);
		}
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null)
			listener.onPrintProgress(device, target, progress, data);
	}

	@Override
	public void onPrinterDiscovery(IDzPrinter.DeviceAddress device, IDzPrinter.PrinterNfcInfo nfcInfo) {
		if (LOG.isInfoEnabled())
			LOG.info("", "onPrinterDiscovery(%s, %s)", device, nfcInfo);
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null)
			listener.onPrinterDiscovery(device, nfcInfo);
	}

	@Override
	public void onBondProgress(IDzPrinter.DeviceAddress device, IDzPrinter.GeneralProgress progress) {
		if (LOG.isInfoEnabled()) {
			switch (progress) {
			case Failed:
			case Timeout:
				LOG.warn("", "onBondProgress(%s, %s)", device, progress);
				break;
			default:
				LOG.info("", "onBondProgress(%s, %s)", device, progress);
				break;
			}
		}
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null && listener instanceof PrinterDevice.PrinterListener)
			((PrinterDevice.PrinterListener) listener).onBondProgress(device, progress);
	}

	@Override
	public void onSetParamProgress(IDzPrinter.DeviceAddress device, IDzPrinter.GeneralProgress progress) {
		if (LOG.isInfoEnabled()) {
			switch (progress) {
			case Failed:
			case Timeout:
				LOG.warn("", "onSetParamProgress(%s, %s)", device, progress);
				break;
			default:
				LOG.info("", "onSetParamProgress(%s, %s)", device, progress);
				break;
			}
		}
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null && listener instanceof PrinterDevice.PrinterListener)
			((PrinterDevice.PrinterListener) listener).onSetParamProgress(device, progress);
	}

	@Override
	public void onSendDataProgress(DataBuffer.PacketChain target, IDzPrinter.GeneralProgress progress) {
		if (LOG.isInfoEnabled()) {
			switch (progress) {
			case Failed:
			case Timeout:
				LOG.warn("", "onSendDataProgress(%d, %s)", Integer.valueOf(target.totalSize()), progress);
				break;
			default:
				LOG.info("", "onSendDataProgress(%d, %s)", Integer.valueOf(target.totalSize()), progress);
				break;
			}
		}
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null && listener instanceof PrinterDevice.PrinterListener)
			((PrinterDevice.PrinterListener) listener).onSendDataProgress(target, progress);
	}

	@Override
	public void onPrinterParamChanged(IDzPrinter.DeviceAddress device, PrinterDevice.PrinterParam oldValue, PrinterDevice.PrinterParam newValue)
	{
		if (LOG.isInfoEnabled())
			LOG.info("", "onPrinterParamChanged(%s, %s, %s)", device, oldValue, newValue);
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null && listener instanceof PrinterDevice.PrinterListener)
			((PrinterDevice.PrinterListener) listener).onPrinterParamChanged(device, oldValue, newValue);
	}
	
	@Override
	public void onDeviceDiscovery(IDzPrinter.GeneralProgress progress, Object obj) {
		if (LOG.isInfoEnabled())
			LOG.info("", "onDeviceDiscovery(%s, %s)", progress, obj);
		IDzPrinter.IPrinterListener listener = getListener();
		if (listener != null && listener instanceof PrinterDevice.PrinterListener)
			((PrinterDevice.PrinterListener) listener).onDeviceDiscovery(progress, obj);
	}
	
	protected IDzPrinter.IPrinterListener getListener() {
		synchronized (LOCK)
		{
			// Returns null once the service has stopped, so callbacks raised during or after
			// shutdown are dropped.
			return !isValid() ? null : listener;
		}
	}
	
	/**
	 * 初始化函数，本函数在线程启动时被调用。
	 */
	@Override
	protected void init2() {
		super.init2();
		
		mainFsm = new PrinterLinkHandler(this, "DzPrinter.MainFsm");			// 构造状态机
		bondFsm = new PrinterPacketHandler(this, "DzPrinter.BondFsm");
		// Both machines start in state 16777216, which dispatchMainEvent maps to handleIdle and
		// dispatchBondEvent to handleBondIdle.
		mainFsm.dispatchEvent(16777216);
		bondFsm.dispatchEvent(16777216);
		stateReceiver = new BluetoothStateReceiver(this);
		IntentFilter f = new IntentFilter();
		f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		f.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		f.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// The receiver covers adapter state, bond state and pairing request broadcasts; it is
		// unregistered in fini.
		context.registerReceiver(stateReceiver, f);
	}
	
	/**
	 * 清理函数，本函数在线程关闭时被调用。
	 */
	@Override
	protected void fini() {
		if (bondFsm != null) {
			// The bond machine is shut down before the main machine, each by dispatching event 0
			// before it is dropped.
			bondFsm.dispatchEvent(0);
			bondFsm = null;
		}
		if (mainFsm != null) {
			mainFsm.dispatchEvent(0);					// 执行状态机关闭事件
			mainFsm = null;
		}
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		if (handler != null) {
			DzApplication.handlers.removeHandler(handler);
		}
		synchronized (LOCK) {
			// Clearing context under LOCK makes isValid false, so public methods stop queueing
			// work from this point.
			printerState = IDzPrinter.PrinterState.Disconnected;
			context = null;
			listener = null;					// 清除查询接口
		}
		super.fini();
	}
	
	@Override
	protected boolean handleMessage(Message msg) {
		if (LOG.isVerboseEnabled())
			LOG.verbose("", "handleMessage(0x%08X, %s)", Integer.valueOf(msg.what), msg.toString());
		switch (msg.what) {
			case 2:
				// 取消请求：合并之前累计的取消标志
				synchronized (LOCK) {
					// The cancel message's arg becomes the union of its own flags and all flags
					// set by cancel since the previous cancel message; clearing pendingFlags lets
					// later messages through again.
					msg.arg1 |= pendingFlags;
					pendingFlags = 0;
				}
				break;
			case 32:
				if (msg.obj instanceof Intent) {
					IDzPrinter.PrinterNfcInfo nfcInfo = IDzPrinter.PrinterNfcInfo.parseNfcIntent((Intent) msg.obj);
					// Only device types 1 through 63 start a connection, posted 600 ms later; both
					// outcomes return true so the intent is consumed here.
					if (nfcInfo != null && nfcInfo.deviceType > 0 && nfcInfo.deviceType <= 63) {
						postRunnableDelayed(new DeviceConnectRunnable(this, nfcInfo), 600L);
						return true;
					}
				}
				return true;
			case 536870912:
				if (msg.obj instanceof DataPackage) {
					// The package is stored for the handlers; the message still goes to the state
					// machine below.
					readPackage = (DataPackage) msg.obj;
				} else {
					LOG.error("Invalid WhatOnReadDataPackage message!");
				}
				break;
			default:
				boolean cancelled;
				synchronized (LOCK) {
					// A message whose what shares a bit with pendingFlags is reported cancelled
					// instead of dispatched; for example, after cancel(256) a queued print request
					// is failed with Cancelled.
					cancelled = (pendingFlags & msg.what) != 0;
				}
				if (cancelled) {
					onCancelMessage(msg);
					return true;
				}
				break;
		}
		// A result of 0 means no state took the event, 2 means it must wait; any other nonzero
		// value counts as handled.
		int result = mainFsm.dispatchStateEvent(msg.what, msg.arg1, msg.obj);
		if (result == 2) {
			// 当前状态无法处理，缓存消息稍后再处理
			queueMessage(msg);
		}
		else if (result == 0) {
			switch (msg.what) {
				case 8388608:
					// A socket that arrives when no state takes it is closed here, so the RFCOMM
					// connection is not left open.
					if (msg.obj instanceof BluetoothSocket) {
						BluetoothUtils.closeSocket((BluetoothSocket) msg.obj);
					}
					break;
				default:
					break;
			}
		}
		return true;
	}
	
	protected void onCancelMessage(Message msg) {
		if (LOG.isVerboseEnabled())
			LOG.verbose("", "DzPrinter.onCancelMessage(%s)", msg.toString());
		// The request's own callback hears Cancelled first; the switch below then gives the
		// listener the report that matches the message kind.
		if (msg.obj instanceof RequestBase) {
			RequestBase base = (RequestBase) msg.obj;
			if (base.callback != null) {
				base.callback.onProgress(IDzPrinter.GeneralProgress.Cancelled, base.target);
			}
		}
		switch (msg.what) {
			case 4:
			case 16:
				if (msg.obj instanceof ConnectTask) {
					// Cancelled connect and reconnect requests are reported to the listener as a
					// Disconnected state for the task's device.
					onStateChange(normalizeDevice(((ConnectTask) msg.obj).getDevice()), IDzPrinter.PrinterState.Disconnected);
				}
				break;
			case 256:
				// Print and parameter cancellations are reported only when there is a connected
				// device to name.
				if (connectedDevice != null && msg.obj instanceof PrintRequest) {
					PrintRequest request = (PrintRequest) msg.obj;
					onPrintProgress(connectedDevice, request.target, IDzPrinter.PrintProgress.Failed, IDzPrinter.PrintFailReason.Cancelled);
				}
				break;
			case 1024:
				if (connectedDevice != null) {
					onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Cancelled);
				}
				break;
			case 2048:
				if (msg.obj instanceof SendRequest) {
					onSendDataProgress(((SendRequest) msg.obj).getPackage(), IDzPrinter.GeneralProgress.Cancelled);
				}
				break;
			case 65536:
				if (msg.obj instanceof DeviceFilter) {
					onBondProgress(((DeviceFilter) msg.obj).device, IDzPrinter.GeneralProgress.Cancelled);
				}
				break;
			case 131072:
			case 262144:
				onDeviceDiscovery(IDzPrinter.GeneralProgress.Cancelled, null);
				break;
			default:
				break;
		}
	}

	protected void onAdapterStateChanged(int adapterState) {
		switch (adapterState) {
			// Adapter turning on, on and turning off map to events 1048576, 2097152 and 3145728.
			// Each is offered to both machines, and the info report carries whether either machine
			// took it.
			case BluetoothAdapter.STATE_TURNING_ON:
				{
					boolean handled = mainFsm.handleEvent(1048576) != 0;
					if (bondFsm.handleEvent(1048576) != 0) {
						handled = true;
					}
					onProgressInfo(IDzPrinter.ProgressInfo.AdapterEnabling, Boolean.valueOf(handled));
				}
				break;
			case BluetoothAdapter.STATE_ON:
				{
					boolean handled = mainFsm.handleEvent(2097152) != 0;
					if (bondFsm.handleEvent(2097152) != 0) {
						handled = true;
					}
					onProgressInfo(IDzPrinter.ProgressInfo.AdapterEnabled, Boolean.valueOf(handled));
				}
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				{
					boolean handled = mainFsm.handleEvent(3145728) != 0;
					if (bondFsm.handleEvent(3145728) != 0) {
						handled = true;
					}
					onProgressInfo(IDzPrinter.ProgressInfo.AdapterDisabled, Boolean.valueOf(handled));
				}
				break;
			default:
				break;
		}
	}

	protected void onBondStateChanged(BluetoothDevice btDevice, int newState) {
		switch (newState) {
			// Unbonding is offered to both machines, bonding progress only to bondFsm. Each report
			// names the device through findDevice and is sent only when a machine handled the
			// event.
			case BluetoothDevice.BOND_NONE:
				{
					boolean handled = mainFsm.dispatchStateEvent(6291456, 0, btDevice) != 0;
					if (bondFsm.dispatchStateEvent(6291456, 0, btDevice) != 0) {
						handled = true;
					}
					if (handled) {
						onProgressInfo(IDzPrinter.ProgressInfo.DeviceUnbonded, findDevice(btDevice.getName(), BluetoothUtils.getDeviceAddress(btDevice)));
					}
				}
				break;
			case BluetoothDevice.BOND_BONDING:
				if (bondFsm.dispatchStateEvent(4194304, 0, btDevice) != 0) {
					onProgressInfo(IDzPrinter.ProgressInfo.DeviceBonding, findDevice(btDevice.getName(), BluetoothUtils.getDeviceAddress(btDevice)));
				}
				break;
			case BluetoothDevice.BOND_BONDED:
				if (bondFsm.dispatchStateEvent(5242880, 0, btDevice) != 0) {
					onProgressInfo(IDzPrinter.ProgressInfo.DeviceBonded, findDevice(btDevice.getName(), BluetoothUtils.getDeviceAddress(btDevice)));
				}
				break;
			case 10000:
				// 配对请求
				bondFsm.dispatchStateEvent(7340032, 0, btDevice);
				break;
			default:
				break;
		}
	}

	/**
	 * 主状态机的消息预处理：取消缓存的消息，并把配对相关的消息转给配对状态机。
	 */
	protected int onMainFsmMessage(int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// Stored copies matching the cancel mask are removed and reported through
				// onCancelMessage; when the mask holds any bond or search bit (0xF0000), the
				// cancel is also passed to bondFsm.
				cancelQueued(mainArg);
				if ((0xf0000 & mainArg) != 0) {
					bondFsm.dispatchStateEvent(mainWhat, mainArg, mainObj);
				}
				break;
			default:
				// A what lying wholly inside 0xF0000, such as 65536 or 131072, is passed on to
				// bondFsm. The method always returns 0.
				if ((0xf0000 & mainWhat) == mainWhat) {
					bondFsm.dispatchStateEvent(mainWhat, mainArg, mainObj);
				}
				break;
		}
		return 0;
	}

	/**
	 * 主事件处理过程（每个状态函数返回非0整数，表示消息已被处理，返回2表示消息需缓存后再处理）
	 * 状态事件：0x7F0000F1 进入状态，0x7F0000F2 退出状态，0x7F0000F3 定时器0超时，
	 * 0x7F0000F4 定时器1到期，0x7F0000F5 定时器2到期。
	 * 
	 * @param currentState
	 *            当前状态
	 * @param mainWhat
	 *            消息ID
	 * @param mainArg
	 *            参数1
	 * @param mainObj
	 *            参数2
	 * @return 返回0表示消息没处理
	 */
	protected int dispatchMainEvent(int currentState, int mainWhat, int mainArg, Object mainObj) {
		int newState;
		// Each state value selects one handler; an unknown state yields 0, so handleMessage treats
		// the event as unhandled.
		switch (currentState) {
			case 16777216:
				newState = handleIdle(currentState, mainWhat, mainArg, mainObj);
				break;
			case 33554432:
				newState = handleDisconnected(currentState, mainWhat, mainArg, mainObj);
				break;
			case 268435456:
				newState = handleConnecting(currentState, mainWhat, mainArg, mainObj);
				break;
			case 268500992:
				newState = handleSppBonding(currentState, mainWhat, mainArg, mainObj);
				break;
			case 268566528:
				newState = handleSppConnecting(currentState, mainWhat, mainArg, mainObj);
				break;
			case 269484032:
				newState = handleBleConnecting(currentState, mainWhat, mainArg, mainObj);
				break;
			case 270532608:
				// Without old-package support this state handles nothing.
				newState = oldPackageSupport ? handleDetectPackage(currentState, mainWhat, mainArg, mainObj) : 0;
				break;
			case 271581184:
				newState = handleReadParams(currentState, mainWhat, mainArg, mainObj);
				break;
			case 272629760:
				newState = handleReadExtParams(currentState, mainWhat, mainArg, mainObj);
				break;
			case 536870912:
				newState = handleConnected(currentState, mainWhat, mainArg, mainObj);
				break;
			case 536936448:
				newState = handleReady(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537001984:
				newState = handleSuspended(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537919744:
				newState = handleQueryBuffer(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537920000:
				newState = handleDispatchRequest(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537985024:
				newState = handlePrinting(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537985280:
				newState = handlePrintStart(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537989376:
				newState = handlePrintSend(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537989632:
				newState = handlePrintWaitBuffer(currentState, mainWhat, mainArg, mainObj);
				break;
			case 537993472:
				newState = handlePrintFinish(currentState, mainWhat, mainArg, mainObj);
				break;
			case 538116096:
				newState = handleSendData(currentState, mainWhat, mainArg, mainObj);
				break;
			case 538120448:
				newState = handleSendPackage(currentState, mainWhat, mainArg, mainObj);
				break;
			case 538120704:
				newState = handleSendWaitBuffer(currentState, mainWhat, mainArg, mainObj);
				break;
			case 538120960:
				newState = handleReadResult(currentState, mainWhat, mainArg, mainObj);
				break;
			case 539033600:
				newState = handleRefreshParams(currentState, mainWhat, mainArg, mainObj);
				break;
			case 539099136:
				newState = handleSetParams(currentState, mainWhat, mainArg, mainObj);
				break;
			default:
				newState = 0;
				break;
		}
		return newState;
	}

	protected void applyConnectTask(ConnectTask task, int flags) {
		IDzPrinter.AddressType type;
		synchronized (LOCK) {
			// Under LOCK the task's callback, link type, normalized device and default parameters
			// become current before the state changes, so the entry handlers already see them.
			currentCallback = task.callback;
			type = this.addressType = task.addressType;
			connectedDevice = normalizeDevice(task.getDevice());
			printerParam = PrinterDefaults.buildPrinter(connectedDevice);
		}
		// SPP starts at the bonding step and BLE at the BLE connect step; flags becomes the new
		// state's entry arg. DUAL never arrives here because buildConnectTask resolves it.
		switch (type) {
			case SPP:
				mainFsm.changeState(268500992, flags);
				break;
			case BLE:
				mainFsm.changeState(269484032, flags);
				break;
			default:
				break;
		}
	}

	protected int handleIdle(int currentState, int mainWhat, int mainArg, Object mainObj) {
		// The idle state fails every request object's callback up front, except connect requests,
		// which are started as new attempts.
		if (mainObj instanceof RequestBase && !(mainObj instanceof ConnectTask)) {
			RequestBase request = (RequestBase) mainObj;
			if (request.callback != null) {
				request.callback.onProgress(IDzPrinter.GeneralProgress.Failed, request.target);
			}
		}
		switch (mainWhat) {
			case 4:
			case 16:
				if (mainObj instanceof ConnectTask) {
					// Only a reconnect with a nonzero arg passes flag 1 to the new state.
					applyConnectTask((ConnectTask) mainObj, mainWhat == 16 && mainArg != 0 ? 1 : 0);
					return 3;
				}
				// A connect message without a task is still reported as handled, so it is neither
				// stored nor retried.
				return 4;
			case 256:
				if (connectedDevice != null && mainObj instanceof PrintRequest) {
					PrintRequest request = (PrintRequest) mainObj;
					onPrintProgress(connectedDevice, request.target, IDzPrinter.PrintProgress.Failed, IDzPrinter.PrintFailReason.Other);
				}
				return 4;
			case 1024:
				if (connectedDevice != null) {
					onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Failed);
				}
				return 4;
			case 2048:
				if (mainObj instanceof SendRequest) {
					onSendDataProgress(((SendRequest) mainObj).getPackage(), IDzPrinter.GeneralProgress.Failed);
				}
				return 4;
			case 2130706673:
				// Idle entry leaves auto-disconnect handling, reports Disconnected, forgets both
				// callbacks and the device, resets retries, and starts a 10 ms timer.
				DzApplication.handlers.removeHandler(handler);
				setPrinterState(IDzPrinter.PrinterState.Disconnected);
				currentCallback = null;
				pendingBondCallback = null;
				connectedDevice = null;
				retryCount = 0;
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer1();
				break;
			case 2130706676:
				// On that timer every stored message with a what in 0xFFFF is replayed at the
				// front of the queue, so stored connects start and stored requests fail here.
				requeueMessages(65535);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleDisconnected(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// 0x14 covers connect (4) and reconnect (16): cancelling either gives up and goes
				// idle, which also stops automatic retries.
				if ((mainArg & 0x14) != 0) {
					mainFsm.dispatchEvent(16777216);
					return 3;
				}
				break;
			case 4:
			case 16:
				if (mainObj instanceof ConnectTask) {
					applyConnectTask((ConnectTask) mainObj, mainWhat == 16 && mainArg != 0 ? 1 : 0);
					return 3;
				}
				return 4;
			case 8:
			case 3145728:
				mainFsm.dispatchEvent(16777216);
				return 3;
			case 2130706673:
				// Disconnected entry reports the state, then schedules a retry. 65280 is 0xFF00,
				// the request whats that were stored while reconnecting.
				DzApplication.registerReceivers();
				setPrinterState(IDzPrinter.PrinterState.Disconnected);
				if (hasQueuedMessage(65280)) {
					// With stored requests the retry runs every second: after three attempts the
					// stored requests are cancelled, the counter reset, and one more 1 second
					// timer started.
					if (retryCount < 3) {
						mainFsm.startTimer1(1000L);
						retryCount++;
						break;
					}
					cancelQueued(65280);
					mainFsm.startTimer1(1000L);
					retryCount = 0;
					break;
				}
				// Without stored requests the wait grows: first 2 s, then 5, 11, 23 and 47 s;
				// after the fifth attempt no timer is started.
				if (retryCount < retryDelays.length) {
					mainFsm.startTimer1(retryDelays[retryCount] * 1000L);
					retryCount++;
				}
				break;
			case 2130706674:
				mainFsm.cancelTimer1();
				break;
			case 2130706676:
				// The automatic reconnect is postponed while bondFsm searches, the adapter
				// discovers, or the application is not visible; the condition is checked again
				// each second.
				if (!bondFsm.isInState(134217728) && !BluetoothAdapter.getDefaultAdapter().isDiscovering()
						&& DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
					reconnectInternal(true, null);
					return 1;
				}
				mainFsm.startTimer1(1000L);
				return 1;
			default:
				// A request (what inside 0xFF00) is stored and replayed later when a reconnect
				// could be queued; without a target, or if queueing fails, it is failed at once to
				// both its callback and the listener.
				if ((mainWhat & 0xff00) == mainWhat) {
					synchronized (LOCK) {
						if (targetDevice != null && reconnect()) { return 2; }
					}
					IDzPrinter.DeviceAddress device = getConnectedDevice();
					if (device != null) {
						if (mainObj instanceof RequestBase) {
							RequestBase request = (RequestBase) mainObj;
							if (request.callback != null) {
								request.callback.onProgress(IDzPrinter.GeneralProgress.Failed, request.target);
							}
						}
						switch (mainWhat) {
							case 256:
								if (mainObj instanceof PrintRequest) {
									onPrintProgress(device, ((PrintRequest) mainObj).target, IDzPrinter.PrintProgress.Failed, IDzPrinter.PrintFailReason.Other);
								}
								break;
							case 1024:
								onSetParamProgress(device, IDzPrinter.GeneralProgress.Failed);
								break;
							case 2048:
								if (mainObj instanceof SendRequest) {
									onSendDataProgress(((SendRequest) mainObj).getPackage(), IDzPrinter.GeneralProgress.Failed);
								}
								break;
							default:
								break;
						}
					}
					return 4;
				}
				break;
		}
		return 0;
	}

	protected int handleConnecting(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// Cancelling a connect or reconnect reports Cancelled and goes idle; other cancels
				// are absorbed without effect.
				if ((mainArg & 0x14) != 0) {
					notifyCallback(IDzPrinter.GeneralProgress.Cancelled, connectedDevice);
					mainFsm.dispatchEvent(16777216);
				}
				return 1;
			case 4:
				if (mainObj instanceof ConnectTask) {
					ConnectTask task = (ConnectTask) mainObj;
					synchronized (LOCK) {
						// For the same device the old callback gets Success2, which clears it, and
						// the new callback takes over with Start; a different device first drops
						// to disconnected and returns 2 so the connect is stored.
						if (connectedDevice.equals(task.getDevice())) {
							notifyCallback(IDzPrinter.GeneralProgress.Success2, connectedDevice);
							currentCallback = task.callback;
							setPrinterState(IDzPrinter.PrinterState.Connecting);
							notifyCallback(IDzPrinter.GeneralProgress.Start, connectedDevice);
							return 3;
						}
					}
					mainFsm.dispatchEvent(33554432);
					return 2;
				}
				return 4;
			case 8:
			case 3145728:
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 9437184:
				// Only a close event naming the current device ends the attempt.
				if (isCurrentDevice(mainObj)) {
					mainFsm.dispatchEvent(33554432);
					return 1;
				}
				break;
			case 2130706673:
				synchronized (LOCK) {
					// The parameters are rebuilt only when they belong to a different MAC address,
					// so parameters read earlier from this printer survive.
					if (!connectedDevice.matchesMacAddress(printerParam.deviceAddress))
						printerParam = PrinterDefaults.buildPrinter(connectedDevice);
				}
				// Arg 1 is the flag passed for an interrupting reconnect; such attempts stay
				// silent until they succeed or fail.
				if (mainArg != 1) {
					setPrinterState(IDzPrinter.PrinterState.Connecting);
					notifyCallback(IDzPrinter.GeneralProgress.Start, connectedDevice);
				}
				break;
			case 2130706674:
				// On exit Failed reaches the callback only if no final progress such as Success
				// has already cleared it.
				closeConnection();
				notifyCallback(IDzPrinter.GeneralProgress.Failed, connectedDevice);
				break;
			default:
				// Requests wait as stored messages; an event whose arg holds a bond or search bit
				// (0xF0000) ends the attempt.
				if ((0xff00 & mainWhat) == mainWhat) {
					return 2;
				}
				if ((0xf0000 & mainArg) != 0) {
					mainFsm.dispatchEvent(33554432);
					return 1;
				}
				break;
		}
		return 0;
	}
	
	protected int handleSppBonding(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 5242880:
				// A nonzero arg, as handleBondWait's exit forwards for an already bonded device,
				// moves on to opening the socket; zero falls back to disconnected.
				if (mainArg != 0) {
					mainFsm.dispatchEvent(268566528);
					return 1;
				}
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 2130706673:
				// Queues a pairing request for the connected address and allows 65 s for it.
				bond(connectedDevice.macAddress);
				mainFsm.startTimer0(65000L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				// bondFsm is reset only when its target is the connected device, so an unrelated
				// pairing is not cut off.
				if (isCurrentDeviceBound())
					bondFsm.dispatchEvent(16777216);
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
				mainFsm.dispatchEvent(33554432);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleSppConnecting(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 8388608:
				if (mainObj instanceof BluetoothSocket) {
					BluetoothSocket socket = (BluetoothSocket) mainObj;
					InputStream stream1 = null;
					OutputStream stream2 = null;
					try {
						// Both streams are required; if either is missing the attempt drops to
						// disconnected and the socket is not stored.
						stream1 = socket.getInputStream();
						stream2 = socket.getOutputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (stream1 != null && stream2 != null) {
						this.socket = socket;
						this.inputStream = stream1;
						this.outputStream = stream2;
						this.availableBuffer = 0;
						synchronized (LOCK) {
							// Created under LOCK because isCurrentReader reads reader under the
							// same lock.
							reader = new PrinterInputThread(this, this.inputStream);
						}
						if (oldPackageSupport) {
							mainFsm.dispatchEvent(270532608);
							return 1;
						}
						// Without old-package support the default head bytes are restored before
						// the parameter batch is sent.
						DataPackage.resetHeadBytes();
						mainFsm.dispatchEvent(271581184);
						return 1;
					}
					mainFsm.dispatchEvent(33554432);
					return 1;
				}
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 2130706673:
				// The connect thread is started from the timer handler, 10 ms after entry.
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				synchronized (LOCK) {
					connectThread = null;
				}
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 2130706676:
				{
					// The blocking RFCOMM connect runs on its own thread; a socket is expected
					// back as event 8388608 within the 10 second timeout.
					Thread thread = new Thread(new RfcommConnectTask(this));
					synchronized (LOCK) {
						connectThread = thread;
					}
					thread.start();
					mainFsm.startTimer0(10000L);
					return 1;
				}
			default:
				break;
		}
		return 0;
	}

	protected int handleBleConnecting(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 8388608:
				// Only a connect event naming the current device counts; others are absorbed.
				if (isCurrentDevice(mainObj)) {
					this.availableBuffer = 0;
					if (oldPackageSupport) {
						mainFsm.dispatchEvent(270532608);
						return 1;
					}
					DataPackage.resetHeadBytes();
					mainFsm.dispatchEvent(271581184);
				}
				return 1;
			case 2130706673:
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, connectedDevice);
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 2130706676:
				{
					String connectAddress = null;
					synchronized (LOCK)
					{
						if (connectedDevice != null) {
							connectAddress = connectedDevice.macAddress;
						}
					}
					// A new connection object is made per attempt; if the connect call itself
					// fails, the attempt fails at once instead of waiting for the timeout.
					bleConnection = new PrinterConnection(this, context);
					if (bleConnection.connect(connectAddress)) {
						mainFsm.startTimer0(10000L);
						return 1;
					}
					notifyCallback(IDzPrinter.GeneralProgress.Failed, connectedDevice);
					mainFsm.dispatchEvent(33554432);
					return 1;
				}
			default:
				break;
		}
		return 0;
	}

	protected int handleDetectPackage(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 536870912:
				// A reply of type -128 ends detection; onDataPackage has already chosen the head
				// bytes by then.
				if (readPackage.type == -128) {
					mainFsm.dispatchEvent(271581184);
					return 1;
				}
				break;
			case 2130706673:
				mainFsm.startTimer0(3000L);
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				// No reply within 3 s gives up and goes idle.
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 2130706676:
				// The probe is sent with the alternate head bytes; onDataPackage restores the
				// default set if the -128 reply carries -127, and the parameter states later
				// branch on which set is active.
				DataPackage.useAlternateHeadBytes();
				if (!sendCommand((byte) -128)) {
					mainFsm.dispatchEvent(16777216);
				}
				return 1;
			default:
				break;
		}
		return 0;
	}

	/**
	 * 切换状态，但不关闭当前的连接。
	 */
	protected void changeStateKeepLink(int newState) {
		// socket and bleConnection are hidden during the change, so any exit handler that calls
		// closeConnection on the way finds nothing to close; both references are restored
		// afterwards.
		BluetoothSocket socket = this.socket;
		this.socket = null;
		BluetoothBlePrinter connection = this.bleConnection;
		this.bleConnection = null;
		mainFsm.dispatchEvent(newState);
		this.socket = socket;
		this.bleConnection = connection;
	}

	protected int handleReadParams(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
				// 268435456 is posted by onDataPackage when the buffer-size reply arrives, and
				// sendInitCommands puts that query last, so it marks the end of the batch. With
				// the default head bytes the extended parameters are read next.
				if (DataPackage.isDefaultHeadBytes()) {
					mainFsm.dispatchEvent(272629760);
					return 1;
				}
				applyStatus();
				notifyCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
				changeStateKeepLink(536936448);
				return 1;
			case 2130706673:
				synchronized (LOCK) {
					// Replies are written into a copy, so printerParam changes only once, in
					// applyStatus.
					statusParams = printerParam.copy();
				}
				mainFsm.startTimer0(5000L);
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				// A missing reply within 5 s, or a failed send, drops the link to idle.
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 2130706676:
				if (!sendInitCommands(1)) {
					mainFsm.dispatchEvent(16777216);
				}
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleReadExtParams(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
				// Extended reads are optional: the reply, a timeout or a failed send all report
				// Success and move to ready, though only the reply and the timeout apply the
				// values read.
				applyStatus();
				notifyCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
				changeStateKeepLink(536936448);
				return 1;
			case 2130706673:
				mainFsm.startTimer0(5000L);
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				applyStatus();
				notifyCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
				changeStateKeepLink(536936448);
				return 1;
			case 2130706676:
				if (!sendInitCommands(2)) {
					notifyCallback(IDzPrinter.GeneralProgress.Success, connectedDevice);
					changeStateKeepLink(536936448);
				}
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleConnected(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 4:
				// A connect while connected is absorbed here.
				return 1;
			case 8:
			case 3145728:
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 16:
				// A reconnect drops the link and is stored, so it starts again from idle.
				mainFsm.dispatchEvent(16777216);
				return 2;
			case 9437184:
				if (isCurrentDevice(mainObj)) {
					mainFsm.dispatchEvent(33554432);
					return 1;
				}
				break;
			case 2130706673:
				// Connected entry resets the retry counter and, with autoDisconnect on, registers
				// the handler with the application.
				setPrinterState(IDzPrinter.PrinterState.Connected);
				retryCount = 0;
				if (autoDisconnect) {
					DzApplication.addHandler(handler);
				}
				break;
			case 2130706674:
				closeConnection();
				break;
			default:
				if ((0xff00 & mainWhat) == mainWhat) {
					return 2;
				}
				break;
		}
		return 0;
	}

	protected int handleReady(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 4:
				if (mainObj instanceof ConnectTask) {
					ConnectTask task = (ConnectTask) mainObj;
					IDzPrinter.DeviceAddress device = getConnectedDevice();
					if (device != null) {
						if (device.equals(task.getDevice())) {
							// A connect for the same device is answered with a buffer query
							// carrying arg 4; handleQueryBuffer then re-reports Connected.
							mainFsm.changeState(537919744, mainWhat);
							return 3;
						}
						// A connect for another device drops to idle and is stored to start from
						// there.
						mainFsm.dispatchEvent(16777216);
						return 2;
					}
				}
				return 4;
			case 805306368:
				break;
			case 2130706673:
				setPrinterState(IDzPrinter.PrinterState.Connected);
				// Every second stored messages are replayed; when none are left the visibility
				// check below runs.
				mainFsm.startTimer1(10L);
				return 0;
			case 2130706674:
				mainFsm.cancelTimer1();
				return 0;
			case 2130706676:
				mainFsm.startTimer1(1000L);
				if (requeueMessages(65535) <= 0) {
					break;
				}
				return 1;
			default:
				if ((0xff00 & mainWhat) == mainWhat) {
					// A request first triggers a buffer query with the request's what as arg and
					// is stored; handleQueryBuffer replays it once the buffer size is known.
					mainFsm.changeState(537919744, mainWhat);
					return 2;
				}
				return 0;
		}
		// 程序不在前台时自动断开连接
		if (autoDisconnect && DzApplication.getVisibility() != DzApplication.Visibility.Visible) {
			mainFsm.dispatchEvent(537001984);
		}
		return 1;
	}

	protected int handleSuspended(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 4:
			case 16:
				mainFsm.dispatchEvent(16777216);
				return 2;
			case 9437184:
				// A link-close event is absorbed, since suspended entry closed the link itself.
				return 1;
			case 805306368:
				// When the application is visible again the service goes idle and reconnects to
				// the last target.
				if (DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
					mainFsm.dispatchEvent(16777216);
					reconnect();
				}
				return 1;
			case 2130706673:
				// Suspended entry closes the link and reports Disconnected.
				closeConnection();
				setPrinterState(IDzPrinter.PrinterState.Disconnected);
				break;
			default:
				if ((0xff00 & mainWhat) == mainWhat) {
					mainFsm.dispatchEvent(16777216);
					// A request made while suspended also reconnects and is stored for replay.
					reconnect();
					return 2;
				}
				break;
		}
		return 0;
	}
	
	protected int handleQueryBuffer(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
				// extraState 4 is the arg handleReady passes for a repeated connect; Connected2
				// makes setPrinterState report even though the state is already Connected.
				if (mainFsm.extraState == 4) {
					setPrinterState(IDzPrinter.PrinterState.Connected2);
					mainFsm.dispatchEvent(536936448);
					return 1;
				}
				// Replayed requests go to the dispatch state; with none, the service returns to
				// ready.
				if (requeueMessages(65535) > 0) {
					mainFsm.dispatchEvent(537920000);
					return 1;
				}
				mainFsm.dispatchEvent(536936448);
				return 1;
			case 2130706673:
				mainFsm.extraState = mainArg;
				// A failed query or no reply within 3 s treats the link as lost and moves to
				// disconnected.
				if (!queryBufferSize()) {
					mainFsm.dispatchEvent(33554432);
					break;
				}
				mainFsm.startTimer0(3000L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				break;
			case 2130706675:
				mainFsm.dispatchEvent(33554432);
				return 1;
			default:
				if ((0xff00 & mainWhat) == mainWhat) {
					return 2;
				}
				break;
		}
		return 0;
	}

	protected int handleDispatchRequest(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			// Requests are routed by what: 256 print, 512 refresh, 1024 set parameters, 2048 raw
			// send; the request object becomes the new state's entry object.
			case 256:
				mainFsm.changeState(537985280, mainArg, mainObj);
				return 1;
			case 512:
				mainFsm.changeState(539033600, mainArg, mainObj);
				return 1;
			case 1024:
				mainFsm.changeState(539099136, mainArg, mainObj);
				return 1;
			case 2048:
				mainFsm.changeState(538120448, mainArg, mainObj);
				return 1;
			case 2130706673:
				// If no replayed request arrives within 100 ms the service returns to ready.
				mainFsm.startTimer0(100L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				break;
			case 2130706675:
				mainFsm.dispatchEvent(536936448);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handlePrinting(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// Only a cancel carrying the print bit (0x100) ends the job.
				if ((mainArg & 0x100) != 0) {
					failPrint(IDzPrinter.PrintFailReason.Cancelled, mainWhat);
					return 1;
				}
				break;
			case 8:
			case 3145728:
				failPrint(IDzPrinter.PrintFailReason.Cancelled, mainWhat);
				return 1;
			case 9437184:
				// A close event ends the job only when it names the current device, but every such
				// event is absorbed.
				if (isCurrentDevice(mainObj)) {
					failPrint(IDzPrinter.PrintFailReason.Other, mainWhat);
				}
				return 1;
			case 2130706673:
				setPrinterState(IDzPrinter.PrinterState.Printing);
				acquireWakeLock();
				// For the software versions and device-name patterns listed in this condition,
				// printing is refused at entry with Cancelled and the link is dropped to idle.
				if (!printerParam.softwareVersion.equals("2.4") && !printerParam.softwareVersion.equals("2.5")
						&& !StringUtils.toUpperCase(printerParam.deviceName).startsWith("MP58L-")
						&& printerParam.deviceName.indexOf("-2018") <= 0) {
					break;
				}
				failPrint(IDzPrinter.PrintFailReason.Cancelled, 8);
				break;
			case 2130706674:
				// On exit Failed reaches the callback only if a final result has not already
				// cleared it; the wake lock release is then scheduled and the job fields reset.
				notifyCallback(IDzPrinter.GeneralProgress.Failed, printObject);
				scheduleWakeRelease();
				printObject = null;
				sendPackage = null;
				currentPackage = null;
				copyCount = 0;
				break;
			default:
				break;
		}
		return 0;
	}

	protected int handlePrintStart(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
				// Status 20 means no status reply since the preset; 30, 33 and 39 are polled
				// again. Each query has a 5 s timeout, and a single 5 s timer1 caps polling, after
				// which handlePrintError fails with the status's reason, or Other if still 20.
				switch (printStatus) {
					case 20:
					case 30:
					case 33:
					case 39:
						if (!queryPrinterStatus(false)) {
							failPrint(IDzPrinter.PrintFailReason.Other, 0);
							return 1;
						}
						mainFsm.startTimer0(5000L);
						if (!mainFsm.isTimer1Pending())
							mainFsm.startTimer1(5000L);
						return 1;
					default:
						if (!handlePrintError(printStatus)) {
							mainFsm.dispatchEvent(537989632);
						}
						return 1;
				}
			case 2130706673:
				if (mainObj instanceof PrintRequest) {
					PrintRequest request = (PrintRequest) mainObj;
					currentCallback = request.callback;
					printObject = request.target;
					Bundle params = request.params;
					notifyCallback(IDzPrinter.GeneralProgress.Start, printObject);
					onPrintProgress(connectedDevice, printObject, IDzPrinter.PrintProgress.Connected, connectedDevice);
					if (printObject instanceof Bitmap) {
						// A bitmap is rendered with the current printer parameters; a command
						// source is turned into commands; anything else gives no data and fails.
						BitmapPackage package2 = new BitmapPackage(printerParam);
						package2.print((Bitmap) printObject, params);
						sendPackage = package2.getBuffer();
					}
					else if (printObject instanceof CommandSource) {
						sendPackage = new PrintOptions((CommandSource) printObject, params).getCommands();
					}
					else {
						sendPackage = null;
					}
					if (sendPackage != null && !sendPackage.isEmpty()) {
						currentPackage = sendPackage.getHead();
						if (currentPackage == null) {
							failPrint(IDzPrinter.PrintFailReason.Other, 0);
							break;
						}
						// Missing params or key give one copy, and zero or negative counts are
						// raised to one.
						copyCount = params == null ? 1 : params.getInt("PRINT_COPIES", 1);
						if (copyCount < 1) {
							copyCount = 1;
						}
						// -1 marks copy 1 as queued but not yet announced.
						copyIndex = -1;
						// Status and buffer size are queried together; the buffer-size reply
						// triggers the status check above.
						if (!queryPrinterStatus(false)) {
							failPrint(IDzPrinter.PrintFailReason.Other, 0);
							break;
						}
						mainFsm.startTimer0(5000L);
						break;
					}
					failPrint(IDzPrinter.PrintFailReason.Other, 0);
					break;
				}
				failPrint(IDzPrinter.PrintFailReason.Other, 0);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				failPrint(IDzPrinter.PrintFailReason.Timeout, 0);
				return 1;
			case 2130706676:
				if (!handlePrintError(printStatus)) {
					failPrint(IDzPrinter.PrintFailReason.Other, 0);
				}
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handlePrintSend(int currentState, int mainWhat, int mainArg, Object mainObj) {
		int result = 1;
		switch (mainWhat) {
			case 10485760:
				// 10485760 carries a write result: nonzero sends the next link at once, zero fails
				// the job.
				if (mainArg != 0) {
					mainFsm.startTimer1(0L);
					break;
				}
				failPrint(IDzPrinter.PrintFailReason.Other, 0);
				break;
			case 2130706673:
			case 2130706676:
				if (currentPackage == null) {
					mainFsm.dispatchEvent(537993472);
					break;
				}
				// Links are written while they fit: with availableBuffer 2000 and 800-byte links,
				// two are sent (2000, then 1200, leaving 400) and the third waits for a new buffer
				// reply.
				if (availableBuffer >= currentPackage.getSize()) {
					if (copyIndex < 0) {
						copyIndex = -copyIndex;
						onPrintProgress(connectedDevice, printObject, IDzPrinter.PrintProgress.StartCopy, Integer.valueOf(copyIndex));
					}
					if (!writePackage(currentPackage)) {
						failPrint(IDzPrinter.PrintFailReason.Other, 0);
						break;
					}
					availableBuffer -= currentPackage.getSize();
					currentPackage = currentPackage.getNext();
					// Over SPP the next link follows at once via timer1; over BLE the write-result
					// event drives the next one.
					if (bleConnection == null) {
						mainFsm.startTimer1(0L);
					}
					break;
				}
				// A link that does not fit moves to the buffer-wait state.
				mainFsm.dispatchEvent(537989632);
				break;
			case 2130706674:
				mainFsm.cancelTimer1();
				// falls through
			default:
				result = 0;
				break;
		}
		return result;
	}

	protected int handlePrintWaitBuffer(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
			case 2130706673:
				// Checks again on entry and on each buffer reply; otherwise after 10 ms it queries
				// the buffer, allowing 5 s for each reply.
				if (availableBuffer >= currentPackage.getSize()) {
					mainFsm.dispatchEvent(537989376);
					break;
				}
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				break;
			case 2130706675:
				failPrint(IDzPrinter.PrintFailReason.Timeout, 0);
				return 1;
			case 2130706676:
				if (!queryBufferSize()) {
					failPrint(IDzPrinter.PrintFailReason.Other, 0);
					return 1;
				}
				mainFsm.startTimer0(5000L);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handlePrintFinish(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 268435456:
				switch (printStatus) {
					// Status 1 or 2 keeps polling every 200 ms and cancels timer2, so the 10 s
					// limit applies only while the status is 20, 30, 33 or 39.
					case 1:
					case 2:
						mainFsm.cancelTimer0();
						mainFsm.startTimer1(200L);
						mainFsm.cancelTimer2();
						return 1;
					case 20:
					case 30:
					case 33:
					case 39:
						mainFsm.cancelTimer0();
						mainFsm.startTimer1(200L);
						// The 10 s limit is started once and not restarted by later polls.
						if (!mainFsm.isTimer2Pending()) {
							mainFsm.startTimer2(10000L);
						}
						return 1;
					default:
						if (!handlePrintError(printStatus)) {
							// Any other status without an error ends the copy; the first Success
							// clears the callback, so later copies are reported only through
							// onPrintProgress.
							notifyCallback(IDzPrinter.GeneralProgress.Success, printObject);
							onPrintProgress(connectedDevice, printObject, IDzPrinter.PrintProgress.Success, Integer.valueOf(copyIndex));
							if (copyIndex >= copyCount) {
								mainFsm.dispatchEvent(536936448);
								return 1;
							}
							currentPackage = sendPackage.getHead();
							if (currentPackage == null) {
								failPrint(IDzPrinter.PrintFailReason.Other, 0);
								return 1;
							}
							// With three copies, after copy 1 copyIndex goes from 1 to -2, and
							// handlePrintSend flips it to 2 and reports StartCopy 2.
							copyIndex = -(copyIndex + 1);
							mainFsm.dispatchEvent(537989632);
						}
						return 1;
				}
			case 2130706673:
				mainFsm.startTimer1(10L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				mainFsm.cancelTimer2();
				break;
			case 2130706675:
				failPrint(IDzPrinter.PrintFailReason.Timeout, 0);
				return 1;
			case 2130706676:
				if (!queryPrinterStatus(false)) {
					failPrint(IDzPrinter.PrintFailReason.Other, 0);
					return 1;
				}
				mainFsm.startTimer0(5000L);
				return 1;
			case 2130706677:
				// When timer2 expires on the last copy the job counts as done; otherwise the
				// status decides the failure reason, or Other.
				if (copyIndex >= copyCount) {
					notifyCallback(IDzPrinter.GeneralProgress.Success, printObject);
					onPrintProgress(connectedDevice, printObject, IDzPrinter.PrintProgress.Success, Integer.valueOf(copyIndex));
					mainFsm.dispatchEvent(536936448);
					return 1;
				}
				if (!handlePrintError(printStatus)) {
					failPrint(IDzPrinter.PrintFailReason.Other, 0);
				}
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleRefreshParams(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// Only a cancel with the refresh bit (0x200) returns to ready.
				if ((mainArg & 0x200) != 0) {
					mainFsm.dispatchEvent(536936448);
					return 1;
				}
				break;
			case 268435456:
				// The buffer-size reply ends the batch, so the collected values are published.
				applyStatus();
				mainFsm.dispatchEvent(536936448);
				return 1;
			case 2130706673:
				{
					synchronized (LOCK)
					{
						statusParams = printerParam.copy();
					}
					// Flag 1 reads the basic set; with the default head bytes, 255 sets both bits
					// 1 and 2, so the extended reads are added as well.
					int flags = 1;
					if (DataPackage.isDefaultHeadBytes()) {
						flags = 255;
					}
					if (!sendInitCommands(flags)) {
						mainFsm.dispatchEvent(536936448);
						break;
					}
					setPrinterState(IDzPrinter.PrinterState.Working);
					acquireWakeLock();
					mainFsm.startTimer0(3000L);
					break;
				}
			case 2130706674:
				scheduleWakeRelease();
				mainFsm.cancelTimer0();
				break;
			case 2130706675:
				// A timeout returns to ready without applying partial values.
				mainFsm.dispatchEvent(536936448);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleSetParams(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				if (mainObj instanceof RequestBase) {
					RequestBase request = (RequestBase) mainObj;
					if (request.callback != null) {
						request.callback.onProgress(IDzPrinter.GeneralProgress.Cancelled, request.target);
					}
				}
				// A cancel with the set-parameter bit (0x400) reports Cancelled; with the raw-send
				// bit (0x800) and a raw-send request object, that request is reported cancelled
				// instead.
				if ((mainArg & 0x400) != 0) {
					notifyCallback(IDzPrinter.GeneralProgress.Cancelled, paramBundle);
					onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Cancelled);
					return 1;
				}
				if ((mainArg & 0x800) != 0 && mainObj instanceof SendRequest) {
					onSendDataProgress(((SendRequest) mainObj).getPackage(), IDzPrinter.GeneralProgress.Cancelled);
					return 1;
				}
				break;
			case 8:
			case 3145728:
				notifyCallback(IDzPrinter.GeneralProgress.Cancelled, paramBundle);
				onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Cancelled);
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 9437184:
				if (isCurrentDevice(mainObj)) {
					notifyCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
					onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Failed);
				}
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 268435456:
				// sendParams ends with a buffer query, so its reply counts as success; the refresh
				// state then re-reads the parameters.
				notifyCallback(IDzPrinter.GeneralProgress.Success, paramBundle);
				onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Success);
				mainFsm.dispatchEvent(539033600);
				return 1;
			case 2130706673:
				if (mainObj instanceof ParamRequest) {
					ParamRequest request = (ParamRequest) mainObj;
					currentCallback = request.callback;
					paramBundle = request.getBundle();
					if (!sendParams(paramBundle)) {
						notifyCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
						onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Failed);
						mainFsm.dispatchEvent(536936448);
						break;
					}
					setPrinterState(IDzPrinter.PrinterState.Working);
					acquireWakeLock();
					notifyCallback(IDzPrinter.GeneralProgress.Start, paramBundle);
					onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Start);
					mainFsm.startTimer0(3000L);
					break;
				}
				mainFsm.dispatchEvent(536936448);
				break;
			case 2130706674:
				// On exit Failed reaches the callback only if success or timeout has not already
				// cleared it.
				notifyCallback(IDzPrinter.GeneralProgress.Failed, paramBundle);
				scheduleWakeRelease();
				mainFsm.cancelTimer0();
				paramBundle = null;
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, paramBundle);
				onSetParamProgress(connectedDevice, IDzPrinter.GeneralProgress.Timeout);
				mainFsm.dispatchEvent(536936448);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleSendData(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 2:
				// Only a cancel with the raw-send bit (0x800) ends the transfer.
				if ((mainArg & 0x800) != 0) {
					notifyCallback(IDzPrinter.GeneralProgress.Cancelled, sendPackage);
					onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Cancelled);
					mainFsm.dispatchEvent(536936448);
					return 1;
				}
				break;
			case 8:
			case 3145728:
				notifyCallback(IDzPrinter.GeneralProgress.Cancelled, sendPackage);
				onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Cancelled);
				mainFsm.dispatchEvent(16777216);
				return 1;
			case 9437184:
				// A close event for the current device fails the transfer; any close moves to
				// disconnected.
				if (isCurrentDevice(mainObj)) {
					notifyCallback(IDzPrinter.GeneralProgress.Failed, sendPackage);
					onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Failed);
				}
				mainFsm.dispatchEvent(33554432);
				return 1;
			case 2130706673:
				setPrinterState(IDzPrinter.PrinterState.Working);
				acquireWakeLock();
				break;
			case 2130706674:
				// On exit Failed reaches the callback only if no final result was given.
				notifyCallback(IDzPrinter.GeneralProgress.Failed, sendPackage);
				scheduleWakeRelease();
				sendPackage = null;
				currentPackage = null;
				break;
			default:
				break;
		}
		return 0;
	}

	protected int handleSendPackage(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 10485760:
				// 10485760 carries a write result: nonzero continues with the next link, zero
				// fails the transfer.
				if (mainArg != 0) {
					mainFsm.startTimer1(0L);
					return 1;
				}
				notifyCallback(IDzPrinter.GeneralProgress.Failed, sendPackage);
				onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Failed);
				mainFsm.dispatchEvent(536936448);
				return 1;
			case 2130706673:
				if (mainObj instanceof SendRequest) {
					SendRequest request = (SendRequest) mainObj;
					currentCallback = request.callback;
					sendPackage = request.getPackage();
					currentPackage = sendPackage.getHead();
				}
				else {
					sendPackage = null;
					currentPackage = null;
				}
				// A request without data goes straight back to ready.
				if (currentPackage == null) {
					mainFsm.dispatchEvent(536936448);
					break;
				}
				mainFsm.startTimer1(0L);
				break;
			case 2130706674:
				mainFsm.cancelTimer1();
				break;
			case 2130706676:
				if (currentPackage == null) {
					// Info keeps the callback; a callback that is an IDataReadListener then waits
					// for the printer's reply instead of getting Success now.
					notifyCallback(IDzPrinter.GeneralProgress.Info, sendPackage);
					if (currentCallback instanceof IDzPrinter.IDataReadListener) {
						mainFsm.dispatchEvent(538120960);
						return 1;
					}
					notifyCallback(IDzPrinter.GeneralProgress.Success, sendPackage);
					onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Success);
					mainFsm.dispatchEvent(536936448);
					return 1;
				}
				if (availableBuffer >= currentPackage.getSize()) {
					// Start is reported only before the first link is written.
					if (currentPackage == sendPackage.getHead()) {
						notifyCallback(IDzPrinter.GeneralProgress.Start, sendPackage);
						onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Start);
					}
					if (!writePackage(currentPackage)) {
						notifyCallback(IDzPrinter.GeneralProgress.Failed, sendPackage);
						onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Failed);
						mainFsm.dispatchEvent(536936448);
						return 1;
					}
					availableBuffer -= currentPackage.getSize();
					currentPackage = currentPackage.getNext();
					// Over SPP the next link follows at once; over BLE the write-result event
					// drives it.
					if (bleConnection == null) {
						mainFsm.startTimer1(0L);
					}
					return 1;
				}
				mainFsm.dispatchEvent(538120704);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected int handleSendWaitBuffer(int currentState, int mainWhat, int mainArg, Object mainObj) {
		int result = 1;
		switch (mainWhat) {
			case 268435456:
			case 2130706673:
				// The same fit check as printing, but the buffer query allows 60 s for a reply.
				if (availableBuffer >= currentPackage.getSize()) {
					mainFsm.dispatchEvent(538120448);
					break;
				}
				mainFsm.startTimer1(10L);
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, sendPackage);
				onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Timeout);
				mainFsm.dispatchEvent(536936448);
				break;
			case 2130706676:
				if (!queryBufferSize()) {
					notifyCallback(IDzPrinter.GeneralProgress.Failed, sendPackage);
					onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Failed);
					mainFsm.dispatchEvent(536936448);
					break;
				}
				mainFsm.startTimer0(60000L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				mainFsm.cancelTimer1();
				// falls through
			default:
				result = 0;
				break;
		}
		return result;
	}

	protected int handleReadResult(int currentState, int mainWhat, int mainArg, Object mainObj) {
		switch (mainWhat) {
			case 536870912:
				// Replies of type -128 are skipped; the first other reply is passed to the
				// listener and completes the transfer.
				if (readPackage.type != -128) {
					if (currentCallback instanceof IDzPrinter.IDataReadListener) {
						((IDzPrinter.IDataReadListener) currentCallback).onDataRead(readPackage.data);
					}
					notifyCallback(IDzPrinter.GeneralProgress.Success, sendPackage);
					onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Success);
					mainFsm.dispatchEvent(536936448);
				}
				return 1;
			case 2130706673:
				mainFsm.startTimer0(5000L);
				break;
			case 2130706674:
				mainFsm.cancelTimer0();
				break;
			case 2130706675:
				notifyCallback(IDzPrinter.GeneralProgress.Timeout, sendPackage);
				onSendDataProgress(sendPackage, IDzPrinter.GeneralProgress.Timeout);
				mainFsm.dispatchEvent(536936448);
				return 1;
			default:
				break;
		}
		return 0;
	}

	protected void failPrint(IDzPrinter.PrintFailReason reason, int what) {
		notifyCallback(IDzPrinter.GeneralProgress.Failed, printObject);
		onPrintProgress(connectedDevice, printObject, IDzPrinter.PrintProgress.Failed, reason);
		// what picks the follow-up state: disconnect or adapter off goes idle, a lost link goes to
		// disconnected, anything else to ready.
		switch (what) {
			case 8:
			case 3145728:
				mainFsm.dispatchEvent(16777216);
				break;
			case 9437184:
				mainFsm.dispatchEvent(33554432);
				break;
			default:
				mainFsm.dispatchEvent(536936448);
				break;
		}
	}

	/**
	 * 根据打印机返回的状态判断打印是否出错，出错时结束打印。
	 * @return 返回true表示已作为打印失败处理
	 */
	protected boolean handlePrintError(byte status) {
		boolean handled = false;
		// status is a signed byte, so only 21 through 127 count as errors, and codes without a
		// case map to Other; 20 and below, or negative values, do not fail the job.
		if (status > 20) {
			IDzPrinter.PrintFailReason reason;
			switch (status) {
				case 30:
					reason = IDzPrinter.PrintFailReason.VolTooLow;
					break;
				case 31:
					reason = IDzPrinter.PrintFailReason.VolTooHigh;
					break;
				case 32:
					reason = IDzPrinter.PrintFailReason.TphNotFound;
					break;
				case 33:
					reason = IDzPrinter.PrintFailReason.TphTooHot;
					break;
				case 34:
					reason = IDzPrinter.PrintFailReason.CoverOpened;
					break;
				case 35:
					reason = IDzPrinter.PrintFailReason.No_Paper;
					break;
				case 36:
					reason = IDzPrinter.PrintFailReason.TphOpened;
					break;
				case 37:
					reason = IDzPrinter.PrintFailReason.No_Ribbon;
					break;
				case 38:
					reason = IDzPrinter.PrintFailReason.Unmatched_Ribbon;
					break;
				case 39:
					reason = IDzPrinter.PrintFailReason.TphTooCold;
					break;
				case 40:
					reason = IDzPrinter.PrintFailReason.Usedup_Ribbon;
					break;
				case 41:
					reason = IDzPrinter.PrintFailReason.Usedup_Ribbon2;
					break;
				default:
					reason = IDzPrinter.PrintFailReason.Other;
					break;
			}
			if (reason != null) {
				failPrint(reason, 0);
				handled = true;
			}
		}
		return handled;
	}

	protected void closeConnection() {
		synchronized (LOCK) {
			if (socket != null) {
				// The device is looked up before the socket is closed, and the close event 9437184
				// names it so states can tell whether their own link ended. A BLE disconnect posts
				// no such event here.
				IDzPrinter.DeviceAddress device = findDevice(BluetoothUtils.getDeviceAddress(socket.getRemoteDevice()));
				BluetoothUtils.closeSocket(socket);
				socket = null;
				inputStream = null;
				outputStream = null;
				reader = null;
				sendMessage(9437184, device);
			}
			if (bleConnection != null) {
				bleConnection.disconnect();
				bleConnection = null;
			}
		}
	}

	protected boolean isCurrentDevice(Object obj) {
		// Only a DeviceAddress equal to the connected device matches. Anything else, including
		// null, does not.
		return !(obj instanceof IDzPrinter.DeviceAddress) ? false : ((IDzPrinter.DeviceAddress) obj).equals(getConnectedDevice());
	}

	protected IDzPrinter.DeviceAddress getConnectedDevice() {
		synchronized (LOCK) {
			return connectedDevice;
		}
	}

	protected PrinterDevice.PrinterAddress toDiscoveredPrinter(String address, Integer rssi) {
		IDzPrinter.DeviceAddress device = findDevice(address);
		// A found address is accepted only with a printer name and, for BLE, with LE hardware;
		// findDevice may return the connected or target object itself.
		return device != null && BluetoothUtils.isPrinterName(device.shownName)
				&& (device.addressType != IDzPrinter.AddressType.BLE || DzApplication.hasBluetoothLe())
				? new PrinterDevice.PrinterAddress(device, device.addressType, rssi) : null;
	}

	protected PrinterDevice.PrinterAddress toDiscoveredPrinter(BluetoothDevice btDevice, Integer rssi) {
		PrinterDevice.PrinterAddress result = null;
		// The type comes from the system device; a null type or BLE without LE hardware yields
		// null.
		if (BluetoothUtils.isPrinterDevice(btDevice)) {
			IDzPrinter.AddressType type = BluetoothUtils.getAddressType(btDevice);
			if (type != null && (type != IDzPrinter.AddressType.BLE || DzApplication.hasBluetoothLe())) {
				IDzPrinter.DeviceAddress device = normalizeDevice(new IDzPrinter.DeviceAddress(btDevice.getName(), BluetoothUtils.getDeviceAddress(btDevice), type));
				if (device != null) {
					result = new PrinterDevice.PrinterAddress(device, type, rssi);
				}
			}
		}
		return result;
	}

	protected IDzPrinter.DeviceAddress findDevice(String address) {
		return findDevice((String) null, address);
	}

	protected IDzPrinter.DeviceAddress findDevice(String name, String address) {
		return findDevice(name, address, IDzPrinter.AddressType.SPP);
	}

	protected IDzPrinter.DeviceAddress findDevice(String name, String address, IDzPrinter.AddressType type) {
		synchronized (LOCK) {
			// Existing objects are preferred so their name and type are kept; otherwise a new SPP
			// address is built and normalized.
			if (connectedDevice != null && connectedDevice.matchesMacAddress(address)) {
				return connectedDevice;
			}
			if (targetDevice != null && targetDevice.matchesMacAddress(address)) {
				return targetDevice;
			}
		}
		return normalizeDevice(new IDzPrinter.DeviceAddress(name, address, type));
	}

	protected static IDzPrinter.DeviceAddress normalizeDevice(IDzPrinter.DeviceAddress device) {
		// A missing shown name is filled from the system's name for that MAC address; other
		// devices are returned unchanged.
		return device != null && device.shownName == null
				? new IDzPrinter.DeviceAddress(BluetoothUtils.getDeviceName(device.macAddress), device.macAddress, device.addressType)
				: device;
	}

	/**
	 * 把读取到的参数更新为当前参数，参数有变化时通知监听器。
	 */
	protected boolean applyStatus() {
		PrinterDevice.PrinterParam oldValue;
		PrinterDevice.PrinterParam newValue;
		synchronized (LOCK) {
			// Returns false when there is no connection, no working copy, or nothing changed, so
			// the listener is notified only on a real change.
			if (connectedDevice == null) {
				return false;
			}
			if (statusParams == null) {
				return false;
			}
			if (printerParam.equals(statusParams)) {
				return false;
			}
			oldValue = printerParam;
			newValue = statusParams;
			printerParam = newValue;
			// A fresh copy becomes the working set, so later replies do not modify the object just
			// published; the listener is called outside LOCK.
			statusParams = newValue.copy();
		}
		onPrinterParamChanged(connectedDevice, oldValue, newValue);
		return true;
	}

	/**
	 * 解析打印机返回的地址信息（每7个字节一组：类型 + 6字节地址）。
	 */
	protected void parseAddressInfo(DataPackage pkg) {
		if (pkg != null && pkg.data.length > 1) {
			statusParams.deviceAddrType = 0;
			// Each record has 7 bytes: a type code followed by 6 address bytes. A trailing partial
			// record is ignored, and a package shorter than 7 bytes only resets deviceAddrType.
			int count = pkg.data.length / 7;
			for (int index = 0; index < count; index++) {
				int code = IntValue.toUnsigned(pkg.data[index * 7 + 0]);
				int pos;
				for (pos = 1; pos < 7 && pkg.data[index * 7 + pos] == 0; pos++) {}
				if (code != 0 && pos < 7) {
					// When the device name gives a printer type, the reported code is forced to
					// match it: SPP-type names report SPP, BLE names BLE, dual names DUAL.
					BluetoothUtils.PrinterType type = BluetoothUtils.getPrinterType(statusParams.deviceName);
					if (type != BluetoothUtils.PrinterType.None) {
						IDzPrinter.AddressType addrType = PrinterDevice.AddressTypeUtils.fromCode(code);
						switch (type) {
							case LSPP:
							case SPP:
								if (addrType != IDzPrinter.AddressType.SPP) {
									code = PrinterDevice.AddressTypeUtils.toCode(IDzPrinter.AddressType.SPP);
								}
								break;
							case BLE:
								if (addrType != IDzPrinter.AddressType.BLE) {
									code = PrinterDevice.AddressTypeUtils.toCode(IDzPrinter.AddressType.BLE);
								}
								break;
							case Dual:
								if (addrType != IDzPrinter.AddressType.DUAL) {
									code = PrinterDevice.AddressTypeUtils.toCode(IDzPrinter.AddressType.DUAL);
								}
								break;
							default:
								break;
						}
					}
					statusParams.deviceAddrType = code;
					String address = "";
					for (int i = 1; i < 7; i++) {
						address = address + ":" + IntValue.toHexString(pkg.data[index * 7 + i], true);
					}
					// Each byte adds a colon and its hex form, so the string starts with a colon;
					// with a dual printer on a BLE link the first prefix-length characters after
					// that colon are replaced by dualBleMacPrefix.
					if (type == BluetoothUtils.PrinterType.Dual && bleConnection != null) {
						statusParams.deviceAddress = dualBleMacPrefix + address.substring(dualBleMacPrefix.length() + 1);
						return;
					}
					statusParams.deviceAddress = address.substring(1);
					return;
				}
			}
		}
	}

	protected void onDataPackage(DataPackage pkg) {
		// Each reply updates statusParams or a status field and is then posted as 536870912 for
		// the current state; buffer-size replies are posted as 268435456 instead.
		switch (pkg.type) {
			case -128:
				// A -128 reply carrying -127 restores the default head bytes, which the parameter
				// states then detect.
				if (pkg.readByte() == -127) {
					DataPackage.resetHeadBytes();
					if (LOG.isVerboseEnabled()) {
						LOG.debug("This printer supported command package start char is "
								+ IntValue.toHexString(DataPackage.headByteA, true, DzArrays.HexSeperator.WithOx));
					}
				}
				break;
			case -125:
				statusParams.packageVersion = IntValue.toUnsigned(pkg.readByte());
				break;
			case -124:
				statusParams.softwareFlags = pkg.readInt();
				if (pkg.length() >= 8) {
					statusParams.hardwareFlags = pkg.readIntAt(4, 0);
					break;
				}
				// Short feature replies carry no extended flags. Bits 0x30 are copied and bit 0 is
				// set, so softwareFlags 0x35 gives 0x31.
				statusParams.hardwareFlags = statusParams.softwareFlags & 0x30 | 1;
				break;
			case 66:
				statusParams.gapType = IntValue.toUnsigned(pkg.readByte());
				break;
			case 67:
				statusParams.printDensity = IntValue.toUnsigned(pkg.readByte());
				break;
			case 68:
				statusParams.printSpeed = IntValue.toUnsigned(pkg.readByte());
				break;
			case 69:
				statusParams.gapLength = pkg.readVarShort();
				break;
			case 71:
				statusParams.motorMode = IntValue.toUnsigned(pkg.readByte());
				break;
			case 72:
				statusParams.autoPowerOffMins = pkg.readVarShort();
				break;
			case 73:
				statusParams.language = IntValue.toUnsigned(pkg.readByte());
				break;
			case 82:
				statusParams.setSupportedGapTypes(pkg.toIntArray());
				break;
			case 87:
				statusParams.setSupportedMotorModes(pkg.toIntArray());
				break;
			case 89:
				statusParams.setSupportedLanguages(pkg.toIntArray());
				break;
			case 112:
				printStatus = pkg.readByte();
				break;
			case 113:
				statusParams.printerDpi = pkg.readShort();
				break;
			case 114:
				statusParams.printerWidth = pkg.readShort();
				break;
			case 117:
				statusParams.manufacturer = pkg.readString();
				break;
			case 119:
				{
					// Sizes come in units of 500 bytes: a reply of 4 gives availableBuffer 2000.
					// Nonzero second or third bytes are only logged.
					availableBuffer = pkg.readVarShort() * 500;
					if (LOG.isErrorEnabled() && (pkg.length() >= 2 && pkg.data[1] != 0 || pkg.length() >= 3 && pkg.data[2] != 0)) {
						LOG.error("CMD_BUFFER_SIZE with ERROR: " + DzArrays.toHexString(pkg.data));
					}
					sendMessage(268435456);
					return;
				}
			case 120:
				statusParams.deviceType = IntValue.toUnsigned(pkg.readByte());
				break;
			case 121:
				// cmdState follows the order of the 121 requests: with both batches sent, the
				// replies fill device name, then serial number, then manufacture date, assuming
				// the printer answers in send order.
				switch (cmdState) {
					case 1:
						statusParams.deviceName = pkg.readString();
						cmdState++;
						sendMessage(536870912, pkg);
						return;
					case 2:
						statusParams.serialNumber = pkg.readString();
						statusParams.serialNumber = StringUtils.normalize(statusParams.serialNumber);
						cmdState++;
						sendMessage(536870912, pkg);
						return;
					case 3:
						statusParams.manufactureDate = pkg.readString();
						statusParams.manufactureDate = StringUtils.normalize(statusParams.manufactureDate);
						cmdState++;
						sendMessage(536870912, pkg);
						return;
					default:
						sendMessage(536870912, pkg);
						return;
				}
			case 122:
				{
					// The byte's hex digits become a dotted version: hex 24 gives 2.4, the form
					// handlePrinting compares against.
					String hex = IntValue.toHexString(pkg.readByte(), true);
					statusParams.softwareVersion = hex.substring(0, 1) + "." + hex.substring(1);
					break;
				}
			case 124:
				statusParams.deviceVersion = pkg.readString();
				break;
			case 125:
				parseAddressInfo(pkg);
				break;
			default:
				break;
		}
		sendMessage(536870912, pkg);
	}

	protected void onTextReceived(String text) {
	}

	protected void onInputClosed(StreamPackageReader source) {
		// Events from a reader other than the current one are ignored, so a closed link's reader
		// cannot close or feed the new link.
		if (isCurrentReader(source)) {
			closeConnection();
		}
	}

	protected void onInputPackage(StreamPackageReader source, DataPackage pkg) {
		if (isCurrentReader(source)) {
			onDataPackage(pkg);
		}
	}

	protected void onInputText(StreamPackageReader source, String text) {
		if (isCurrentReader(source)) {
			onTextReceived(text);
		}
	}

	protected boolean writePackage(DataBuffer pkg) {
		boolean success = false;
		try {
			if (LOG.isVerboseEnabled()) {
				LOG.debug("DzPrinter.writePackage start writeSize:" + pkg.getSize());
			}
			// A BLE link takes the write when present; otherwise the socket stream is written and
			// flushed. Failure of either returns false.
			if (bleConnection != null) {
				if (!bleConnection.write(pkg.buffer, 0, pkg.getSize())) {
					return success;
				}
			}
			else {
				outputStream.write(pkg.buffer, 0, pkg.getSize());
				outputStream.flush();
			}
			if (LOG.isVerboseEnabled()) {
				LOG.debug("DzPrinter.writePackage end");
			}
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	protected boolean sendCommand(byte command) {
		DataBuffer pkg = new DataBuffer();
		// A single-command packet; false if it cannot be built or written.
		return !pkg.appendPacket(command) ? false : writePackage(pkg);
	}

	/**
	 * 发送读取打印机参数的指令。
	 * @param flags 1：基本参数，2：扩展参数
	 */
	protected boolean sendInitCommands(int flags) {
		boolean success = false;
		DataBuffer pkg = new DataBuffer();
		// The buffer-size query 119 always goes last, so its reply marks the end of whatever was
		// sent. Flag 1 adds the basic reads, flag 2 the extended ones, including two 121 requests
		// with args 83 and 68.
		if (((flags & 1) == 0 || pkg.appendPacket((byte) 120) && pkg.appendPacket((byte) 121) && pkg.appendPacket((byte) 122)
				&& pkg.appendPacket((byte) 124) && pkg.appendPacket((byte) 125) && pkg.appendPacket((byte) 113)
				&& pkg.appendPacket((byte) 114) && pkg.appendPacket((byte) 117) && pkg.appendPacket((byte) 67)
				&& pkg.appendPacket((byte) 68) && pkg.appendPacket((byte) 66) && pkg.appendPacket((byte) 69)
				&& pkg.appendPacket((byte) 71) && pkg.appendPacket((byte) 72) && pkg.appendPacket((byte) 73)
				&& pkg.appendPacket((byte) 82) && pkg.appendPacket((byte) 87) && pkg.appendPacket((byte) 89))
				&& ((flags & 2) == 0 || pkg.appendPacket((byte) 121, (byte) 83) && pkg.appendPacket((byte) 121, (byte) 68)
				&& pkg.appendPacket((byte) -128, (byte) 127) && pkg.appendPacket((byte) -125)
				&& pkg.appendPacket((byte) -124, (byte) 0) && pkg.appendPacket((byte) -128, (byte) 0))
				&& pkg.appendPacket((byte) 119)) {
			// cmdState starts at 1 when the plain 121 request is included, or at 2 when only the
			// extended 121 requests are.
			if ((flags & 1) != 0) {
				cmdState = 1;
			}
			else if ((flags & 2) != 0) {
				cmdState = 2;
			}
			else {
				cmdState = 0;
			}
			success = writePackage(pkg);
		}
		return success;
	}

	protected boolean sendParams(Bundle bundle) {
		boolean success = false;
		DataBuffer pkg = new DataBuffer();
		// Each setting is sent only when present and not negative; a missing key reads as -1.
		int density = bundle.getInt("PRINT_DENSITY", -1);
		if (density < 0 || pkg.appendPacket((byte) 67, (byte) density)) {
			int speed = bundle.getInt("PRINT_SPEED", -1);
			if (speed < 0 || pkg.appendPacket((byte) 68, (byte) speed)) {
				int gapType = bundle.getInt("GAP_TYPE", -1);
				if (gapType < 0 || pkg.appendPacket((byte) 66, (byte) gapType)) {
					int gapLength = bundle.getInt("GAP_LENGTH_01MM", -1);
					if (gapLength < 0) {
						gapLength = bundle.getInt("GAP_LENGTH_PX", -1);
						if (gapLength >= 0) {
							// 像素转换为0.01mm
							gapLength = gapLength * 2540 / printerParam.printerDpi;
						}
					}
					if (gapLength >= 0) {
						// Lengths above 16383 are capped at 4194303 and sent as three bytes whose
						// first carries 0xC0: 20000 becomes C0 4E 20.
						if (gapLength > 16383) {
							int min = Math.min(gapLength, 4194303);
							if (!pkg.appendPacket((byte) 69,
									new byte[]{(byte) (min >>> 16 | 0xc0), (byte) (min >>> 8 & 0xff),
									(byte) (min & 0xff)})) {
								return success;
							}
						}
						else if (!pkg.appendPacket((byte) 69, (short) gapLength, true)) {
							return success;
						}
					}
					int motorMode = bundle.getInt("MOTOR_MODE", -1);
					if (motorMode < 0 || pkg.appendPacket((byte) 71, (byte) motorMode)) {
						int autoPowerOff = bundle.getInt("AUTO_POWEROFF", -1);
						if (autoPowerOff < 0 || pkg.appendPacket((byte) 72, (short) autoPowerOff, true)) {
							int language = bundle.getInt("LANGUAGE", -1);
							// Command 79 and the buffer-size query close the packet; the query's
							// reply is what handleSetParams takes as success.
							if ((language < 0 || pkg.appendPacket((byte) 73, (byte) language)) && pkg.appendPacket((byte) 79)
									&& pkg.appendPacket((byte) 119)) {
								success = writePackage(pkg);
							}
						}
					}
				}
			}
		}
		return success;
	}

	protected boolean queryBufferSize() {
		DataBuffer pkg = new DataBuffer();
		// The reply arrives in onDataPackage as a 268435456 message and updates availableBuffer.
		return !pkg.appendPacket((byte) 119) ? false : writePackage(pkg);
	}

	protected boolean queryPrinterStatus(boolean flag) {
		// The preset makes a missing status reply read as 20. The flag is sent as argument 1 or 0,
		// followed by a buffer query whose reply triggers evaluation.
		printStatus = 20;
		DataBuffer pkg = new DataBuffer();
		return pkg.appendPacket((byte) 112, (byte) (flag ? 1 : 0)) && pkg.appendPacket((byte) 119) ? writePackage(pkg) : false;
	}

	protected boolean isCurrentReader(StreamPackageReader source) {
		synchronized (LOCK) {
			return source == reader;
		}
	}

	protected int onBondFsmMessage(int bondWhat, int bondArg, Object bondObj) {
		// Always reports the message as not handled.
		return 0;
	}

	protected int dispatchBondEvent(int currentState, int bondWhat, int bondArg, Object bondObj) {
		int newState;
		switch (currentState) {
			case 16777216:
				newState = handleBondIdle(currentState, bondWhat, bondArg, bondObj);
				break;
			case 33554432:
				newState = handleBondCheck(currentState, bondWhat, bondArg, bondObj);
				break;
			case 50331648:
				newState = handleBondWait(currentState, bondWhat, bondArg, bondObj);
				break;
			case 134217728:
				newState = handleBondScan(currentState, bondWhat, bondArg, bondObj);
				break;
			// Unknown bond states return 0, so the event counts as unhandled.
			default:
				newState = 0;
				break;
		}
		return newState;
	}

	protected int handleBondIdle(int currentState, int bondWhat, int bondArg, Object bondObj) {
		switch (bondWhat) {
			case 65536:
				// A bond request passes through the adapter check with the wait state as target; a
				// search does the same with the scan state.
				if (bondObj instanceof DeviceFilter) {
					bondTarget = (DeviceFilter) bondObj;
					bondFsm.changeState(33554432, 50331648);
					return 1;
				}
				return 4;
			case 131072:
				discoveryFlags = bondArg;
				// The callback may be null; the scan state's entry takes it over.
				pendingBondCallback = (IDzPrinter.IGeneralProgressListener) bondObj;
				bondFsm.changeState(33554432, 134217728);
				return 1;
			case 2130706673:
				// Idle entry forgets the bond target and after 10 ms replays stored bond and
				// search messages (mask 0xF0000).
				bondTarget = null;
				bondFsm.startTimer1(10L);
				break;
			case 2130706674:
				bondFsm.cancelTimer1();
				break;
			case 2130706676:
				requeueMessages(983040);
				return 1;
			default:
				break;
		}
		return 0;
	}

	/**
	 * 确认蓝牙适配器已打开，然后进入目标状态。
	 */
	protected int handleBondCheck(int currentState, int bondWhat, int bondArg, Object bondObj) {
		switch (bondWhat) {
			case 2:
				// A cancel is judged by the target state's handler, as are bond and search
				// messages in the default case.
				return dispatchBondEvent(bondFsm.extraState, bondWhat, bondArg, bondObj);
			case 2097152:
				bondFsm.dispatchEvent(bondFsm.extraState);
				return 1;
			case 2130706673:
				bondFsm.extraState = bondArg;
				bondFsm.startTimer1(10L);
				break;
			case 2130706674:
				bondFsm.cancelTimer0();
				bondFsm.cancelTimer1();
				// When the exit carries a result, as the changeState calls here pass, the target
				// state's exit reports it, although the target was never entered.
				if (bondObj instanceof IDzPrinter.GeneralProgress) {
					dispatchBondEvent(bondFsm.extraState, 2130706674, bondArg, bondObj);
				}
				break;
			case 2130706675:
				bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
				return 1;
			case 2130706676:
				{
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					if (adapter == null) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return 1;
					}
					// Any running discovery is cancelled first; with the adapter on, the target
					// state is entered at once.
					BluetoothUtils.cancelDiscovery();
					if (adapter.isEnabled()) {
						bondFsm.dispatchEvent(bondFsm.extraState);
						return 1;
					}
					// Otherwise the adapter is switched on and the adapter-on event is awaited for
					// 15 s.
					if (!adapter.enable()) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return 1;
					}
					bondFsm.startTimer0(15000L);
					return 1;
				}
			default:
				if ((0xf0000 & bondWhat) == bondWhat) {
					return dispatchBondEvent(bondFsm.extraState, bondWhat, bondArg, bondObj);
				}
				break;
		}
		return 0;
	}

	protected int handleBondWait(int currentState, int bondWhat, int bondArg, Object bondObj) {
		int result = 1;
		switch (bondWhat) {
			case 2:
				if ((0x10000 & bondArg) != 0) {
					break;
				}
				return 0;
			case 65536:
				if (bondObj instanceof DeviceFilter) {
					// A request for the same device is absorbed; for another device the current
					// pairing is cancelled and the new request stored.
					if (!((DeviceFilter) bondObj).device.equals(bondTarget.device)) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
						result = 2;
					}
					return result;
				}
				return 4;
			case 1048576:
				return result;
			case 3145728:
				break;
			case 4194304:
				if (bondObj instanceof BluetoothDevice) {
					BluetoothDevice device = (BluetoothDevice) bondObj;
					// Bond events count only when they name the target device.
					if (bondTarget.device.matchesMacAddress(device.getAddress())) {
						return result;
					}
				}
				return 0;
			case 5242880:
				if (bondObj instanceof BluetoothDevice) {
					BluetoothDevice device = (BluetoothDevice) bondObj;
					if (bondTarget.device.matchesMacAddress(device.getAddress())) {
						// Success is posted after 100 ms rather than handled here.
						postRunnableDelayed(new BondSuccessRunnable(this), 100L);
						return result;
					}
				}
				return 0;
			case 6291456:
				if (bondObj instanceof BluetoothDevice) {
					BluetoothDevice device = (BluetoothDevice) bondObj;
					if (bondTarget.device.matchesMacAddress(device.getAddress())) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return result;
					}
				}
				return 0;
			case 7340032:
				if (bondObj instanceof BluetoothDevice) {
					BluetoothDevice device = (BluetoothDevice) bondObj;
					if (bondTarget.device.matchesMacAddress(device.getAddress())) {
						// A pairing request for the target is answered after 100 ms with a task
						// built for that device.
						postRunnableDelayed(new DeviceBondTask(this, device), 100L);
						return result;
					}
				}
				return 0;
			case 2130706673:
				bondFsm.startTimer1(10L);
				return 0;
			case 2130706674:
				bondFsm.cancelTimer0();
				bondFsm.cancelTimer1();
				if (bondObj instanceof IDzPrinter.GeneralProgress) {
					IDzPrinter.GeneralProgress progress = (IDzPrinter.GeneralProgress) bondObj;
					// The result goes to the listener and to mainFsm as 5242880 with the same arg,
					// which handleSppBonding reads.
					onBondProgress(bondTarget.device, progress);
					mainFsm.sendMessageEvent(5242880, bondArg, bondObj);
				}
				return 0;
			case 2130706675:
				bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
				return result;
			case 2130706676:
				{
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					if (adapter == null) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return result;
					}
					BluetoothDevice device = BluetoothUtils.getRemoteDevice(adapter, bondTarget.device.macAddress);
					if (device == null) {
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return result;
					}
					// An already bonded device succeeds with arg 1; one mid-bonding is waited on;
					// otherwise bonding is started, and a failed start ends at once. The wait is
					// 60 s.
					switch (device.getBondState()) {
						case BluetoothDevice.BOND_BONDING:
							break;
						case BluetoothDevice.BOND_BONDED:
							bondFsm.changeState(16777216, 1, IDzPrinter.GeneralProgress.Success2);
							return result;
						default:
							if (!BluetoothUtils.bondDevice(device)) {
								bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
								return result;
							}
							onBondProgress(bondTarget.device, IDzPrinter.GeneralProgress.Start);
							break;
					}
					bondFsm.startTimer0(60000L);
					return result;
				}
			default:
				if ((0xf0000 & bondWhat) == bondWhat) {
					bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
					return 2;
				}
				return 0;
		}
		// A cancel with the bond bit and the adapter turning off both end here with Cancelled.
		bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
		return result;
	}

	public static Integer getRssi(Intent intent) {
		Integer result = null;
		try {
			// Only negative values are returned; zero, positive values or a missing extra give
			// null.
			short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
			if (rssi < 0)
				result = (int) rssi;
		} catch (Throwable e) {
		}
		return result;
	}

	protected boolean startScan(boolean ble) {
		boolean success = false;
		if (ble) {
			try {
				leScanCallback = new LeScanHandler(this);
				if (BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback)) {
					// While a BLE scan runs, flow control is switched on for an open BLE link;
					// stopScan switches it off.
					if (bleConnection != null) {
						bleConnection.setFlowControl(true);
					}
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				discoveryReceiver = new DiscoveryReceiver(this);
				IntentFilter f = new IntentFilter();
				f.addAction(BluetoothDevice.ACTION_FOUND);
				f.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
				// The receiver is registered before discovery starts and unregistered in stopScan.
				context.registerReceiver(discoveryReceiver, f);
				if (BluetoothAdapter.getDefaultAdapter().startDiscovery()) {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	protected void stopScan(boolean ble) {
		if (ble) {
			if (bleConnection != null) {
				bleConnection.setFlowControl(false);
			}
			try {
				if (leScanCallback != null) {
					BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			leScanCallback = null;
		}
		else if (discoveryReceiver != null) {
			context.unregisterReceiver(discoveryReceiver);
			discoveryReceiver = null;
			BluetoothUtils.cancelDiscovery();
		}
	}

	/**
	 * 搜索设备：交替进行BLE扫描和经典蓝牙搜索。
	 */
	protected int handleBondScan(int currentState, int bondWhat, int bondArg, Object bondObj) {
		switch (bondWhat) {
			case 2:
				// Only a cancel with a search bit (0x60000) ends the search; the fall-through
				// reports Cancelled.
				if ((0x60000 & bondArg) != 0) {
					break;
				}
				return 0;
			case 131072:
				return 1;
			case 3145728:
				break;
			case 1073741824:
				// Event 1073741824 moves from the first phase into the alternating cycle after 1
				// ms; once cycling it is absorbed.
				if (bondFsm.extraState == 0) {
					bondFsm.extraState = 1;
					bondFsm.startTimer1(1L);
				}
				return 1;
			case 2130706673:
				currentCallback = pendingBondCallback;
				pendingBondCallback = null;
				bondFsm.extraState = 0;
				bondFsm.startTimer1(10L);
				return 0;
			case 2130706674:
				bondFsm.cancelTimer0();
				bondFsm.cancelTimer1();
				currentCallback = null;
				stopScan(true);
				stopScan(false);
				if (bondObj instanceof IDzPrinter.GeneralProgress) {
					IDzPrinter.GeneralProgress progress = (IDzPrinter.GeneralProgress) bondObj;
					onDeviceDiscovery(progress, null);
					notifyCallback(progress, null);
				}
				return 0;
			case 2130706675:
				bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Timeout);
				return 1;
			case 2130706676:
				switch (bondFsm.extraState) {
					case 0:
						// Flag 1 starts with a classic search, any other flag with a BLE scan; the
						// whole search ends after 60 s with Timeout.
						if (startScan((discoveryFlags & 3) != 1)) {
							onDeviceDiscovery(IDzPrinter.GeneralProgress.Start, null);
							notifyCallback(IDzPrinter.GeneralProgress.Start, null);
							bondFsm.startTimer0(60000L);
							return 1;
						}
						bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Failed);
						return 1;
					case 1:
						// The cycle runs BLE off, 50 ms pause, classic search for 5 s, classic
						// off, 50 ms pause, BLE scan for 2 s, then repeats.
						stopScan(true);
						bondFsm.extraState = 2;
						bondFsm.startTimer1(50L);
						return 1;
					case 2:
						startScan(false);
						bondFsm.extraState = 3;
						bondFsm.startTimer1(5000L);
						return 1;
					case 3:
						stopScan(false);
						bondFsm.extraState = 4;
						bondFsm.startTimer1(50L);
						return 1;
					case 4:
						startScan(true);
						bondFsm.extraState = 1;
						bondFsm.startTimer1(2000L);
						return 1;
					default:
						return 1;
				}
			default:
				if ((0xf0000 & bondWhat) == bondWhat) {
					bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
					return 2;
				}
				return 0;
		}
		bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
		return 1;
	}

	protected boolean isCurrentDeviceBound() {
		boolean result = false;
		synchronized (LOCK) {
			// True only when a pairing target exists and equals the connected device.
			if (connectedDevice != null && bondTarget != null) {
				result = connectedDevice.equals(bondTarget.device);
			}
			return result;
		}
	}

	@Override
	public boolean isValid() {
		synchronized (LOCK) {
			// Running means a context is set and the worker thread's handler exists.
			return context != null && mThisHandler != null;
		}
	}

	protected void acquireWakeLock() {
		synchronized (LOCK) {
			// A lock already held is kept, and any pending delayed release is cancelled, so
			// back-to-back jobs share one lock.
			if (wakeLock == null) {
				try {
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, LOG.tag);
					wakeLock.acquire();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			else if (releaseTask != null) {
				removeCallbacks(releaseTask);
				releaseTask = null;
			}
		}
	}

	protected void scheduleWakeRelease() {
		releaseWakeLock(false);
	}

	protected void releaseWakeLock(boolean immediately) {
		synchronized (LOCK) {
			if (wakeLock != null) {
				// Any pending release is removed first; a delayed release is then posted again for
				// 15 s, so only the last job's end counts.
				if (releaseTask != null) {
					removeCallbacks(releaseTask);
				}
				if (immediately) {
					wakeLock.release();
					wakeLock = null;
					releaseTask = null;
				}
				else {
					if (releaseTask == null) {
						releaseTask = new WakeLockReleaseTask(this);
					}
					postRunnableDelayed(releaseTask, 15000L);
				}
			}
		}
	}

	protected void addPendingFlags(int flags) {
		synchronized (LOCK) {
			pendingFlags |= flags;
		}
	}

	protected void setPendingFlags(int add, int remove) {
		synchronized (LOCK) {
			// The add happens before the remove, so a bit in both ends up cleared.
			pendingFlags |= add;
			pendingFlags &= ~remove;
		}
	}

	protected void notifyCallback(IDzPrinter.GeneralProgress progress, Object result) {
		// Start and Info keep the callback; any other progress is final and clears it, so later
		// calls for the same request do nothing.
		if (currentCallback != null) {
			currentCallback.onProgress(progress, result);
			switch (progress) {
				case Start:
				case Info:
					break;
				default:
					currentCallback = null;
					break;
			}
		}
	}

	protected void setPrinterState(IDzPrinter.PrinterState state) {
		IDzPrinter.DeviceAddress device = null;
		synchronized (LOCK) {
			// Connected2 is stored as Connected but always reported, even when the state is
			// already Connected; other states are reported only on change, and never without a
			// device.
			if (state == IDzPrinter.PrinterState.Connected2) {
				printerState = IDzPrinter.PrinterState.Connected;
				device = connectedDevice;
			}
			else if (printerState != state) {
				printerState = state;
				device = connectedDevice;
			}
		}
		if (device != null) {
			onStateChange(device, state);
		}
	}

	protected void queueMessage(Message msg) {
		queueMessage(msg, false);
	}

	protected void queueMessage(Message msg, boolean atFront) {
		// A copy is stored and a null copy dropped; atFront puts it before earlier copies.
		Message copy = MessageCopier.copy(msg);
		if (copy != null) {
			if (pendingMessages == null) {
				pendingMessages = new ArrayList<>();
			}
			if (atFront && pendingMessages.size() > 0) {
				ArrayList<Message> list = pendingMessages;
				pendingMessages = new ArrayList<>();
				pendingMessages.add(copy);
				pendingMessages.addAll(list);
			}
			else {
				pendingMessages.add(copy);
			}
		}
	}

	/**
	 * 把缓存的消息重新放到消息队列的最前面。
	 * @return 返回重新发送的消息数量
	 */
	protected int requeueMessages(int mask) {
		int count = 0;
		if (pendingMessages != null) {
			// Walking from the end and sending each match to the front keeps the original order:
			// with stored A then B, B goes in front, then A ahead of it.
			for (int index = pendingMessages.size() - 1; index >= 0; index--) {
				Message msg = pendingMessages.get(index);
				if ((msg.what & mask) != 0) {
					pendingMessages.remove(index);
					sendMessageAtFrontOfQueue(msg);
					count++;
				}
			}
			if (pendingMessages.size() <= 0) {
				pendingMessages = null;
			}
			return count;
		}
		return count;
	}

	protected boolean hasQueuedMessage(int mask) {
		if (pendingMessages != null) {
			for (int index = pendingMessages.size() - 1; index >= 0; index--) {
				if ((pendingMessages.get(index).what & mask) != 0) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	protected void cancelQueued(int mask) {
		if (pendingMessages != null) {
			// Matching copies are removed and each is reported through onCancelMessage.
			for (int index = pendingMessages.size() - 1; index >= 0; index--) {
				Message msg = pendingMessages.get(index);
				if ((msg.what & mask) != 0) {
					pendingMessages.remove(index);
					onCancelMessage(msg);
				}
			}
			if (pendingMessages.size() <= 0) {
				pendingMessages = null;
			}
		}
	}

	/**
	 * The target of a connect request is the device, read back through getDevice.
	 */
	protected static class ConnectTask extends RequestBase {
		public final IDzPrinter.AddressType addressType;
		protected ConnectTask(IDzPrinter.AddressType addressType, IDzPrinter.DeviceAddress device, IDzPrinter.IGeneralProgressListener callback) {
			super(device, callback);
			this.addressType = addressType;
		}
		public IDzPrinter.DeviceAddress getDevice() {
			return (IDzPrinter.DeviceAddress) target;
		}
	}
	/**
	 * Common form of a request: the object worked on and the callback that receives its progress.
	 */
	protected static class RequestBase {
		public final Object target;
		public final IDzPrinter.IGeneralProgressListener callback;
		protected RequestBase(Object target, IDzPrinter.IGeneralProgressListener callback) {
			this.target = target;
			this.callback = callback;
		}
	}
	protected static class PrintRequest extends RequestBase {
		public final Bundle params;
		public PrintRequest(Bitmap bitmap, Bundle params, IDzPrinter.IGeneralProgressListener callback) {
			super(bitmap, callback);
			this.params = params;
		}
	}
	protected static class SendRequest extends RequestBase {
		/**
		 * The target is expected to be the packet chain to send.
		 */
		public DataBuffer.PacketChain getPackage() {
			return (DataBuffer.PacketChain) target;
		}
		protected SendRequest() {
			super(null, null);
		}
	}
	protected static class ParamRequest extends RequestBase {
		/**
		 * The target is expected to be the bundle of settings for sendParams.
		 */
		public Bundle getBundle() {
			return (Bundle) target;
		}
		protected ParamRequest() {
			super(null, null);
		}
	}
	/**
	 * Pairing request data held by bondTarget; an address-only request is built as an SPP device.
	 */
	protected class DeviceFilter {
		public final IDzPrinter.DeviceAddress device;
		public final String pin;
		public DeviceFilter(String address, String pin) {
			this(new IDzPrinter.DeviceAddress(address, IDzPrinter.AddressType.SPP), pin);
		}
		public DeviceFilter(IDzPrinter.DeviceAddress device, String pin) {
			// An empty or null PIN is replaced with the default "0000".
			if (TextUtils.isEmpty(pin)) { pin = "0000"; }
			this.device = device;
			this.pin = pin;
		}
	}
}
