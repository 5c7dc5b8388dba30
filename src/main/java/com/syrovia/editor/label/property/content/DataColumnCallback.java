/*
 * Receives the column chosen in the data-column picker. It writes that column number to every
 * ContentControl among the owning property's selected controls. If the picked data does not parse
 * as an IntValue, or the picker is cleared, nothing changes.
 */
package com.syrovia.editor.label.property.content;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.ControlPicker;

class DataColumnCallback implements ControlPicker.PickCallback {
    final DataColumnItem owner;

    DataColumnCallback(DataColumnItem owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(Object object, Object data) {
        // If the picked data does not parse, no control is touched.
        IntValue value = IntValue.parse(data);
        if (value != null) {
            // Controls that are not ContentControls are skipped, so a mixed selection is updated
            // in part.
            for (BaseControl control : owner.contentProp.getControls()) {
                if (control instanceof ContentControl) {
                    ((ContentControl)control).setDataColumn(value.value);
                }
            }
        }
    }

    @Override
    public void onCleared(Object object) { }
}
