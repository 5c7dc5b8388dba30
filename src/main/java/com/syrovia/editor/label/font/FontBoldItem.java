/*
 * Shows a font control's bold flag as an on/off switch row; FontBoldSwitch writes user changes
 * back to the controls.
 */
package com.syrovia.editor.label.font;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

public class FontBoldItem extends EditorProperty {
    public FontBoldItem(ControlItemGroup group) {
        super(group);

        menuItem = new FontBoldSwitch(this, LabelResourceIds.String.DzLabelEditor_fontBold_prop_name, false);
    }

    /**
     * Syncs the switch to the current control. That control must be a FontControl, or the cast
     * throws ClassCastException.
     */
    @Override
    public void apply(int flags) {
        ((SwitchMenuItem)menuItem).setOn(((FontControl) getControl()).isFontBold());
    }
}
