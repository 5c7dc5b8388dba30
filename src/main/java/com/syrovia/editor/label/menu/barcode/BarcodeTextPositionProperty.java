/*
 * Property row for barcode text position. BarcodeTextPositionChoice writes the chosen position to
 * the controls, and apply selects the matching segment from the first control's current position.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

public class BarcodeTextPositionProperty extends EditorProperty {
    // 分段选项索引对应的文本位置
    protected static final int[] positionValues = new int[] {
            0,
            1,
            2
    };

    public BarcodeTextPositionProperty(ControlItemGroup group) {
        super(group);
        menuItem = new BarcodeTextPositionChoice(this, LabelResourceIds.String.DzLabelEditor_textPosition_prop_name, 0, LabelResourceIds.String.DzLabelEditor_textPosition_values);
    }

    @Override
    public void apply(int flags) {
        // Positions 0, 1 and 2 select the same-numbered segment, and any other value falls to the
        // default, index 2; for example, position 5 shows segment 2. Where the default label sits
        // in the switch does not affect matching.
        switch(((BarcodeControl) getControl()).getTextPosition()) {
            default:
                ((SegmentItemBase) menuItem).setSelectedIndex(2);
                break;
            case 0:
                ((SegmentItemBase) menuItem).setSelectedIndex(0);
                break;
            case 1:
                ((SegmentItemBase) menuItem).setSelectedIndex(1);
                break;
            case 2:
                ((SegmentItemBase) menuItem).setSelectedIndex(2);
                break;
        }
    }
}
