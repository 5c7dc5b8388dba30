/*
 * Runs a BLE printer link as a state machine: connect posts the GATT connect to the main handler,
 * and GattCallback reposts GATT results as events that onStateEvent routes to per-state handlers.
 * Setup discovers services and picks one with a write-without-response and a notify
 * characteristic. It then enables notification on each descriptor of the notify characteristic
 * and, from Lollipop on, tries the sizes in MTU_STEPS. write hands a buffer to the chunk states,
 * which send at most packetSize bytes per characteristic write, and one more buffer can wait as
 * pending. Results from a gatt other than the current one are dropped.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.common.StateMachine;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataPackage;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.MainHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙BLE打印机
 * 
 */
public abstract class BluetoothBlePrinter extends StateMachine {
	public static final Logger2 LOG = Logger2.getLogger("Printer.BluetoothBLE");
	/**
	 * Standard Client Characteristic Configuration descriptor UUID; onDescriptorState moves this
	 * descriptor to the front of its write queue.
	 */
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
	/**
	 * MTU sizes requested in order by onMtuState; extraState indexes this array and starts at 0
	 * only when isMarshmallowNotLeMobile holds, otherwise at 1, so 153 is skipped.
	 */
	protected static final int MTU_STEPS[] = { 153, 63, 23 };
	protected final Context context;

	public BluetoothBlePrinter(Context context) {
		super("DzPrinter.BluetoothBLE");
		// A null context falls back to DzApplication.getContext(), so ConnectRunnable always has
		// one to pass to connectGatt.
		if (context == null) context = DzApplication.getContext();
		this.context = context;

		// Starts in the idle state, whose entry handler calls disconnect; that does nothing here
		// because gatt is still null.
		dispatchEvent(0x01000000);
	}

