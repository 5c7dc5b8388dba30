/*
 * Segment row for the line type. Choosing segment index i applies LineControl.LineType.values()[i]
 * to every LineControl among the owner's controls, so the segment order must match the enum's
 * declaration order.
 */
package com.syrovia.editor.label.property.line;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

class LineTypeMenu extends SegmentMenuItem {
    final LineTypeProperty owner;

    LineTypeMenu(LineTypeProperty owner, Object nameObj, int itemLayoutId, Object segmentsObj) {
        super(nameObj, itemLayoutId, segmentsObj);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View v, int lastSelected, int index, IOSStyleView.OnChangeType how) {
        // An index beyond the enum's length would throw ArrayIndexOutOfBoundsException.
        for (BaseControl c : owner.getControls()) {
            if (c instanceof LineControl) {
                ((LineControl) c).setLineType(LineControl.LineType.values()[index]);
            }
        }
    }
}
