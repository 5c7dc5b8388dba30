/*
 * Error correction level property for QR codes, backed by an EccLevelMenu. apply marks the segment
 * at the current control's EccLevel ordinal, matching the menu's index-to-enum mapping in the
 * opposite direction.
 */
package com.syrovia.editor.label.property.qrcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/*
 * 纠错级别
 */
public class EccLevelProperty extends EditorProperty {

    public EccLevelProperty(ControlItemGroup group) {
        super(group);
        // The segment labels come from eccLevel_values and must line up one to one with
        // QRCodeControl.EccLevel.
        menuItem = new EccLevelMenu(this, LabelResourceIds.String.DzLabelEditor_eccLevel_prop_name, 0, LabelResourceIds.String.DzLabelEditor_eccLevel_values);
    }

    @Override
    public void apply(int itemId) {
        ((SegmentItemBase) menuItem).setSelectedIndex(((QRCodeControl) getControl()).getEccLevel().ordinal());
    }
}
