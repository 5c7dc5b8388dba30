/*
 * Logo content property that owns a LogoContentMenu. apply copies the current image control's
 * content into that menu item as its value, so the row's text follows whatever image the control
 * holds.
 */
package com.syrovia.editor.label.property.image2;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

public class LogoContentProperty extends EditorProperty {

    public LogoContentProperty(ControlItemGroup group) {
        super(group);
        // The menu keeps this property as its owner so it can reach the control and its picker.
        menuItem = new LogoContentMenu(this, LabelResourceIds.String.DzLabelEditor_logoContent_prop_name);
    }

    @Override
    public void apply(int itemId) {
        ((NameValueMenuItem) menuItem).setValue(((ImageControl) getControl()).getContent());
    }
}
