/*
 * Shows a font control's font name in a name/value row. Tapping the row opens a font picker
 * through FontNameMenu, and FontSelectListener applies the choice.
 */
package com.syrovia.editor.label.font;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

public class FontNameItem extends EditorProperty {
    public FontNameItem(ControlItemGroup group) {
        super(group);

        menuItem = new FontNameMenu(this, LabelResourceIds.String.DzLabelEditor_fontName_prop_name);
    }

    /**
     * Refreshes the shown name from the current control, which must be a FontControl.
     */
    @Override
    public void apply(int flags) {
        ((NameValueMenuItem)menuItem).setValue(((FontControl) getControl()).getFontName());
    }
}
