/*
 * Degree-offset property for content controls. Its stepper moves in steps of 1 between -10 and 10.
 * apply fits the primary control's stored offset into that range before showing it, so the stepper
 * never starts on an out-of-range or zero value.
 */
package com.syrovia.editor.label.property.content;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.StepperMenuItem;

public class DegreeOffsetProp extends EditorProperty {
    public DegreeOffsetProp(ControlItemGroup container) {
        super(container);

        menuItem = new DegreeOffsetItem(this,
                LabelResourceIds.String.DzLabelEditor_degreeOffset_prop_name,
                1, -10, 10);
    }

    @Override
    public void apply(int formatFlag) {
        ContentControl control = (ContentControl) getControl();
        int offset = control.getDegreeOffset();
        // 偏移量限制在-10到10之间，且不能为0
        if (offset > 10)    offset = 10;
        else if (offset < -10)  offset = -10;
        else if (offset == 0)   offset = 1;

        ((StepperMenuItem)menuItem).setValue(offset);
    }
}
