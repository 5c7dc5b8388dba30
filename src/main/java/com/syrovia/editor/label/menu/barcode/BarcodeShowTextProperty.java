/*
 * Switch row that turns a barcode's text on or off through BarcodeShowTextSwitch, reading the
 * initial state from the first control.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

public class BarcodeShowTextProperty extends EditorProperty {
    public BarcodeShowTextProperty(ControlItemGroup group) {
        super(group);

        menuItem = new BarcodeShowTextSwitch(this, LabelResourceIds.String.DzLabelEditor_showText_prop_name, true);
    }

    @Override
    public void apply(int flags) {
        // Any nonzero text position reads as on; for example, position 1 shows the switch as on.
        int textPos = ((BarcodeControl) getControl()).getTextPosition();
        ((SwitchMenuItem) menuItem).setOn(textPos != 0);
    }
}
