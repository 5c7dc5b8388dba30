/*
 * Applies a picked sheet name to each label control in the property's list. It looks the name up
 * in that control's own workbook and stores a new reference built from the old one and the found
 * sheet. Clearing is a no-op.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.excel.DzExcel;

import java.util.List;

class DataSheetSelectListener implements ControlPicker.PickCallback {

    final DataSheetItem owner;

    DataSheetSelectListener(DataSheetItem owner) {
        this.owner = owner;
    }

    @Override
    public void onCleared(Object data) {
    }

    @Override
    public void onPicked(Object data, Object extraData) {
        List<BaseControl> controls = owner.owner.getControls();
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ExcelLabelRef rawData = ((LabelControl) control).getDataSource();
                // Labels without a data source are left untouched.
                if (null != rawData) {
                    // extraData is cast to String, so the picker must deliver the sheet name
                    // there. A label whose workbook has no sheet of that name is skipped and keeps
                    // its old sheet.
                    DzExcel.DzSheet sheet = rawData.excel.getSheet((String) extraData);
                    if (null == sheet) {
                        continue;
                    }
                    ((LabelControl) control).setDataSheet(new ExcelLabelRef(rawData, sheet));
                }
            }
        }
    }
}
