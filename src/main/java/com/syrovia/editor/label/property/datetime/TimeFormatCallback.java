package com.syrovia.editor.label.property.datetime;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.manager.ControlPicker;

/**
 * Applies the format index chosen in TimeFormatItem's list. Index 0 becomes an empty string,
 * meaning no format. Any other index selects DateTimeControl.timeFormats at that index. The value
 * is shown on the row and written to every selected DateTimeControl, while unparsable or negative
 * data is ignored.
 */
class TimeFormatCallback implements ControlPicker.PickCallback {
    final TimeFormatItem owner;

    TimeFormatCallback(TimeFormatItem owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(Object object, Object data) {
        IntValue result = IntValue.parse(data);
        // A negative index means no valid choice, so nothing changes.
        if (result == null || result.value < 0) return;

        // Index 0 is the slot TimeFormatItem relabels as "none", so it is stored as an empty
        // string, not as the array entry.
        String value = result.value == 0 ? "" : DateTimeControl.timeFormats[result.value];
        owner.setValue(value);

        for (BaseControl control : owner.owner.getControls()) {
            if (control instanceof DateTimeControl) {
                ((DateTimeControl)control).setTimeFormat(value);
            }
        }
    }

    @Override
    public void onCleared(Object object) {
    }
}
