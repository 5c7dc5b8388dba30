/*
 * Describes an Android printer device that is set up with a context and listener and can be
 * disconnected, cancelled, queried for its parameters and handed intents. PrinterParam holds one
 * device's settings, capabilities and identity, with field-by-field equality, a shallow clone and
 * setters that copy the supported-value arrays. PrinterListener adds callbacks for send,
 * discovery, bonding and parameter progress. AddressTypeUtils converts between AddressType and an
 * integer code. PrinterAddress adds a link type and a nullable signal strength to a DeviceAddress
 * and groups that strength into levels 0 to 5.
 */
package com.syrovia.printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.syrovia.common.DzArrays;
import com.syrovia.common.IntValue;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataBuffer;

import java.util.Arrays;

@SuppressLint("DefaultLocale")
public interface PrinterDevice extends IDzPrinter {

    boolean init(Context context, IPrinterListener listener);

    void disconnect();

    void cancel(int flags);

    PrinterParam getPrinterParam();

    boolean handleIntent(Intent intent);

    /**
     * Mutable holder with public fields; it implements Cloneable so that super.clone() in copy()
     * works. The only constructor sets every field except packageVersion, serialNumber and
     * manufactureDate, which start at 0 or null and must be assigned directly.
     */
    class PrinterParam implements Cloneable {
        //---------------- 打印机参数 ----------------
        public int deviceType;
        /**
         * 设备名，是用于显示的名称。
         */
        public String deviceName;
        /**
         * 设备的硬件版本。
         */
        public String deviceVersion;
        /**
         * 设备的软件版本。
         */
        public String softwareVersion;
        /**
         * 设备地址。
         */
        public String deviceAddress;
        /**
         * 设备地址类型编码，参见 {@link PrinterDevice.AddressTypeUtils}。
         */
        public int deviceAddrType;
        /**
         * 每英寸打印的像素点个数
         */
        public int printerDpi;
        /**
         * 打印宽度。
         */
        public int printerWidth;
        /**
         * 打印密度。
         */
        public int printDensity;
        /**
         * 打印速度。
         */
        public int printSpeed;
        /**
         * 纸张间隔类型。
         */
        public int gapType;
        /**
         * 纸张间隔的长度。
         */
        public int gapLength;
        /**
         * 电机模式。
         */
        public int motorMode;
        /**
         * 不操作指定的分钟数后，设备自动关机。
         */
        public int autoPowerOffMins;
        /**
         * 指令集语言。
         */
        public int language;
        /**
         * 设备支持的间隔类型。
         */
        public int[] supportedGapTypes;
        /**
         * 设备支持的电机模式。
         */
        public int[] supportedMotorModes;
        /**
         * 设备支持的语言。
         */
        public int[] supportedLanguages;
        /**
         * 设备的制造商。
         */
        public String manufacturer;

        /**
         * Included in equals and toString like the fields above it.
         */
        public String seriesName;

        public String devIntName;

        /** 设备外设能力掩码。 */
        public int peripheralFlags;

        /** 设备硬件能力掩码。 */
        public int hardwareFlags;

        /** 设备软件能力掩码。 */
        public int softwareFlags;

        /**
         * Not compared by equals and not printed by toString, so two params differing only here
         * are equal.
         */
        public int packageVersion;

        public String serialNumber;

        public String manufactureDate;

