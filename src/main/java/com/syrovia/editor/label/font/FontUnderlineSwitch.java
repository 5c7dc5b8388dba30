/*
 * A switch row that writes its new on/off state to the underline flag of each FontControl among
 * the owning property's controls.
 */
package com.syrovia.editor.label.font;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitchMenuItem;

class FontUnderlineSwitch extends SwitchMenuItem {

    final FontUnderlineItem owner;

    FontUnderlineSwitch(FontUnderlineItem owner, int titleRes, boolean value) {
        super(titleRes, value);

        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View itemView, boolean on, IOSStyleView.OnChangeType mode) {
        // Other control types in a mixed selection are skipped, so only font controls change,
        // leaving the rest of the selection as it was.
        for (BaseControl ctl : owner.getControls()) {
            if (ctl instanceof FontControl) {
                ((FontControl)ctl).setFontUnderline(on);
            }
        }
    }
}
