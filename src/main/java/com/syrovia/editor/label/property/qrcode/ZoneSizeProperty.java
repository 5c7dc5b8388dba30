/*
 * Zone size property for QR codes that owns a ZoneSizeMenu. apply selects the segment at the
 * current control's ZoneSize ordinal, the inverse of how ZoneSizeMenu turns an index into an enum
 * value.
 */
package com.syrovia.editor.label.property.qrcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/*
 * 二维码区域大小
 */
public class ZoneSizeProperty extends EditorProperty {

    public ZoneSizeProperty(ControlItemGroup group) {
        super(group);
        // The labels in zoneSize_values must match QRCodeControl.ZoneSize in count and order.
        menuItem = new ZoneSizeMenu(this, LabelResourceIds.String.DzLabelEditor_zoneSize_prop_name, 0, LabelResourceIds.String.DzLabelEditor_zoneSize_values);
    }

    @Override
    public void apply(int itemId) {
        ((SegmentItemBase) menuItem).setSelectedIndex(((QRCodeControl) getControl()).getZoneSize().ordinal());
    }
}
