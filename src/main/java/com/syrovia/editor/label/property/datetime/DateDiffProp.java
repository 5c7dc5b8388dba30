/*
 * Date-difference property for date-time controls. It builds a stepper with step 0 and a range of
 * -9999 to 9999. apply shows the primary control's stored date difference as is, and DateDiffItem
 * maps it to text.
 */
package com.syrovia.editor.label.property.datetime;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.StepperMenuItem;

public class DateDiffProp extends EditorProperty {
    public DateDiffProp(ControlItemGroup container) {
        super(container);

        menuItem = new DateDiffItem(this, LabelResourceIds.String.DzLabelEditor_dateDiff_prop_name,
                0, -9999, 9999);
    }

    @Override
    public void apply(int formatFlag) {
        DateTimeControl control = (DateTimeControl) getControl();
        ((StepperMenuItem)menuItem).setValue(control.getDateDiff());
    }
}
