/*
 * Declares the printer API: scanning by address type, connecting to a DeviceAddress, printing a
 * Bitmap with a Bundle of extras, and quitting. It also declares the enums and listener interfaces
 * through which state, progress and discovery are reported. DeviceAddress names a target by
 * address type and MAC address, with an optional display name that plays no part in equality.
 * PrinterNfcInfo holds printer details parsed from the first record of an NFC tag's first NDEF
 * message and converts them into a DeviceAddress for connecting. Both value classes keep only
 * final fields, and cloning copies them into a new object.
 */
package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;

/**
 * 打印机对象接口
 *
 */
public interface IDzPrinter {
    /**
     * 地址类型
     */
    public static enum AddressType {
        SPP, // SPP协议（经典蓝牙）
        BLE, // BLE协议（蓝牙4.0）
        DUAL,// SPP+BLE双模
        WiFi;// 使用WiFi连接
    }

    /**
     * 地址信息，可以是设备名称+地址，也可以仅地址。
     */
    public static class DeviceAddress implements Cloneable {
        /**
         * 地址类型
         */
        public final AddressType addressType;

        /**
         * 设备地址，与地址类型共确定目标设备。
         */
        public final String macAddress;

        /**
         * 显示用名称，不一定有。
         */
        public final String shownName;

        /**
         * Public override that delegates to copy, so clone and copy return the same kind of
         * shallow copy. Callers of clone still need a cast.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         * 给定MAC地址和地址类型，无显示用名称。
         */
        public DeviceAddress(String macAddress, AddressType addressType) {
            // Leaves shownName null; toString prints it as null and equals ignores it.
            this(null, macAddress, addressType);
        }

        /**
         * 以另一个DeviceAddress为模板，创建一个新对象。
         */
        public DeviceAddress(DeviceAddress template, String macAddress) {
            // Keeps the template's name and address type and replaces only the MAC address. A null
            // template throws NullPointerException.
            this(template.shownName, macAddress, template.addressType);
        }

        /**
         * 给定显示用名称、MAC地址和地址类型
         */
        public DeviceAddress(String shownName, String macAddress, AddressType addressType) {
            this.macAddress = macAddress;
            this.addressType = addressType;
            this.shownName = shownName;
        }

        /**
         * 是否已指定(MAC)地址。
         *
         * @return 若返回true，说明指定了地址；否则没有地址。
         */
        public boolean hasMacAddress() {
            // False for both a null and an empty address.
            return !TextUtils.isEmpty(macAddress);
        }

