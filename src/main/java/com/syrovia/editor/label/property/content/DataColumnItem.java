/*
 * Menu row for the data column of a content control. It stores a 1-based column number and shows
 * the matching column name from the document's data-source sheet. Tapping it opens the column
 * picker, seeded with the primary control's current column, and applies the result through
 * DataColumnCallback.
 */
package com.syrovia.editor.label.property.content;

import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.picker.DataSourceOperations.DataSourceHelper;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.view.menu.NameValueMenuItem;

class DataColumnItem extends NameValueMenuItem {
    final DataColumnProp contentProp;

    DataColumnItem(DataColumnProp contentProp, int name) {
        super(name);

        this.contentProp = contentProp;
    }

    @Override
    protected Object getValue() {
        // Holds the Integer that DataColumnProp.apply sets. With three sheet columns, 3 shows
        // colNames[2] and 4 shows nothing.
        Integer id = (Integer)this.value;

        // Column names come from the document's data source, not from the control.
        ExcelLabelRef excelInfo = contentProp.getControl().getDocument().getDataSource();
        // Index 1 maps to colNames[0]; values of zero or below, past the end, or with no sheet
        // show nothing.
        return id == null || excelInfo == null || excelInfo.sheet == null || id <= 0 || id > excelInfo.sheet.colNames.size()
                ? null : excelInfo.sheet.colNames.get(id - 1);
    }

    @Override
    public void onClick(View view) {
        // A new callback is created per tap and reads the selection again when the pick arrives.
        DataColumnCallback callback = new DataColumnCallback(this);
        DataSourceHelper.pickColumn(contentProp.getControl().getControlCollection(), contentProp.getControl(),
                false, ((ContentControl)contentProp.getControl()).getDataColumn(), callback);
    }
}
