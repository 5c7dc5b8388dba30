/*
 * Builds a DataFileNameItem for the data-file name row and, on apply, copies the control's current
 * data file into that row's value. The item then reads the value back through its getValue
 * override.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 数据文件名称属性。
 */
public class DataFileNameProp extends EditorProperty {

    /**
     * DataFileNameProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public DataFileNameProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup);
        // The value 4 is handed to NameValueMenuItem as its flags.
        menuItem = new DataFileNameItem(this, LabelResourceIds.String.DzLabelEditor_dataFile_prop_name, 4);
    }

    @Override
    public void apply(int apply) {
        // The apply argument is ignored, and the row mirrors getDataFile of the control returned
        // by getControl.
        LabelControl control = (LabelControl) getControl();
        ((NameValueMenuItem) menuItem).setValue(control.getDataFile());
    }

}
