/*
 * Stepper row for a date-time control's day offset. The value text is "none" for 0, a singular
 * phrase for 1 and -1, and a formatted count for anything else. A negative value uses the "before"
 * string with its magnitude, so -5 reads as before-5. Each change is written to every selected
 * DateTimeControl. Tapping the row does nothing beyond the stepper's own handling.
 */
package com.syrovia.editor.label.property.datetime;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

class DateDiffItem extends StepperMenuItem {
    final DateDiffProp owner;

    DateDiffItem(DateDiffProp owner, Object name, int step, int minValue, int maxValue) {
        super(name, step, minValue, maxValue);

        this.owner = owner;
    }

    @Override
    protected Object getValueText() {
        // The order matters. The ±1 cases must be tested before the general sign branches, or they
        // would use the plural formatted strings.
        if(value == 0)          return LabelResourceIds.String.str_none;
        else if (value == 1)    return LabelResourceIds.String.DzLabelEditor_dateDiff_after_1;
        else if (value == -1)   return LabelResourceIds.String.DzLabelEditor_dateDiff_before_1;
        else if (value > 0)     return ResourceUtils.getStringFormatted(LabelResourceIds.String.DzLabelEditor_dateDiff_after_n, value);
        else                    return ResourceUtils.getStringFormatted(LabelResourceIds.String.DzLabelEditor_dateDiff_before_n, -value);
    }

    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        // Controls that are not DateTimeControls are skipped.
        for (BaseControl control : owner.getControls()) {
            if (control instanceof DateTimeControl) {
                ((DateTimeControl)control).setDateDiff(newValue);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
}
