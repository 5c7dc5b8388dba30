/*
 * Base for one editable property row. The constructor registers the row with its group, a subclass
 * assigns menuItem, and apply copies the control's state into that item.
 */
package com.syrovia.editor.label.menu;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.Item;

import java.util.List;

/**
 * 属性设置
 *
 */
public abstract class EditorProperty {
    public Item menuItem;
    public final ControlItemGroup group;

    public EditorProperty(ControlItemGroup group) {
        this.group = group;
        // Registration happens before the subclass constructor assigns menuItem, so menuItem is
        // still null during addItem.
        group.addItem(this);
    }

    /**
     * The group's first control, which apply implementations read from.
     */
    public BaseControl getControl() {
        return group.control;
    }

    public List<BaseControl> getControls() {
        return group.controls;
    }

    public <T extends BaseControl> List<T> getControlsOf(Class<T> cls) {
        return group.getControls(cls);
    }

    public Item getMenuItem() {
        return menuItem;
    }

    public abstract void apply(int flags);
}
