/*
 * Menu row for a label's data sheet. It displays the sheet id of the stored ExcelLabelRef and,
 * when tapped, opens a sheet picker whose choice DataSheetSelectListener applies.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.picker.DataSourceOperations;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.view.menu.NameValueMenuItem;

class DataSheetItem extends NameValueMenuItem {

    final DataSheetProp owner;

    DataSheetItem(DataSheetProp owner, int nameId) {
        super(nameId);
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        ExcelLabelRef dataSheet = (ExcelLabelRef) value;
        // Shows the "none" text when there is no reference or the reference has no sheet;
        // otherwise it shows the sheet id.
        return null == dataSheet || null == dataSheet.sheet ? LabelResourceIds.String.str_none : dataSheet.sheet.sheetId;
    }

    @Override
    public void onClick(View view) {
        ExcelLabelRef dataSheet = (ExcelLabelRef) value;
        // The current sheet name, or null when no sheet is set, is passed to pickSheet together
        // with the control collection and the control.
        String sheetName = null != dataSheet && null != dataSheet.sheet ? dataSheet.sheet.sheetName : null;
        DataSourceOperations.DataSourceHelper.pickSheet(owner.getControl().getControlCollection(), owner.getControl(), sheetName,
                new DataSheetSelectListener(this));
    }
}
