/*
 * Property row for barcode text alignment. BarcodeAlignmentChoice writes the selection to the
 * controls, and apply reads it back from the first control.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

public class BarcodeAlignmentProperty extends EditorProperty {
    public BarcodeAlignmentProperty(ControlItemGroup group) {
        super(group);
        menuItem = new BarcodeAlignmentChoice(this, LabelResourceIds.String.DzLabelEditor_textAlignment_prop_name, 0, LabelResourceIds.String.DzLabelEditor_horAlignment_values);
    }

    /**
     * Uses the alignment's ordinal as the segment index, the inverse of the values()[index] lookup
     * in BarcodeAlignmentChoice; the first control must be a BarcodeControl.
     */
    @Override
    public void apply(int flags) {
        ((SegmentItemBase) menuItem).setSelectedIndex(((BarcodeControl) getControl()).getTextAlignment().ordinal());
    }
}
