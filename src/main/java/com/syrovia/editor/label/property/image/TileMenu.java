/*
 * Switch row that turns tiling on or off for every ImageControl in getControls, skipping controls
 * of other types. TileProperty.apply sets the switch from the control returned by getControl.
 */
package com.syrovia.editor.label.property.image;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class TileMenu extends SwitchMenuItem {
    final TileProperty property;

    TileMenu(TileProperty property, int titleId, boolean on) {
        super(titleId, on);

        this.property = property;
    }

    @Override
    protected void onValueChanged(View view, boolean value, IOSStyleView.OnChangeType changeType) {
        for (BaseControl control : property.getControls()) {
            if (control instanceof ImageControl) {
                ((ImageControl) control).setTile(value);
            }
        }
    }
}
