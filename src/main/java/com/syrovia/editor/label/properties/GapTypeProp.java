/*
 * Gap-type property whose segment texts come from a string list resource. On apply, the selected
 * segment follows the ordinal of the control's current gap type.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 间隙类型属性。
 */
public class GapTypeProp extends EditorProperty{

    /**
     * GapTypeProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public GapTypeProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup);
        // Segment positions must line up with GapType ordinals, because both GapTypeItem and apply
        // convert between them by index.
        menuItem = new GapTypeItem(this, LabelResourceIds.String.dzp_label_gaptype,
                0, ResourceUtils.getStringList(LabelResourceIds.Id.GapType, 1));
    }

    @Override
    public void apply(int apply) {
        LabelControl control = ((LabelControl) getControl());
        ((SegmentItemBase) menuItem).setSelectedIndex(control.getGapType().ordinal());
    }
}
