/*
 * Menu row that shows a label's data-file name and, when tapped, asks the control collection to
 * choose a data file for that label.
 */
package com.syrovia.editor.label.properties;

import android.text.TextUtils;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.menu.NameValueMenuItem;

class DataFileNameItem extends NameValueMenuItem {

    final DataFileNameProp owner;

    DataFileNameItem(DataFileNameProp owner, int nameId, int flags) {
        super(nameId, flags);
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        // An empty or null stored name is shown as the data-file "none" string; otherwise the base
        // class value is shown.
        return TextUtils.isEmpty((String) value) ? LabelResourceIds.String.DzLabelEditor_dataFile_none : super.getValue();
    }

    @Override
    public void onClick(View view) {
        // Makes the same selection call as the first button of DataFileMenu.
        LabelControl control = (LabelControl) owner.getControl();
        control.getControlCollection().selectDataFile(control, control.getDataFile(), null);
    }
}
