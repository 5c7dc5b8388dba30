/*
 * Data-file property whose menu has select and clear buttons, with clicks handled by DataFileMenu.
 * On apply it relabels button 1 and enables or disables button 2, depending on what
 * setModified(false) returns for the control.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.ButtonsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据文件属性
 */
public class DataFileProp extends EditorProperty{

    /**
     * DataFileProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public DataFileProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup);
        // Order matters: the first entry is the select text and the second is the clear text.
        // apply later overwrites slot 1 with either the change text or the select text.
        List<Object> names = new ArrayList<Object>();
        names.add(LabelResourceIds.String.DzLabelEditor_dataFile_select);
        names.add(LabelResourceIds.String.DzLabelEditor_dataFile_clear);
        menuItem = new DataFileMenu(this, names);
    }

    @Override
    public void apply(int apply) {
        // When setModified(false) returns true, button 1 shows the change text and button 2, which
        // DataFileMenu uses to clear, is enabled. Otherwise button 1 shows the select text and
        // button 2 is disabled.
        if (((LabelControl) getControl()).setModified(false)) {
            ((ButtonsItem) menuItem).setValue(1, LabelResourceIds.String.DzLabelEditor_dataFile_change);
            ((ButtonsItem) menuItem).setEnabled(2, true);
        } else {
            ((ButtonsItem) menuItem).setValue(1, LabelResourceIds.String.DzLabelEditor_dataFile_select);
            ((ButtonsItem) menuItem).setEnabled(2, false);
        }
    }
}
