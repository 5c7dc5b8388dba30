/*
 * Shows a font control's italic flag as an on/off switch row; FontItalicSwitch writes user changes
 * back to the controls.
 */
package com.syrovia.editor.label.font;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

public class FontItalicItem extends EditorProperty {
    public FontItalicItem(ControlItemGroup group) {
        super(group);

        menuItem = new FontItalicSwitch(this, LabelResourceIds.String.DzLabelEditor_fontItalic_prop_name, false);
    }

    /**
     * Syncs the switch to the current control. That control must be a FontControl, or the cast
     * throws ClassCastException.
     */
    @Override
    public void apply(int flags) {
        ((SwitchMenuItem)menuItem).setOn(((FontControl) getControl()).isFontItalic());
    }
}
