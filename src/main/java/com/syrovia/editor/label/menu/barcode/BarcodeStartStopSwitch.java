/*
 * Switch item that copies its on/off state straight into setStartStopShown on each BarcodeControl
 * in its property's group.
 */
package com.syrovia.editor.label.menu.barcode;

import android.view.View;

import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class BarcodeStartStopSwitch extends SwitchMenuItem {
    final BarcodeStartStopProperty owner;
    BarcodeStartStopSwitch(BarcodeStartStopProperty owner, int name, boolean isOn) {
        super(name, isOn);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View itemView, boolean isExpand, IOSStyleView.OnChangeType type) {
        // The group's full control list is walked, so with several barcodes selected they all
        // change together; non-barcode controls are skipped.
        for(BaseControl barcode : owner.getControls()) {
            if(barcode instanceof BarcodeControl) {
                ((BarcodeControl) barcode).setStartStopShown(isExpand);
            }
        }
    }
}
