/*
 * Data-column property for content controls. apply copies the primary control's column number into
 * the row as a boxed Integer. DataColumnItem.getValue casts it back and maps it to a sheet column
 * name.
 */
package com.syrovia.editor.label.property.content;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

public class DataColumnProp extends EditorProperty {
    public DataColumnProp(ControlItemGroup container) {
        super(container);

        menuItem = new DataColumnItem(this, LabelResourceIds.String.DzLabelEditor_dataColumn_prop_name);
    }

    @Override
    public void apply(int formatFlag) {
        ((NameValueMenuItem)menuItem).setValue(Integer.valueOf(((ContentControl)getControl()).getDataColumn()));
    }
}
