/*
 * Backs the two-button menu of the data-file property. The first button asks the label's control
 * collection to choose a data file for that label. The second button clears the data file on each
 * label control in the owner's control list.
 */
package com.syrovia.editor.label.properties;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.menu.ButtonsItem;

import java.util.List;

class DataFileMenu extends ButtonsItem {

    final DataFileProp owner;

    DataFileMenu(DataFileProp owner, List<Object> names) {
        super(names);
        this.owner = owner;
    }

    @Override
    protected void onButton1Click(View view) {
        // Passes the label and its current data file to selectDataFile, with null as the third
        // argument.
        LabelControl control = (LabelControl) owner.getControl();
        control.getControlCollection().selectDataFile(control, control.getDataFile(), null);
    }

    @Override
    protected void onButton2Click(View view) {
        List<BaseControl> controls = owner.getControls();
        // Controls that are not LabelControl are skipped, and each label's data file is set to
        // null.
        for (BaseControl control : controls) {
            if (control instanceof LabelControl) {
                ((LabelControl) control).setDataFile(null);
            }
        }
    }
}
