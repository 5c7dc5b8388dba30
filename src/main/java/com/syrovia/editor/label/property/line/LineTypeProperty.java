/*
 * Line type property holding a LineTypeMenu built from the line type segment values. apply selects
 * the segment whose index equals the current control's LineType ordinal, which is the reverse of
 * the index-to-enum mapping in LineTypeMenu.
 */
package com.syrovia.editor.label.property.line;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/*
 * 线条类型
 */
public class LineTypeProperty extends EditorProperty {

    public LineTypeProperty(ControlItemGroup group) {
        super(group);
        // The segment labels come from the lineType_values resource, so their count and order must
        // match LineControl.LineType.
        menuItem = new LineTypeMenu(this, LabelResourceIds.String.DzLabelEditor_lineType_prop_name, 0, LabelResourceIds.String.DzLabelEditor_lineType_values);
    }

    @Override
    public void apply(int itemId) {
        ((SegmentItemBase) menuItem).setSelectedIndex(((LineControl) getControl()).getLineType().ordinal());
    }
}
