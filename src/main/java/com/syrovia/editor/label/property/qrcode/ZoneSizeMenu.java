/*
 * Segment row for the QR code zone size. Choosing index i sets QRCodeControl.ZoneSize.values()[i]
 * on every QRCodeControl among the owner's controls, so the segment order must follow the enum's
 * declaration order.
 */
package com.syrovia.editor.label.property.qrcode;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

class ZoneSizeMenu extends SegmentMenuItem {
    final ZoneSizeProperty owner;

    ZoneSizeMenu(ZoneSizeProperty owner, Object nameObj, int itemLayoutId, Object segmentsObj) {
        super(nameObj, itemLayoutId, segmentsObj);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View v, int lastSelected, int index, IOSStyleView.OnChangeType how) {
        // Other control types are ignored. An out-of-range index would throw
        // ArrayIndexOutOfBoundsException.
        for (BaseControl c : owner.getControls()) {
            if (c instanceof QRCodeControl) {
                ((QRCodeControl) c).setZoneSize(QRCodeControl.ZoneSize.values()[index]);
            }
        }
    }
}
