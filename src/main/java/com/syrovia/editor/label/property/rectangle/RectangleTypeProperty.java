/*
 * Rectangle type property that owns a RectangleTypeMenu. apply selects the segment at the current
 * control's RectangleType ordinal, the reverse of the menu's index-to-enum mapping.
 */
package com.syrovia.editor.label.property.rectangle;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/*
 * 矩形类型
 */
public class RectangleTypeProperty extends EditorProperty {

    public RectangleTypeProperty(ControlItemGroup group) {
        super(group);
        // The labels from rectangleType_values must match RectangleControl.RectangleType in count
        // and order.
        menuItem = new RectangleTypeMenu(this, LabelResourceIds.String.DzLabelEditor_rectangleType_prop_name, 0, LabelResourceIds.String.DzLabelEditor_rectangleType_values);
    }

    @Override
    public void apply(int itemId) {
        ((SegmentItemBase) menuItem).setSelectedIndex(((RectangleControl) getControl()).getRectangleType().ordinal());
    }
}
