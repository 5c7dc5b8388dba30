package com.syrovia.editor.label.property.datetime;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * Time-format property for date-time controls. apply copies the primary control's time format
 * string into the row. TimeFormatItem shows "none" for an empty string and builds the picker from
 * DateTimeControl.timeFormats.
 */
public class TimeFormatProp extends EditorProperty {
    public TimeFormatProp(ControlItemGroup container) {
        super(container);

        menuItem = new TimeFormatItem(this, LabelResourceIds.String.DzLabelEditor_timeFormat_prop_name);
    }

    @Override
    public void apply(int formatFlag) {
        DateTimeControl control = (DateTimeControl) getControl();
        ((NameValueMenuItem)menuItem).setValue(control.getTimeFormat());
    }
}
