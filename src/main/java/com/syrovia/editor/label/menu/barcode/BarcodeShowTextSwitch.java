/*
 * Switch item that writes its state as a text position to every BarcodeControl in its property's
 * group.
 */
package com.syrovia.editor.label.menu.barcode;

import android.view.View;

import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class BarcodeShowTextSwitch extends SwitchMenuItem {
    final BarcodeShowTextProperty owner;
    BarcodeShowTextSwitch(BarcodeShowTextProperty owner, int name, boolean isOn) {
        super(name, isOn);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View itemView, boolean isExpand, IOSStyleView.OnChangeType type) {
        // On writes 2 and off writes 0, so a control at position 1 that is toggled off and then on
        // ends at 2, not 1; other control types are skipped.
        for(BaseControl barcode : owner.getControls()) {
            if(barcode instanceof BarcodeControl) {
                ((BarcodeControl) barcode).setTextPosition(isExpand ? 2 : 0);
            }
        }
    }
}
