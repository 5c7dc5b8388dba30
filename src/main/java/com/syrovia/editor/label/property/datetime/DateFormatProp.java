package com.syrovia.editor.label.property.datetime;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.DateTimeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * Date-format property for date-time controls. apply copies the primary control's format string
 * into the row. DateFormatItem shows "none" for an empty string and builds the picker from
 * DateTimeControl.dateFormats.
 */
public class DateFormatProp extends EditorProperty {
    public DateFormatProp(ControlItemGroup container) {
        super(container);

        menuItem = new DateFormatItem(this, LabelResourceIds.String.DzLabelEditor_dateFormat_prop_name);
    }

    @Override
    public void apply(int formatFlag) {
        DateTimeControl control = (DateTimeControl) getControl();
        ((NameValueMenuItem)menuItem).setValue(control.getDateFormat());
    }
}
