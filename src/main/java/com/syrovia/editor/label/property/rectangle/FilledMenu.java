/*
 * Switch row for rectangle fill. Toggling it sets the filled flag to the switch's new value on
 * every RectangleControl among the owner's controls, and controls of other types are left alone.
 */
package com.syrovia.editor.label.property.rectangle;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class FilledMenu extends SwitchMenuItem {
    final FilledProperty owner;
    /**
     * onObj is the switch's starting state; FilledProperty passes false until apply reads the
     * control.
     */
    FilledMenu(FilledProperty owner, int nameObj, boolean onObj) {
        super(nameObj, onObj);
        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View v, boolean value, IOSStyleView.OnChangeType how) {
        for (BaseControl c : owner.getControls()) {
            if (c instanceof RectangleControl) {
                ((RectangleControl) c).setFilled(value);
            }
        }
    }
}
