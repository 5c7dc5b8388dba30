/*
 * Fill property for rectangles that owns a FilledMenu. apply turns the switch on or off to match
 * the current control's isFilled, so the row shows the control's real state.
 */
package com.syrovia.editor.label.property.rectangle;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/*
 * 填充
 */
public class FilledProperty extends EditorProperty {

    public FilledProperty(ControlItemGroup group) {
        super(group);
        // The switch is created off, and apply then sets it from the control.
        menuItem = new FilledMenu(this, LabelResourceIds.String.DzLabelEditor_filled_prop_name, false);
    }

    @Override
    public void apply(int itemId) {
        ((SwitchMenuItem) menuItem).setOn(((RectangleControl) getControl()).isFilled());
    }
}
