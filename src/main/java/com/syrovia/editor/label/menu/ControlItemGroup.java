/*
 * Groups the property rows that edit one set of controls, with an optional header and footer, and
 * turns them into menu items. Each EditorProperty registers itself here through addItem while it
 * is being constructed. buildMenu reads each item's menu item in insertion order, and applyFlags
 * asks items to refresh themselves. The first control in the list is the one that properties read
 * their current values from.
 */
package com.syrovia.editor.label.menu;

import com.syrovia.common.DzArrayList;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ControlItemGroup {
    public final List<EditorProperty> items = new ArrayList<EditorProperty>();
    /**
     * Subset of items whose class implements Markable; applyFlags refreshes only these when the
     * masked flags equal 1.
     */
    public final List<EditorProperty> expandableItems = new ArrayList<EditorProperty>();
    public final BaseControl control;
    public final List<BaseControl> controls;
    public Object header;
    public Object footer;

    public ControlItemGroup(List<BaseControl> controls, Object header, Object footer) {
        // A null or empty list throws, so control is never taken from an empty list.
        if(controls == null || controls.size() <= 0) {
            throw new InvalidParameterException();
        }
        // The list is kept by reference, not copied, so groups made by
        // ControlPropertyMenu.createGroup share that menu's list.
        this.control = controls.get(0);
        this.controls = controls;
        this.header = header;
        this.footer = footer;
    }

    public ControlItemGroup(BaseControl control) {
        this(singletonList(control), null, null);
    }

    public ControlItemGroup(List<BaseControl> controls, Object header) {
        this(controls, header, null);
    }

    /**
     * 增加一个控件属性单元
     */
    public void addItem(EditorProperty item) {
        items.add(item);

        if(item instanceof Markable) {
            expandableItems.add(item);
        }
    }

    public ItemsAdapter buildMenu() {
        return buildMenu(false);
    }

    /**
     * Header and footer are added only when isInclude is true; the no-argument overload leaves
     * them out.
     */
    public ItemsAdapter buildMenu(boolean isInclude) {
        ItemsBuilder builder = new ItemsBuilder();
        if (isInclude) builder.addHeader(header);
        for(EditorProperty item : items) {
            builder.addItem(item.getMenuItem());
        }
        if (isInclude) builder.addFooter(footer);
        return builder.build();
    }

    public void applyFlags(int flags) {
        // Only the bits of 0x1013 are examined. A result of 0 refreshes nothing, exactly 1
        // refreshes only expandableItems, and anything else refreshes every item. For example,
        // flags 2 gives 2 and reaches the default branch, and 0x1001 gives 0x1001, which also
        // refreshes all items.
        switch(flags & 0x1013) {
            case 0:
                break;
            case 1:
                for(EditorProperty item : expandableItems) {
                    item.apply(flags);
                }
                break;
            default:
                for (EditorProperty item : items) {
                    item.apply(flags);
                }
                break;
        }
    }

    public <T extends BaseControl> List<T> getControls(Class<T> cls) {
        return DzArrayList.filter(controls, cls);
    }

    /**
     * Builds a mutable one-element list so that the single-control constructor passes the
     * non-empty check.
     */
    protected static List<BaseControl> singletonList(BaseControl control) {
        List<BaseControl> baseControls = new ArrayList<BaseControl>();
        baseControls.add(control);
        return baseControls;
    }
}