	/**
	 * Returns true once the connect is queued, not when the link is up; the outcome arrives later
	 * through onConnectionChanged. Returns false for an empty address, no BLE support, or when
	 * getRemoteDevice throws on an invalid address.
	 */
	public boolean connect(String macAddress) {
		if (!TextUtils.isEmpty(macAddress) && DzApplication.hasBluetoothLe()) {
			ensureHandler();

			// Tears down any earlier gatt first; its close is posted to the main handler rather
			// than run here.
			disconnect();

			try {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				BluetoothDevice device = adapter.getRemoteDevice(macAddress);
				if (device != null) {
					// Enters the discovering state before connectGatt runs, so that state's 10 s
					// timer bounds the whole connect attempt and returns to idle on expiry.
					dispatchEvent(0x10100000);
					MainHandler.getInstance().post(new ConnectRunnable(this, device));
					return true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Clears the link fields under the lock first, so isCurrentGatt rejects later callbacks from
	 * the old gatt, then posts the close; CloseGattRunnable then returns the machine to idle and
	 * reports Disconnected. Does nothing when no gatt is set.
	 */
	public void disconnect() {
		if (gatt != null) {
			final BluetoothDevice oldDevice = device;
			final BluetoothGatt oldGatt = gatt;
			synchronized (this) {
				device = null;
				gatt = null;
				service = null;
				writeCharacteristic = null;
				notifyCharacteristic = null;
			}
			MainHandler.getInstance().post(new CloseGattRunnable(this, oldGatt, oldDevice));
		}
	}

	/**
	 * Connected means dataCallback is set, which happens on entering the 0x20000000 state and is
	 * undone on leaving it.
	 */
	public boolean isConnected() {
		synchronized (this) {
			return dataCallback != null;
		}
	}

	protected BluetoothDevice device;
	protected BluetoothGatt gatt;
	protected BluetoothGattService service;
	protected BluetoothGattCharacteristic writeCharacteristic;
	protected BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Descriptors of notifyCharacteristic still to be written, CCCD first; it only exists while
	 * the descriptor state is active.
	 */
	protected List<BluetoothGattDescriptor> descriptorQueue;
	protected PackageReader dataCallback;
	/**
	 * The buffer being sent; writeOffset is the next byte to send and writeLength the bytes left.
	 * The caller's array is kept, not copied, so it must stay unchanged until onWriteComplete
	 * reports it.
	 */
	protected byte[] writeBuffer;
	protected int writeOffset, writeLength;
	/**
	 * At most one further buffer, queued by write while writeBuffer is busy and promoted by
	 * onWriteChunkState once the current one is sent.
	 */
	protected byte[] pendingBuffer;
	protected int pendingOffset, pendingLength;

	/**
	 * mtu records the last size passed to requestMtu; packetSize is the chunk size
	 * onWriteChunkState uses and is reset to 20 by OnConnectedRunnable on each new connection.
	 */
	protected int mtu = 20;
	protected int packetSize = 20;

	/**
	 * Returns false on a bad range, when not connected, or when both the current and pending slots
	 * are taken. With no write running, it submits event 0x201, which onWriteStartState turns into
	 * the chunk state. A zero result from handleEvent means the event was not taken, so the slot
	 * is cleared again. Example: write(bs, 0, 50) at packetSize 20 goes out as 20, 20 and 10
	 * bytes.
	 */
	public boolean write(byte[] bs, int offset, int length) {
		if (bs == null || offset < 0 || length <= 0 || offset + length > bs.length) return false;

		if (isConnected()) {
			if (writeBuffer != null) {
				if (pendingBuffer == null) {
					pendingBuffer = bs;
					pendingOffset = offset;
					pendingLength = length;
					if (LOG.isInfoEnabled()) LOG.info("BluetoothBLE.write(" + length + ") is pending successfully");
					return true;
				}
			} else {
				writeBuffer = bs;
				writeOffset = offset;
				writeLength = length;
				if (handleEvent(0x201) != 0) {
					if (LOG.isInfoEnabled()) LOG.info("BluetoothBLE.write(" + length + ") is submitted successfully");
					return true;
				}
				writeBuffer = null;
			}
		}
		return false;
	}

	/**
	 * Event 0x202 with arg 1 moves the write-start state into RSSI polling; arg 0 in the polling
	 * state returns it to 0x20100100. Returns false when not connected.
	 */
	public boolean setFlowControl(boolean flowControl) {
		if (isConnected()) return handleEvent(0x202, flowControl ? 1 : 0) != 0;
		return false;
	}

	/**
	 * Receives GATT callbacks and reposts each one through post2 as a Runnable instead of touching
	 * state here. Each result is checked by isCurrentGatt twice, here and again when the Runnable
	 * runs, since disconnect can swap the gatt in between.
	 */
	protected class GattCallback extends BluetoothGattCallback {
		// 供投递的Runnable访问所属的打印机
		final BluetoothBlePrinter printer = BluetoothBlePrinter.this;

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);

			if (isCurrentGatt(gatt)) {
				if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onConnectionStateChange(" + gatt.getDevice() + ", " + status + ", " + newState + ")");
				post2(new ConnectionStateRunnable(this, gatt, status, newState));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);

			if (isCurrentGatt(gatt)) {
				if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getDevice() + ", " + status + ")");
				post2(new ServicesDiscoveredRunnable(this, gatt, status));
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);

			if (isCurrentGatt(gatt)) {
				if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onDescriptorWrite(" + gatt.getDevice() + ", " + status + ")");
				post2(new DescriptorWrittenRunnable(this, gatt, status));
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);

			if (isCurrentGatt(gatt)) {
				if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onReadRemoteRssi(" + gatt.getDevice() + ", " + rssi + ", " + status + ")");
				post2(new RssiReadRunnable(this, gatt, status, rssi));
			}
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
			super.onMtuChanged(gatt, mtu, status);

			if (isCurrentGatt(gatt)) {
				if (LOG.isDebugEnabled()) LOG.debug("MyBluetoothGattCallback.onMtuChanged(" + gatt.getDevice() + ", " + mtu + ", " + status + ")");
				post2(new MtuChangedRunnable(this, gatt, status));
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);

			if (isCurrentGatt(gatt)) {
				if (LOG.isVerboseEnabled()) LOG.verbose("MyBluetoothGattCallback.onCharacteristicWrite(" + gatt.getDevice() + ", " + status + ")");
				post2(new CharacteristicWrittenRunnable(this, gatt, status));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);

			if (isCurrentGatt(gatt)) {
				byte bs[] = characteristic.getValue();
				// Empty notifications are dropped; the value array is handed on as-is to the data
				// state's reader.
				if (bs != null && bs.length > 0) {
					if (LOG.isVerboseEnabled()) LOG.verbose("MyBluetoothGattCallback.onCharacteristicChanged(" + gatt.getDevice() + ", " + bs.length + ")");
					post2(new CharacteristicChangedRunnable(this, gatt, bs));
				}
			}
		}
	}

	/**
	 * Takes the first service in list order that has a write-without-response characteristic and a
	 * notify characteristic whose notification can be enabled. It stores the three into service,
	 * writeCharacteristic and notifyCharacteristic and returns true. Returns false on an empty
	 * list, no gatt, or no match.
	 */
	protected boolean chooseService2(List<BluetoothGattService> supportedGattServices) {
		if (supportedGattServices != null && supportedGattServices.size() > 0 && this.gatt != null) {
			// 遍历所有的Service
			for (BluetoothGattService service : supportedGattServices) {
				String uuid = StringUtils.toUpperCase(service.getUuid().toString());
				// Example: 0000180F-0000-1000-8000-00805F9B34FB starts with 0000 and ends with the
				// base suffix, so the first test skips it.
				if (uuid.startsWith("0000") && uuid.endsWith("-0000-1000-8000-00805F9B34FB") || "FFC0".equals(StringUtils.substringRange(uuid, 4, 8)) || uuid.length() <= 4 && (uuid.compareTo("1800") >= 0 && uuid.compareTo("2AFF") <= 0 || "FFC0".equals(uuid))) {
					// 系统默认Service或者FFC0开始的Service不要
					continue;
				}

				List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
				if (gattCharacteristics == null || gattCharacteristics.size() <= 0) continue;

				// 遍历可写的Characteristic
				BluetoothGattCharacteristic writeable = null;
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					// Only the first write-without-response characteristic is kept, and a service
					// without one is passed over before any notification is enabled.
					if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
						writeable = gattCharacteristic;
						break;
					}
				}
				if (writeable == null) continue;

				// 遍历可通知的Characteristic
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						try {
							// If enabling fails or throws, the next notify characteristic of the
							// same service is tried, then the next service.
							if (this.gatt.setCharacteristicNotification(gattCharacteristic, true)) {
								this.service = service;
								this.writeCharacteristic = writeable;
								this.notifyCharacteristic = gattCharacteristic;

								if (LOG.isInfoEnabled()) LOG.info("chooseService() success: mBluetoothGattService = " + this.service.getUuid() + ", mWriteCharacteristic = " + this.writeCharacteristic.getUuid() + ", mNotifyCharacteristic = " + this.notifyCharacteristic.getUuid());

								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return false;
	}

	// 事件：0x7F0000F1 进入状态，0x7F0000F2 退出状态，0x7F0000F3/0x7F0000F4/0x7F0000F6 为定时器0/1/3超时
	@Override
	public int onStateEvent(int state, int event, int arg, Object obj) {
		switch (state) {
		case 0x01000000:
			return onIdleState(state, event, arg, obj);
		case 0x10000000:
			return onConnectingState(state, event, arg, obj);
		case 0x10100000:
			return onDiscoveringState(state, event, arg, obj);
		case 0x10200000:
			return onServicesState(state, event, arg, obj);
		case 0x10300000:
			return onDescriptorState(state, event, arg, obj);
		case 0x10400000:
			return onMtuState(state, event, arg, obj);
		case 0x20000000:
			return onDataState(state, event, arg, obj);
		case 0x20100000:
			return onWriteStartState(state, event, arg, obj);
		case 0x20100400:
			return onRssiState(state, event, arg, obj);
		case 0x20200000:
			return onWriteCharState(state, event, arg, obj);
		case 0x20200100:
			return onWriteChunkState(state, event, arg, obj);
		case 0x20200200:
			return onWriteRetryState(state, event, arg, obj);
		}
		return 0;
	}

	/**
	 * Entering idle calls disconnect, so any timeout or failure that lands here tears down the
	 * gatt. The second idle entry made by NotifyDisconnectRunnable finds gatt null and stops
	 * there.
	 */
	protected int onIdleState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			disconnect();
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Reports Connecting on entry and falls back to idle if timer 3 runs out after 10 s.
	 */
	protected int onConnectingState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			onConnectionChanged(this.device, IDzPrinter.PrinterState.Connecting);
			startTimer3(10 * 1000L);
			break;
		case 0x7F0000F2:
			cancelTimer3();
			break;
		case 0x7F0000F6:
			dispatchEvent(0x01000000);
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Waits up to 10 s on timer 0 for event 1. On STATE_CONNECTED it raises the connection
	 * priority on API 21 and later, then starts discovery, going to the services state if
	 * discoverServices accepts and to idle if not. Other states in event 1 are consumed with no
	 * transition; a disconnect is handled by ConnectionStateRunnable calling disconnect.
	 */
	protected int onDiscoveringState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			startTimer0(10 * 1000L);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			break;
		case 1:
			if (arg == BluetoothGatt.STATE_CONNECTED) {
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					// 这里设置连接间隔，主要针对L系统
					try {
						this.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				try {
					if (this.gatt.discoverServices()) dispatchEvent(0x10200000);
					else dispatchEvent(0x01000000);
				} catch (Throwable e) {
					e.printStackTrace();
					dispatchEvent(0x01000000);
				}
			}
			return 1;
		case 0x7F0000F3:
			dispatchEvent(0x01000000);
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Reports Connected2 on entry, then waits up to 10 s for event 2. A success status with a
	 * usable service leads to the descriptor state; a failed status, no match, an exception or the
	 * timeout leads to idle.
	 */
	protected int onServicesState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			onConnectionChanged(this.device, IDzPrinter.PrinterState.Connected2);
			startTimer0(10 * 1000L);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			break;
		case 2:
			try {
				if (arg == BluetoothGatt.GATT_SUCCESS && chooseService2(this.gatt.getServices())) {
					dispatchEvent(0x10300000);
					return 1;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			dispatchEvent(0x01000000);
			return 1;
		case 0x7F0000F3:
			dispatchEvent(0x01000000);
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Writes ENABLE_NOTIFICATION_VALUE to each queued descriptor one at a time. Timer 1 (10 ms)
	 * starts the first write and skips a descriptor whose write cannot be started. Event 3 moves
	 * on whatever its status, and timer 0 gives each write 3 s before idle. An empty queue leads
	 * to the MTU state on Lollipop and later, otherwise straight to 0x20100100.
	 */
	protected int onDescriptorState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			descriptorQueue = notifyCharacteristic.getDescriptors();
			// Copied into a LinkedList so the removals below work on a private list, not the one
			// the characteristic returned.
			descriptorQueue = new LinkedList<BluetoothGattDescriptor>(descriptorQueue);
			BluetoothGattDescriptor cccd = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
			if (cccd != null) {
				descriptorQueue.remove(cccd);
				// The CCCD goes first so notification is enabled before the others are written; a
				// queue [A, CCCD, B] becomes [CCCD, A, B].
				descriptorQueue.add(0, cccd);
			}

			startTimer0(3 * 1000L);
			startTimer1(10L);
			break;
		case 0x7F0000F2:
			descriptorQueue = null;
			cancelTimer0();
			cancelTimer1();
			break;
		case 3:
		case 0x7F0000F4: {
			if (descriptorQueue != null && !descriptorQueue.isEmpty()) {
				BluetoothGattDescriptor descriptor = descriptorQueue.get(0);
				descriptorQueue.remove(0);
				try {
					if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) && this.gatt.writeDescriptor(descriptor)) {
						startTimer0(3 * 1000L);
						return 1;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// 失败则稍后继续下一个描述符
				startTimer1(10L);
			} else {
				dispatchEvent(isLollipopOrLater() ? 0x10400000 : 0x20100100);
			}
			return 1;
		}
		case 0x7F0000F3:
			dispatchEvent(0x01000000);
			return 1;
		default:
			break;
		}

		return 0;
	}

	/**
	 * Sends one MTU request per timer 1 tick, starting at MTU_STEPS[extraState]. A successful
	 * onMtuChanged, or running out of steps, leads to 0x20100100; a failed status or the 3 s timer
	 * 0 timeout moves to the next size. Example without isMarshmallowNotLeMobile: 63 is requested,
	 * then 23 after a failure, and a further failure makes extraState 3, the array length, so it
	 * moves on.
	 */
	protected int onMtuState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			extraState = isMarshmallowNotLeMobile() ? 0 : 1;
			startTimer1(1L);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			cancelTimer1();
			break;
		case 4:
		case 0x7F0000F3:
			// Event 4 comes from onMtuChanged; a failed or missing answer tries the next step.
			if (event == 4 && arg == BluetoothGatt.GATT_SUCCESS) {
				dispatchEvent(0x20100100);
				return 1;
			}
			if (++extraState < MTU_STEPS.length) startTimer1(1L);
			else dispatchEvent(0x20100100);
			return 1;
		case 0x7F0000F4:
			try {
				// mtu records the size even if the request is refused; a false return or an
				// exception abandons the remaining steps.
				if (this.gatt.requestMtu(mtu = MTU_STEPS[extraState])) {
					startTimer0(3 * 1000L);
					return 1;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			dispatchEvent(0x20100100);
			return 1;
		default:
			break;
		}

		return 0;
	}

	/**
	 * Each entry installs a new PrinterDataAdapter, which makes isConnected true, and reports
	 * Connected; event 0x102 feeds notification bytes to that adapter.
	 */
	protected int onDataState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			synchronized (this) {
				dataCallback = new PrinterDataAdapter(this);
			}
			onConnectionChanged(this.device, IDzPrinter.PrinterState.Connected);
			break;
		case 0x7F0000F2:
			synchronized (this) {
				dataCallback = null;
			}
			break;
		case 0x102:
			dataCallback.processBytes((byte[]) obj);
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Event 0x201 from write starts the chunked send. Event 0x202 with flow control on switches to
	 * RSSI polling; with it off, the event is consumed with no change. Any other event returns 0.
	 */
	protected int onWriteStartState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x201:
			this.dispatchEvent(0x20200100);
			break;
		case 0x202:
			if (arg != 0) this.dispatchEvent(0x20100400);
			break;
		default:
			return 0;
		}
		return 1;
	}

	/**
	 * Reads RSSI 10 ms after entry and then 300 ms after each answer. Only negative readings reach
	 * onRssiChanged, and a read that cannot be started is retried after 3 s.
	 */
	protected int onRssiState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			startTimer0(10L);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			break;
		case 5:
			if (arg == BluetoothGatt.GATT_SUCCESS && obj instanceof Integer) {
				int rssi = (Integer) obj;
				if (rssi < 0) onRssiChanged(rssi);
			}
			startTimer0(300L);
			return 1;
		case 0x7F0000F3:
			try {
				if (this.gatt.readRemoteRssi()) {
					return 1;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// 读取失败则稍后重试
			startTimer0(3 * 1000L);
			return 1;
		case 0x202:
			if (arg == 0) this.dispatchEvent(0x20100100);
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Compares by reference under the lock; once disconnect sets the field to null, callbacks of
	 * the closed gatt fail this test.
	 */
	protected boolean isCurrentGatt(BluetoothGatt gatt) {
		synchronized (this) {
			return gatt == this.gatt;
		}
	}

	/**
	 * Spans one whole write. On entry timer 3 gets 3 ms per byte plus 3 s, so 100 bytes allow 3300
	 * ms. A timeout, or a failed write status while a buffer is set, ends the write as failed.
	 * Leaving the state clears both the current and the pending buffer.
	 */
	protected int onWriteCharState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			// The logged command is the byte at writeOffset + 1, read only when at least two bytes
			// remain.
			if (LOG.isDebugEnabled()) LOG.debug("mBluetoothGatt.writeCharacteristic() start " + writeLength + (writeLength >= 2 ? ", command " + IntValue.toHexString(writeBuffer[writeOffset + 1]) : ""));
			startTimer3(writeLength * 3 + 3 * 1000);
			break;
		case 0x7F0000F2:
			if (LOG.isDebugEnabled()) LOG.debug("mBluetoothGatt.writeCharacteristic() finished.");
			pendingBuffer = null;
			writeBuffer = null;
			cancelTimer3();
			break;
		case 0x101:
			if (writeBuffer != null && arg != BluetoothGatt.GATT_SUCCESS) onWriteFinished(false);
			return 1;
		case 0x7F0000F6:
			onWriteFinished(false);
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Timer 0 fires at once on entry, and each tick sends min(writeLength, packetSize) bytes and
	 * moves to the retry state to wait. Example: 45 bytes at packetSize 20 go as 20, 20 and 5. At
	 * writeLength 0, a pending buffer is promoted and sent next; otherwise the write finishes with
	 * success. A refused or throwing write finishes as failed.
	 */
	protected int onWriteChunkState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			startTimer0(0L);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			break;
		case 0x7F0000F3:
			if (writeLength <= 0) {
				if (pendingBuffer != null) {
					writeBuffer = pendingBuffer;
					writeOffset = pendingOffset;
					writeLength = pendingLength;
					pendingBuffer = null;
					if (LOG.isInfoEnabled()) LOG.info("BluetoothBLE.write(" + writeLength + ") for pending data");
					startTimer0(1L);
					return 1;
				}
				onWriteFinished(true);
			} else {
				int sendSize = 0;
				try {
					sendSize = Math.min(writeLength, packetSize);
					// The slice is copied because setValue takes a whole array.
					byte[] sendBytes = DzArrays.copyOfRange(writeBuffer, writeOffset, writeOffset + sendSize);

					if (LOG.isDebugEnabled()) LOG.debug("mBluetoothGatt.writeCharacteristic() count = " + sendSize);
					writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					if (writeCharacteristic.setValue(sendBytes) && this.gatt.writeCharacteristic(writeCharacteristic)) {
						// Offsets advance only after the write is accepted.
						writeOffset += sendSize;
						writeLength -= sendSize;
						dispatchEvent(0x20200200);
						return 1;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				onWriteFinished(false);
			}
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Waits for the write callback 0x101; on success the next chunk follows after 4 ms at
	 * packetSize 20 or less, else after 2 ms. With no callback, the entry timer of packetSize * 3
	 * + 2000 ms (2060 ms at 20) moves on to the next chunk anyway. Event 0x101 returns 0 even when
	 * it acts on it.
	 */
	protected int onWriteRetryState(int state, int event, int arg, Object obj) {
		switch (event) {
		case 0x7F0000F1:
			startTimer0(packetSize * 3 + 2 * 1000);
			break;
		case 0x7F0000F2:
			cancelTimer0();
			break;
		case 0x101:
			if (writeBuffer != null && arg == BluetoothGatt.GATT_SUCCESS) startTimer0(packetSize <= 20 ? 4 : 2);
			return 0;
		case 0x7F0000F3:
			dispatchEvent(0x20200100);
			return 1;
		default:
			break;
		}
		return 0;
	}

	protected abstract void onConnectionChanged(final BluetoothDevice device, final IDzPrinter.PrinterState state);

	protected abstract void onDataReceived(DataPackage dp);

	protected abstract void onMessage(String cmd);

	/**
	 * Only called with negative readings, while flow-control polling is active.
	 */
	protected abstract void onRssiChanged(int rssi);

	/**
	 * bytes is the same array that was passed to write, not a copy.
	 */
	protected abstract void onWriteComplete(final byte[] bytes, final boolean success);

	/**
	 * Clears writeBuffer before calling onWriteComplete, so the callback sees no write in
	 * progress, then moves the machine back to 0x20100100.
	 */
	protected void onWriteFinished(boolean success) {
		final byte[] bytes = writeBuffer;
		writeBuffer = null;
		if (success) {
			LOG.info("BluetoothBLE.writeFinished() success.");
		} else {
			LOG.warn("BluetoothBLE.writeFinished() failed.");
		}
		onWriteComplete(bytes, success);
		dispatchEvent(0x20100100);
	}

	protected boolean isLollipopOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * LeMobile phones on M and later are treated like older systems, so their MTU steps start at
	 * 63 instead of 153.
	 */
	protected boolean isMarshmallowNotLeMobile() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !StringUtils.equalsIgnoreCase(android.os.Build.MANUFACTURER, "LeMobile");
	}
}
