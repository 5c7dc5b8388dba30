/*
 * Secondary segment row for the rectangle type. Choosing segment index i sets
 * RectangleControl.RectangleType.values()[i] on every RectangleControl among the owner's controls,
 * so the segment labels must keep the enum's declaration order.
 */
package com.syrovia.editor.label.property.rectangle;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SecondarySegmentMenuItem;

class RectangleTypeMenu extends SecondarySegmentMenuItem {
    final RectangleTypeProperty owner;

    RectangleTypeMenu(RectangleTypeProperty owner, Object nameObj, int itemLayoutId, Object segmentsObj) {
        super(nameObj, itemLayoutId, segmentsObj);
        this.owner = owner;
    }

    @Override
    protected Object getValueText() {
        // Returns null where the other segment rows would give a value text.
        return null;
    }

    @Override
    protected void onValueChanged(View v, int lastSelected, int index, IOSStyleView.OnChangeType how) {
        // Other control types are skipped. An index beyond the enum's length would throw
        // ArrayIndexOutOfBoundsException.
        for (BaseControl c : owner.getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setRectangleType(RectangleControl.RectangleType.values()[index]);
            }
        }
    }
}
