/*
 * Segment row that converts the selected index into a text position and writes it to every barcode
 * control in its property's group.
 */
package com.syrovia.editor.label.menu.barcode;

import android.view.View;

import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

class BarcodeTextPositionChoice extends SegmentMenuItem {
    final BarcodeTextPositionProperty owner;

    BarcodeTextPositionChoice(BarcodeTextPositionProperty owner, Object name, int defaultIndex, Object menuResId) {
        super(name, defaultIndex, menuResId);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View itemView, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        // The lookup through positionValues maps indexes 0, 1 and 2 to positions 0, 1 and 2. An
        // index beyond the table's three entries throws ArrayIndexOutOfBoundsException before any
        // control changes.
        int textPosition = BarcodeTextPositionProperty.positionValues[newValue];
        for(BaseControl barcode : owner.getControls()) {
            if(barcode instanceof BarcodeControl) {
                ((BarcodeControl) barcode).setTextPosition(textPosition);
            }
        }
    }
}
