/*
 * Segmented row for the gap type. When the selected segment changes, its index is mapped to a
 * LabelControl.GapType and written to each label control in the owning property's list.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

import java.util.List;

class GapTypeItem extends SegmentMenuItem {

    final GapTypeProp owner;

    GapTypeItem(GapTypeProp owner, Object nameId, int flags, Object segmentTexts) {
        super(nameId, flags, segmentTexts);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        List<BaseControl> controls = owner.getControls();
        for (BaseControl control : controls) {
            // The segment index is used directly as the enum ordinal, so segment order must match
            // GapType declaration order; for example, index 1 selects the second constant.
            if (control instanceof LabelControl) {
                ((LabelControl) control).setGapType(LabelControl.GapType.values()[newValue]);
            }
        }
    }

}
