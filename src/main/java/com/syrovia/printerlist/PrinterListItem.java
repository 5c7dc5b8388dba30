/*
 * Abstract list entry that renders one DzPrinterInfo into the printer item layout; subclasses
 * supply only the signal strength through getRssi. createView inflates the layout when no view is
 * given for reuse. It then fills the name, the optional address type and signal icon, the address,
 * and, for connected entries, the time, type and version rows. The static showAddressType and
 * showRssi flags are shared by every item and decide whether those two views are shown.
 */
package com.syrovia.printerlist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.data.PrinterTypes;
import com.syrovia.printer.PrinterDevice;
import com.syrovia.printer.Resources2;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.Item;

/**
 * 打印机列表显示项
 */
@SuppressLint("InflateParams")
public abstract class PrinterListItem extends Item {
    /**
     * Must be non-null, because the constructor reads its shown name to pass to the superclass.
     */
    public final DzPrinterInfo printerInfo;

    public PrinterListItem(DzPrinterInfo printerInfo) {
        super(null, printerInfo.getShownName());
        this.printerInfo = printerInfo;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    /**
     * May return null; the value is passed unchanged to PrinterDevice.PrinterAddress.rssiToLevel.
     */
    protected abstract Integer getRssi();

    public static boolean showAddressType = false;
    public static boolean showRssi = false;
    /**
     * Indexed by rssiToLevel(...) + 1, so slot 0, holding 0, serves a level of -1, and slots 1 to
     * 6 serve levels 0 to 5.
     */
    public static final int[] rssiIcons = {
            0,
            Resources2.Drawables.printer_rssi_0,
            Resources2.Drawables.printer_rssi_1,
            Resources2.Drawables.printer_rssi_2,
            Resources2.Drawables.printer_rssi_3,
            Resources2.Drawables.printer_rssi_4,
            Resources2.Drawables.printer_rssi_5,
    };

    @Override
    protected View createView(View v, ViewGroup container) {
        // A given view is reused as it is, so it must come from this same layout. Inflating with a
        // null parent leaves it unattached to the container.
        if (v == null) {
            LayoutInflater li = LayoutInflater.from(container.getContext());
            v = li.inflate(Resources2.Layouts.layout_item_printer, null);
        }

        TableRow trConnTime = (TableRow) v.findViewById(Resources2.ViewIds.tr_item_connect_time);
        TableRow trPrinterType = (TableRow) v.findViewById(Resources2.ViewIds.tr_item_printer_type);
        TableRow trSoftwareVersion = (TableRow) v.findViewById(Resources2.ViewIds.tr_item_printer_softversion);
        TableRow trHardwareVersion = (TableRow) v.findViewById(Resources2.ViewIds.tr_item_printer_hardversion);

        TextView txtName = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_name);
        TextView txtBtType = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_bttype);
        ImageView imgRssi = (ImageView) v.findViewById(Resources2.ViewIds.img_item_printer_rssi);
        TextView txtConnTime = (TextView) v.findViewById(Resources2.ViewIds.txt_item_connect_time);
        TextView txtPrinterType = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_type);
        TextView txtPrinterAddr = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_address);
        TextView txtSoftwareVersion = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_softversion);
        TextView txtHardwareVersion = (TextView) v.findViewById(Resources2.ViewIds.txt_item_printer_hardversion);

        // A view without the name field is not this layout, so null is returned instead of filling
        // it. Once the name field exists, the other views are used without null checks.
        if (txtName != null) {
            ViewUtils.setText(txtName, printerInfo.mDeviceName);

            if (showAddressType) {
                ViewUtils.setText(txtBtType, printerInfo.getAddressType());
                txtBtType.setVisibility(View.VISIBLE);
            } else {
                txtBtType.setVisibility(View.GONE);
            }

            if (showRssi) {
                Integer rssi = getRssi();
                // Example: a level of 2 from rssiToLevel selects rssiIcons[3]. Any result outside
                // -1 to 5 clears the image instead of indexing out of range.
                int level = PrinterDevice.PrinterAddress.rssiToLevel(rssi) + 1;
                if (level >= 0 && level < rssiIcons.length) {
                    ViewUtils.setImageContent(imgRssi, rssiIcons[level]);
                } else {
                    ViewUtils.setImageContent(imgRssi, (Object) null);
                }
                imgRssi.setVisibility(View.VISIBLE);
            } else {
                imgRssi.setVisibility(View.GONE);
            }

            ViewUtils.setText(txtPrinterAddr, printerInfo.mDeviceAddress);

            // Connection rows are shown only when isConnected holds. Otherwise they are hidden, so
            // a reused view does not keep another printer's values.
            if (printerInfo.isConnected()) {
                trConnTime.setVisibility(View.VISIBLE);
                ViewUtils.setText(txtConnTime, printerInfo.getShownConnectTime());
                trPrinterType.setVisibility(View.VISIBLE);
                ViewUtils.setText(txtPrinterType, PrinterTypes.mapPrinterType(printerInfo.mDeviceType));
                trSoftwareVersion.setVisibility(View.VISIBLE);
                ViewUtils.setText(txtSoftwareVersion, printerInfo.mSoftwareVersion);
                trHardwareVersion.setVisibility(View.VISIBLE);
                ViewUtils.setText(txtHardwareVersion, printerInfo.mHardwareVersion);
            } else {
                trConnTime.setVisibility(View.GONE);
                trPrinterType.setVisibility(View.GONE);
                trSoftwareVersion.setVisibility(View.GONE);
                trHardwareVersion.setVisibility(View.GONE);
            }
        } else {
            v = null;
        }

        return v;
    }
}
