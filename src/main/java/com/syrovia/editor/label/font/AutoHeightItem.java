/*
 * Shows a font control's auto-height flag as an on/off switch row, and sets the footer hint of the
 * group the row belongs to; AutoHeightSwitch writes user changes back.
 */
package com.syrovia.editor.label.font;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

public class AutoHeightItem extends EditorProperty {
    public AutoHeightItem(ControlItemGroup group) {
        super(group);

        group.footer = LabelResourceIds.String.DzLabelEditor_autoHeight_footerHint;
        menuItem = new AutoHeightSwitch(this, LabelResourceIds.String.DzLabelEditor_autoHeight_prop_name, false);
    }

    /**
     * Syncs the switch to the current control. That control must be a FontControl, or the cast
     * throws ClassCastException.
     */
    @Override
    public void apply(int flags) {
        ((SwitchMenuItem)menuItem).setOn(((FontControl) getControl()).isAutoHeight());
    }
}
