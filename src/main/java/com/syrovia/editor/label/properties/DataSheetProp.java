/*
 * Data-sheet property that creates a DataSheetItem and, on apply, stores the control's data source
 * as the item's value. The item later reads that value as an ExcelLabelRef.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 数据表属性。
 */
public class DataSheetProp extends EditorProperty {

    /**
     * DataSheetProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public DataSheetProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup);
        menuItem = new DataSheetItem(this, LabelResourceIds.String.DzLabelEditor_dataSheet_prop_name);
    }

    @Override
    public void apply(int apply) {
        // The apply argument is unused, and the row is refreshed from getDataSource on each call.
        LabelControl control = (LabelControl) getControl();
        ((NameValueMenuItem) menuItem).setValue(control.getDataSource());
    }

}
