/*
 * A picker callback that sets the picked font name on each FontControl among the property's
 * controls. Clearing the pick changes nothing.
 */
package com.syrovia.editor.label.font;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.manager.ControlPicker;

class FontSelectListener implements ControlPicker.PickCallback {

    final FontNameMenu owner;

    FontSelectListener(FontNameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(Object sender, Object value) {
        for (BaseControl ctl : owner.owner.getControls()) {
            if (ctl instanceof FontControl) {
                ((FontControl)ctl).setFontName((String)value);
            }
        }
    }

    @Override
    public void onCleared(Object sender) {
    }
}