        @Override
        public String toString() {
            // deviceAddrType is printed in hex with an 0x prefix, and the three capability masks
            // use the one-argument hex overload. Arrays.toString prints a null array as "null".
            // packageVersion, serialNumber and manufactureDate are left out.
            return "PrinterParam [deviceType=" + deviceType + ", deviceName=" + deviceName + ", deviceVersion="
                    + deviceVersion + ", softwareVersion=" + softwareVersion + ", deviceAddress=" + deviceAddress
                    + ", deviceAddrType=" + IntValue.toHexString(deviceAddrType, true, DzArrays.HexSeperator.WithOx)
                    + ", printerDPI=" + printerDpi + ", printerWidth=" + printerWidth + ", printDensity="
                    + printDensity + ", printSpeed=" + printSpeed + ", gapType=" + gapType + ", gapLength="
                    + gapLength + ", motorMode=" + motorMode + ", autoPowerOffMins=" + autoPowerOffMins
                    + ", language=" + language + ", supportedGapTypes=" + Arrays.toString(supportedGapTypes)
                    + ", supportedMotorModes=" + Arrays.toString(supportedMotorModes) + ", supportedLanguages="
                    + Arrays.toString(supportedLanguages)
                    + ", manufacturer=" + manufacturer
                    + ", seriesName = " + seriesName
                    + ", devIntName = " + devIntName
                    + ", peripheralFlags = " + IntValue.toHexString(peripheralFlags)
                    + ", hardwareFlags = " + IntValue.toHexString(hardwareFlags)
                    + ", softwareFlags = " + IntValue.toHexString(softwareFlags)
                    + "]";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            // The cast sits inside the try, so an object of another class throws
            // ClassCastException, which is caught and printed before false is returned.
            try {
                PrinterParam other = (PrinterParam) o;
                if (deviceType != other.deviceType) return false;
                if (!StringUtils.equalsNullSafe(deviceName, other.deviceName)) return false;
                if (!StringUtils.equalsNullSafe(deviceVersion, other.deviceVersion)) return false;
                if (!StringUtils.equalsNullSafe(deviceAddress, other.deviceAddress)) return false;
                if (deviceAddrType != other.deviceAddrType) return false;
                if (printerDpi != other.printerDpi) return false;
                if (printerWidth != other.printerWidth) return false;
                if (gapLength != other.gapLength) return false;
                if (gapType != other.gapType) return false;
                if (language != other.language) return false;
                if (motorMode != other.motorMode) return false;
                if (printDensity != other.printDensity) return false;
                if (printSpeed != other.printSpeed) return false;
                if (autoPowerOffMins != other.autoPowerOffMins) return false;
                if (!StringUtils.equalsNullSafe(softwareVersion, other.softwareVersion)) return false;
                // Arrays.equals compares contents, so two distinct arrays {1, 2} and {1, 2} match,
                // and two null arrays also match.
                if (!Arrays.equals(supportedGapTypes, other.supportedGapTypes)) return false;
                if (!Arrays.equals(supportedLanguages, other.supportedLanguages)) return false;
                if (!Arrays.equals(supportedMotorModes, other.supportedMotorModes)) return false;
                if (!StringUtils.equalsNullSafe(manufacturer, other.manufacturer)) return false;
                if (!StringUtils.equalsNullSafe(seriesName, other.seriesName)) return false;
                if (!StringUtils.equalsNullSafe(devIntName, other.devIntName)) return false;
                if (peripheralFlags != other.peripheralFlags) return false;
                if (hardwareFlags != other.hardwareFlags) return false;
                if (softwareFlags != other.softwareFlags) return false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Delegates to copy(), so clone and copy give the same shallow result.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         * 复制一份自己（浅复制，数组成员与原对象共用）。
         */
        public PrinterParam copy() {
            // r would stay null only if super.clone threw, which Object.clone does not do for a
            // class implementing Cloneable.
            PrinterParam r = null;
            try {
                // Object.clone copies fields one by one, so the copy shares the three int arrays
                // with the original. Changing an element of supportedGapTypes in the copy also
                // changes the original, but assigning a new array through a setter does not.
                r = (PrinterParam) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return r;
        }

        /**
         * The three arrays go through the setters, so later edits to the caller's arrays do not
         * reach this object, and a null or empty array becomes a zero-length array.
         */
        public PrinterParam(int deviceType, String deviceName, String deviceVersion, String softwareVersion,
                            String deviceAddress, int deviceAddrType, int printerDpi, int printerWidth,
                            int printDensity, int printSpeed, int gapType, int gapLength, int motorMode,
                            int autoPowerOffMins, int language, int[] supportedGapTypes, int[] supportedMotorModes,
                            int[] supportedLanguages, String manufacturer, String seriesName, String devIntName,
                            int peripheralFlags, int hardwareFlags, int softwareFlags) {
            super();
            this.deviceType = deviceType;
            this.deviceName = deviceName;
            this.deviceVersion = deviceVersion;
            this.softwareVersion = softwareVersion;
            this.deviceAddress = deviceAddress;
            this.deviceAddrType = deviceAddrType;
            this.printerDpi = printerDpi;
            this.printerWidth = printerWidth;
            this.printDensity = printDensity;
            this.printSpeed = printSpeed;
            this.gapType = gapType;
            this.gapLength = gapLength;
            this.motorMode = motorMode;
            this.autoPowerOffMins = autoPowerOffMins;
            this.language = language;
            setSupportedGapTypes(supportedGapTypes);
            setSupportedMotorModes(supportedMotorModes);
            setSupportedLanguages(supportedLanguages);
            this.manufacturer = manufacturer;
            this.seriesName = seriesName;
            this.devIntName = devIntName;
            this.peripheralFlags = peripheralFlags;
            this.hardwareFlags = hardwareFlags;
            this.softwareFlags = softwareFlags;
        }

        /**
         * Stores a fresh copy, so {3, 5} becomes a new array {3, 5}. A null or empty argument
         * stores new int[0], so after this call the field is never null. The motor-mode and
         * language setters below follow the same rule.
         */
        public void setSupportedGapTypes(int[] supportedGapTypes) {
            if (null != supportedGapTypes && supportedGapTypes.length > 0) {
                this.supportedGapTypes = new int[supportedGapTypes.length];
                System.arraycopy(supportedGapTypes, 0, this.supportedGapTypes, 0, supportedGapTypes.length);
            } else {
                this.supportedGapTypes = new int[0];
            }
        }

        public void setSupportedMotorModes(int[] supportedMotorModes) {
            if (null != supportedMotorModes && supportedMotorModes.length > 0) {
                this.supportedMotorModes = new int[supportedMotorModes.length];
                System.arraycopy(supportedMotorModes, 0, this.supportedMotorModes, 0, supportedMotorModes.length);
            } else {
                this.supportedMotorModes = new int[0];
            }
        }

        public void setSupportedLanguages(int[] supportedLanguages) {
            if (null != supportedLanguages && supportedLanguages.length > 0) {
                this.supportedLanguages = new int[supportedLanguages.length];
                System.arraycopy(supportedLanguages, 0, this.supportedLanguages, 0, supportedLanguages.length);
            } else {
                this.supportedLanguages = new int[0];
            }
        }
    }

    /**
     * 打印机的状态监听接口。
     */
    interface PrinterListener extends IPrinterListener {
        /**
         * 数据处理进度的回调函数。
         */
        void onSendDataProgress(DataBuffer.PacketChain chain, GeneralProgress progress);

        /**
         * 设备扫描进度的回调函数。
         */
        void onDeviceDiscovery(GeneralProgress progress, Object data);

        void onBondProgress(DeviceAddress device, GeneralProgress progress);

        void onPrinterParamChanged(DeviceAddress device, PrinterParam oldParam, PrinterParam newParam);

        void onSetParamProgress(DeviceAddress device, GeneralProgress progress);
    }

    /**
     * Abstract and holding only static methods, so it serves as a namespace and is not
     * instantiated. For BLE, DUAL, WiFi and SPP, fromCode(toCode(t)) returns t: 0x14 gives 4 and
     * BLE, 0x1F gives 15 and DUAL, 0xF0 gives WiFi, and 0x10 gives 0 and SPP.
     */
    abstract class AddressTypeUtils {
        public static AddressType fromCode(int addressTypeCode) {
            AddressType addressType;
            // The WiFi range is checked first because its low nibble would otherwise decide. For
            // example, 0xF4 is WiFi here but would be BLE under the switch, while 0xFF lies
            // outside the range and becomes DUAL.
            if (addressTypeCode >= 0xF0 && addressTypeCode < 0xF8) {
                // 地址类型为 240~247
                addressType = AddressType.WiFi;
            } else {
                // Only the low four bits are looked at, so 0x04, 0x14 and 0x24 all map to BLE. Any
                // low nibble other than 4 or 15 falls through to SPP.
                switch (addressTypeCode & 0x0F) {
                    case 4:
                        addressType = AddressType.BLE;
                        break;
                    case 15:
                        addressType = AddressType.DUAL;
                        break;
                    case 0:
                    default:
                        addressType = AddressType.SPP;
                        break;
                }
            }
            return addressType;
        }

        public static int toCode(AddressType addressType) {
            int code = 0;
            // A null type returns 0, which fromCode maps back to SPP.
            if (null != addressType) {
                switch (addressType) {
                    case BLE:
                        code = 0x14;
                        break;
                    case DUAL:
                        code = 0x1F;
                        break;
                    case WiFi:
                        // 地址类型为  240~247
                        code = 0xF0;
                        break;
                    case SPP:
                    default:
                        code = 0x10;
                        break;
                }
            }
            return code;
        }
    }

    /**
     * 打印机地址。
     */
    class PrinterAddress extends DeviceAddress {
        /**
         * 连接类型
         */
        public final AddressType linkType;

        /**
         * 信号强度
         */
        public final Integer rssi;

        /**
         * type becomes the inherited address type and linkType is kept separately. rssi may be
         * null, in which case the level is -1.
         */
        public PrinterAddress(String shownName, String address, AddressType type, AddressType linkType, Integer rssi) {
            super(shownName, address, type);
            this.linkType = linkType;
            this.rssi = rssi;
        }

        /**
         * Uses the address's own type as the link type and leaves rssi null. The address must not
         * be null, because its field is read directly.
         */
        public PrinterAddress(DeviceAddress address) {
            this(address, address.addressType, null);
        }

        public PrinterAddress(DeviceAddress address, AddressType linkType, Integer rssi) {
            super(address.shownName, address.macAddress, address.addressType);
            this.linkType = linkType;
            this.rssi = rssi;
        }

        /**
         * Copies r and replaces only the address type, keeping r's link type and rssi.
         */
        public PrinterAddress(PrinterAddress r, AddressType addressType) {
            super(r.shownName, r.macAddress, addressType);
            this.linkType = r.linkType;
            this.rssi = r.rssi;
        }

        public int getRssiLevel() {
            return rssiToLevel(this.rssi);
        }

        /**
         * Nested conditionals walk down the thresholds. For example, -70 is not null, below 0 and
         * at least -125; it passes -110, -95 and -80 but fails -65, so the level is 3. A value of
         * -125 gives 0, while 0 or -126 gives -1.
         */
        public static int rssiToLevel(Integer rssi) {
            //     Level 5:  -50 <= Rssi < 0
            //     Level 4:  -65 <= Rssi < -50
            //     Level 3:  -80 <= Rssi < -65
            //     Level 2:  -95 <= Rssi < -80
            //     Level 1:  -110 <= Rssi < -95
            //     Level 0:  -125 <= Rssi < -110
            //     其他（含 null）返回 -1
            return (null == rssi || rssi >= 0 || rssi < -125) ? -1 : ((rssi >= -110) ? ((rssi >= -95) ? ((rssi >= -80) ? ((rssi >= -65) ? ((rssi >= -50) ? 5 : 4)  : 3) : 2) : 1) : 0);
        }

        @Override
        public String toString() {
            // linkType is not printed.
            return "PrinterAddress [shownName=" + this.shownName +
                    ", macAddress=" + this.macAddress +
                    ", addressType=" + this.addressType +
                    ", rssi=" + this.rssi +
                    "]";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            // The inherited comparison must succeed first, and only then are the extra fields
            // checked.
            if (!super.equals(o)) return false;
            try {
                if (o instanceof PrinterAddress) {
                    PrinterAddress other = (PrinterAddress) o;
                    // AddressType is switched on as an enum in toCode, so comparing with != checks
                    // that both refer to the same constant.
                    if (this.linkType != other.linkType) return false;
                    // A null rssi matches only a null rssi; otherwise the Integer values are
                    // compared with equals, not by reference.
                    if (null == this.rssi) {
                        if (null != other.rssi) return false;
                    } else {
                        if (null == other.rssi) return false;
                        if (!this.rssi.equals(other.rssi)) return false;
                    }
                    return true;
                } else if (o instanceof DeviceAddress) {
                    // A DeviceAddress that is not a PrinterAddress, or a String, is judged by
                    // super.equals alone, without comparing link type or rssi.
                    return true;
                } else if (o instanceof String) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Strict mode ignores link type and the exact rssi and requires only the same inherited
         * fields and the same level. For example, -60 and -55 both give level 4 and match.
         * Non-strict mode uses equals, which needs the same link type and the exact rssi. Strict
         * mode calls o.getRssiLevel(), so o must not be null there.
         */
        public boolean equalsAddress(PrinterAddress o, boolean strict) {
            if (strict) {
                return super.equals(o) && (getRssiLevel() == o.getRssiLevel());
            }
            return equals(o);
        }
    }

}