        /**
         * @return 返回当前对象的一份拷贝。
         */
        public DeviceAddress copy() {
            // Object.clone copies each field into a new instance of the runtime class, so a
            // subclass yields a copy of its own type. The copy shares the same String references.
            DeviceAddress vo = null;
            try {
                vo = (DeviceAddress) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return vo;
        }

        @Override
        public String toString() {
            // The label reads PrinterAddress for every instance, whatever its runtime class.
            return "PrinterAddress [shownName=" + shownName + ", macAddress=" + macAddress + ", addressType=" + addressType + "]";
        }

        /**
         * 判断给定MAC地址是否与当前对象的MAC地址相同（不区分大小写）。
         *
         * @param macAddress 给定MAC地址。
         * @return 若返回true，说明相匹配；否则不匹配。
         */
        public boolean matchesMacAddress(String macAddress) {
            // A null or empty argument never matches, even when this object's own address is also
            // empty. A null stored address never matches either, because equalsIgnoreCase returns
            // false for null. Example: aa:bb:cc:dd:ee:ff matches AA:BB:CC:DD:EE:FF.
            return TextUtils.isEmpty(macAddress) ? false : macAddress.equalsIgnoreCase(this.macAddress);
        }

        /**
         * Another DeviceAddress is equal only with the same address type and a matching MAC
         * address; the shown name is ignored. A String is compared with the MAC address alone and
         * the address type is ignored. Any other type gives false.
         */
        @Override
        public boolean equals(Object o) {
            // Identity returns true at once; null is never equal.
            if (this == o) return true;
            if (o == null) return false;

            try {
                if (o instanceof DeviceAddress) {
                    DeviceAddress b = (DeviceAddress) o;
                    // Two addresses of the same type that both lack a MAC are unequal, because
                    // matchesMacAddress rejects an empty value.
                    return this.addressType == b.addressType && matchesMacAddress(b.macAddress);
                } else if (o instanceof String) {
                    return matchesMacAddress((String) o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Uses the address type and the MAC address without regard to case; the shown name is
         * ignored, as in equals.
         */
        @Override
        public int hashCode() {
            // Upper-casing keeps the hash in line with the case-insensitive MAC comparison, so
            // aa:bb and AA:BB hash alike. Equal objects must hash equally for HashMap and HashSet
            // lookups to work.
            return 31 * (addressType == null ? 0 : addressType.hashCode()) + (macAddress == null ? 0 : macAddress.toUpperCase().hashCode());
        }
    }

    /**
     * 打印机状态
     */
    public enum PrinterState {
        Connecting,     // 正在连接设备
        Connected,      // 连接设备成功
        Connected2,     // 重连设备成功
        Printing,       // 正在执行打印任务
        Working,        // 正在执行命令通讯
        Disconnected,   // 断开设备成功（主动断开，或者设备意外断开时）
    }

    /**
     * 打印步骤
     */
    public enum PrintProgress {
        Connected,      // 连接设备成功，准备开始传输数据
        StartCopy,      // 开始传输打印数据
        Success,        // 传输打印数据成功
        Failed,         // 传输打印数据失败
    }

    /**
     * 打印失败的原因
     */
    public enum PrintFailReason {
        OK,                 // 成功
        IsPrinting,         // 正在打印中
        IsRotating,         // 正在换纸中
        VolTooLow,          // 电压过低
        VolTooHigh,         // 电压过高
        TphNotFound,        // 未安装打印头
        TphTooHot,          // 打印头过热
        TphTooCold,         // 打印头过冷
        TphOpened,          // 打印头开启
        CoverOpened,        // 机盖开启
        No_Paper,           // 无纸
        No_Ribbon,          // 无碳带
        Unmatched_Ribbon,   // 碳带不匹配
        Usedup_Ribbon,      // 碳带用尽
        Usedup_Ribbon2,     // 碳带用尽（指定的部分，比如：指定色带上的一个区域）
        Cancelled,          // 用户取消
        Timeout,            // 打印超时
        Other,              // 其它
    }

    /**
     * 常规进度状态
     */
    public enum GeneralProgress {
        Start,      // 开始
        Success,    // 成功
        Success2,   // 成功(待处理)
        Failed,     // 失败
        Cancelled,  // 中断
        Timeout,    // 超时
        Info,       // 消息
    }

    /**
     * 进度信息
     */
    public enum ProgressInfo {
        AdapterEnabling,    // 正在启用蓝牙设备
        AdapterEnabled,     // 启用蓝牙设备成功
        AdapterDisabled,    // 引用蓝牙失败，蓝牙设备不可用
        DeviceBonding,      // 正在配对设备
        DeviceBonded,       // 配对设备成功
        DeviceUnbonded,     // 配对设备失败
    }

    /**
     * 打印机高层回调接口
     *
     */
    public static interface IPrinterListener {
        /**
         * 打印机接口连接状态发生改变时的回调。
         *
         * @param state   进度状态
         */
        public void onProgressInfo(ProgressInfo state, Object address);

        /**
         * 打印机连接状态发生改变时的回调。
         *
         * @param address 当前连接的设备对象。
         * @param state   进度状态。
         */
        public void onStateChange(DeviceAddress address, PrinterState state);

        /**
         * 设备发现时的回调。
         *
         * @param address 发现的设备对象。
         * @param nfcInfo 如果是NFC发现的设备，nfcInfo为标签解析结果；否则为null。
         */
        public void onPrinterDiscovery(DeviceAddress address, PrinterNfcInfo nfcInfo);

        /**
         * 打印过程的回调。
         *
         * @param address  接受任务的设备对象。
         * @param data     打印任务提交的数据对象。
         * @param progress 打印的进度状态。
         * @param capInfo  附带的额外信息。
         */
        public void onPrintProgress(DeviceAddress address, Object data, PrintProgress progress, Object capInfo);
    }

    /**
     * 通用进度回调接口
     *
     */
    public static interface IGeneralProgressListener {
        /**
         * 常规进度回调
         *
         * @param status 进度状态。
         * @param extra  附带的额外数据。
         * @see GeneralProgress
         */
        public void onProgress(GeneralProgress status, Object extra);
    }

    /**
     * 字节数据回调接口
     *
     */
    public static interface IDataReadListener extends IGeneralProgressListener {
        /**
         * 数据回调，通常是打印机反馈来的数据包。
         *
         * @param bytes 打印机反馈来的数据包。
         */
        public void onDataRead(byte[] bytes);
    }

    /**
     * 打印机NFC信息。
     * <p/>
     * NFC信息包含设备型号、蓝牙地址、图像宽度等等。
     */
    public static class PrinterNfcInfo implements Cloneable {
        /**
         * 设备类型代码。
         */
        public final int deviceType;

        /**
         * 设备名称。
         */
        public final String deviceName;

        /**
         * 设备版本号。
         */
        public final String deviceVersion;

        /**
         * 软件版本号。
         */
        public final String softwareVersion;

        /**
         * 设备地址。
         */
        public final String deviceAddress;

        /**
         * 设备地址类型。
         */
        public final int deviceAddrType;

        /**
         * 设备DPI，像素密度。
         */
        public final int deviceDPI;

        /**
         * 设备宽度。
         */
        public final int deviceWidth;

        /**
         * 设备制造商。
         */
        public final String manufacturer;

        /**
         * 设备系列。
         */
        public final String seriesName;

        /**
         * 打印机接口名称。
         */
        public final String devIntName;

        @Override
        public Object clone() {
            // Public override that delegates to copy, as in DeviceAddress.
            return copy();
        }

        /**
         * Protected, so callers outside the package and its subclasses get instances through
         * parseNfcIntent.
         */
        protected PrinterNfcInfo(int deviceType, String deviceName, String deviceVersion, String softwareVersion, String deviceAddress, int deviceAddrType, int deviceDPI, int deviceWidth, String manufacturer, String seriesName, String devIntName) {
            this.deviceType = deviceType;
            this.deviceName = deviceName;
            this.deviceVersion = deviceVersion;
            this.softwareVersion = softwareVersion;
            this.deviceAddress = deviceAddress;
            this.deviceAddrType = deviceAddrType;
            this.deviceDPI = deviceDPI;
            this.deviceWidth = deviceWidth;
            this.manufacturer = manufacturer;
            this.seriesName = seriesName;
            this.devIntName = devIntName;
        }

        /**
         * 将NFC信息包装到标准的地址对象（DeviceAddress），便于后续的连接操作。
         */
        public DeviceAddress toPrinterAddress() {
            // The tag's device name becomes the shown name, and the numeric deviceAddrType is
            // mapped to an AddressType by AddressTypeUtils.fromCode.
            return new DeviceAddress(deviceName, deviceAddress, com.syrovia.printer.PrinterDevice.AddressTypeUtils.fromCode(deviceAddrType));
        }

        /**
         * 解析NFC的打印机信息。
         *
         * @param nfcIntent NFC返回的Intent对象。
         * @return 如果返回对象不为null，即为NFC的打印机信息。
         */
        public static PrinterNfcInfo parseNfcIntent(Intent nfcIntent) {
            if (nfcIntent != null) {
                // Only the first NDEF message and its first record are examined; any further
                // messages or records are ignored.
                Parcelable[] parcelables = nfcIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (parcelables != null && parcelables.length >= 1 && parcelables[0] != null) {
                    NdefRecord[] records = ((NdefMessage) parcelables[0]).getRecords();
                    byte[] bytes = records[0].getPayload();
                    // 载荷以0xAA开头、0xBB结尾，第二字节为除首尾及本字节外的长度
                    if (bytes != null && bytes.length >= 9 && bytes[0] == (byte) 0xAA && bytes[bytes.length - 1] == (byte) 0xBB) {
                        // toUnsigned keeps a length byte above 127 positive for the comparison
                        // below.
                        int supplementByte = IntValue.toUnsigned(bytes[1]);
                        int packageLength = bytes.length;
                        // The payload must also be longer than 25 bytes, so the name field
                        // starting at index 24 holds at least one byte before the closing 0xBB.
                        // Example: a 30-byte payload passes only when bytes[1] is 27.
                        if (supplementByte == (packageLength - 3) && packageLength > 25) {
                            // The name runs from index 24 to the byte before the terminator. For
                            // 30 bytes that is 30 - 1 - 24 = 5 bytes, indices 24 to 28.
                            String deviceName = StringUtils.decodeBytesRange(bytes, 24, packageLength - 1 - 24);
                            // 地址按字节倒序存放
                            String deviceAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X", IntValue.toUnsigned(bytes[7]), IntValue.toUnsigned(bytes[6]), IntValue.toUnsigned(bytes[5]), IntValue.toUnsigned(bytes[4]), IntValue.toUnsigned(bytes[3]), IntValue.toUnsigned(bytes[2]));
                            // Type, DPI, width and the address-type code come from fixed offsets
                            // 10, 11-12, 13-14 and 15. The two-byte values are joined by
                            // IntValue.combineBytes.
                            int deviceType = IntValue.toUnsigned(bytes[10]);
                            int deviceDPI = IntValue.combineBytes(bytes[11], bytes[12]);
                            int deviceWidth = IntValue.combineBytes(bytes[13], bytes[14]);

                            // Fields the tag does not carry (device and software versions,
                            // manufacturer, series and interface name) are left null.
                            return new PrinterNfcInfo(deviceType, deviceName, null, null, deviceAddress, IntValue.toUnsigned(bytes[15]), deviceDPI, deviceWidth, null, null, null);
                        }
                    }
                }
            }
            // Reached for a null intent, a missing NDEF message, or a payload that fails any
            // framing or length check.
            return null;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "PrinterNfcInfo [deviceType=" + deviceType + ", deviceName=" + deviceName + ", deviceVersion=" + deviceVersion + ", softwareVersion=" + softwareVersion + ", deviceAddress=" + deviceAddress + ", deviceAddrType=" + deviceAddrType + ", deviceDPI=" + deviceDPI + ", deviceWidth=" + deviceWidth + ", manufacturer=" + manufacturer + ", seriesName=" + seriesName + ", devIntName=" + devIntName + "]";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;

            try {
                // Any argument that is not a PrinterNfcInfo fails this cast with
                // ClassCastException, which is caught so the method returns false.
                PrinterNfcInfo printerNfcInfo2 = (PrinterNfcInfo) o;
                // All eleven fields must match. Most string fields use TextUtils.equals, which
                // treats two nulls as equal; the name and address use StringUtils.equalsNullSafe.
                return (this.deviceAddrType == printerNfcInfo2.deviceAddrType)
                        && StringUtils.equalsNullSafe(this.deviceName, printerNfcInfo2.deviceName) && TextUtils.equals(this.deviceVersion, printerNfcInfo2.deviceVersion)
                        && TextUtils.equals(this.softwareVersion, printerNfcInfo2.softwareVersion) && StringUtils.equalsNullSafe(this.deviceAddress, printerNfcInfo2.deviceAddress)
                        && (this.deviceDPI == printerNfcInfo2.deviceDPI) && (this.deviceType == printerNfcInfo2.deviceType) && (this.deviceWidth == printerNfcInfo2.deviceWidth)
                        && TextUtils.equals(manufacturer, printerNfcInfo2.manufacturer) && TextUtils.equals(seriesName, printerNfcInfo2.seriesName) && TextUtils.equals(devIntName, printerNfcInfo2.devIntName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Shallow copy made the same way as DeviceAddress.copy; every field is a final int or
         * String.
         */
        public PrinterNfcInfo copy() {
            PrinterNfcInfo vo = null;
            try {
                vo = (PrinterNfcInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return vo;
        }

    }

    public void quit();

    /**
     * 开启设备扫描。
     *
     * @param type 要扫描的地址类型
     * @return 若返回true表示即将启动，返回false表示不能启动。
     */
    public boolean discoverPrinters(final AddressType type);

    /**
     * 打印当前图片
     *
     * @param bitmap 要打印的位图对象
     * @param extra  附带的额外数据
     * @return 发送到打印队列成功，返回true；否则返回false。
     */
    public boolean print(final Bitmap bitmap, final Bundle extra);

    /**
     * 连接指定的打印机
     *
     * @param address 打印机地址对象，见{@link DeviceAddress}。
     * @return 已经提交到连接队列成功，返回true；否则返回false。
     * @see #quit()
     */
    public boolean connect(final DeviceAddress address);
}
