/*
 * Builds the property menu for the current selection. It gathers the selected controls, lets the
 * first one fill groups of properties, and, when there are several controls, keeps only the
 * properties that every other control also produces. Comparison menus come from the protected
 * constructor, each with a different control moved to the front, and their property classes are
 * matched against this menu's. buildMenu turns the resulting groups into one ItemsAdapter, and
 * applyFlags forwards refresh requests to each group.
 */
package com.syrovia.editor.label.menu;

import com.syrovia.editor.ChildListBase;
import com.syrovia.editor.EditorRegistry;
import com.syrovia.editor.marker.EditorMarker;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.EditorContext;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签属性设置菜单管理
 *
 */
public class ControlPropertyMenu implements EditorMarker {
    public final List<BaseControl> controls;
    public final List<ControlItemGroup> groups;

    public ControlPropertyMenu(EditorContext context) {
        if(context == null || context.getSelectionManager() == null) {
            throw new InvalidParameterException();
        }

        controls = new ArrayList<BaseControl>();
        groups = new ArrayList<ControlItemGroup>();

        // children may hold objects of other types; only BaseControl instances are kept.
        ChildListBase children = context.getSelectionManager().getControls();
        //多选时加入所有选中的控件，否则只加入当前控件
        if(children == null || children.isEmpty()) {
            controls.add(context.getSelectedControl());
        } else {
            for(Object item : children) {
                if(item instanceof BaseControl) {
                    controls.add((BaseControl) item);
                }
            }
        }

        // If the selection holds only non-BaseControl objects, or the fallback selected control is
        // null, there is no first control and construction fails.
        BaseControl baseControl = controls.size() > 0 ? controls.get(0) : null;
        if (baseControl == null) {
            throw new InvalidParameterException();
        }

        buildGroups();
    }

    /**
     * Copies the list and moves exclude to the front, so exclude becomes controls.get(0) and the
     * groups created here read their values from it; removing it first avoids a duplicate entry.
     */
    protected ControlPropertyMenu(List<BaseControl> controls, BaseControl exclude) {
        this.controls = new ArrayList<BaseControl>();
        this.controls.addAll(controls);
        this.controls.remove(exclude);
        this.controls.add(0, exclude);

        this.groups = new ArrayList<ControlItemGroup>();
        // applyData receives this menu, which exposes createGroup and addGroup for building its
        // groups.
        exclude.applyData(this);
    }


    public ControlItemGroup createGroup(Object header) {
        // The new group shares this menu's controls list, so its first control is this menu's
        // first control.
        return new ControlItemGroup(controls, header);
    }

    public void addGroup(ControlItemGroup group) {
        // Null or empty groups are dropped, so buildMenu never emits a header and footer with
        // nothing between them.
        if(group != null && !group.items.isEmpty()) {
            groups.add(group);
        }
    }

    public ItemsAdapter buildMenu() {
        ItemsBuilder builder = new ItemsBuilder();
        // Unlike the default ControlItemGroup.buildMenu, every group's header and footer are
        // always included here.
        for(ControlItemGroup group : groups) {
            builder.addHeader(group.header);
            for(EditorProperty item : group.items) {
                builder.addItem(item.getMenuItem());
            }
            builder.addFooter(group.footer);
        }
        return builder.build();
    }

    public void applyFlags(int flags) {
        for(ControlItemGroup group : groups) {
            group.applyFlags(flags);
        }
    }

    protected void buildGroups() {
        controls.get(0).applyData(this);

        if(controls.size() > 1) {
            //有两个或以上控件时找到一致的属性
            for(int i = controls.size() - 1; i >= 1; i--) {
                retainSharedProperties(new ControlPropertyMenu(controls, controls.get(i)));
            }
            EditorRegistry.bindControls(controls, false, this);
        }

        for(ControlItemGroup group : groups) {
            // 2 masked with 0x1013 stays 2, so every remaining item refreshes and shows the first
            // control's current values.
            group.applyFlags(2);
        }
    }

    protected void retainSharedProperties(ControlPropertyMenu compare) {
        // Used as a set of exact property classes; because getClass is compared, a subclass does
        // not match its parent.
        HashMap<Class<?>, Boolean> comparePropMap = new HashMap<Class<?>, Boolean>();
        for(ControlItemGroup group : compare.groups) {
            for(EditorProperty item : group.items) {
                comparePropMap.put(item.getClass(), true);
            }
        }

        // Both loops run backwards so removing by index does not shift entries still to be
        // visited; a group left empty is removed as well.
        for(int i = groups.size() - 1; i >= 0; i--) {
            ControlItemGroup group = groups.get(i);
            for(int j = group.items.size() - 1; j >= 0; j--) {
                if(!comparePropMap.containsKey(group.items.get(j).getClass())) {
                    group.items.remove(j);
                }
            }
            if(group.items.size() <= 0) {
                groups.remove(i);
            }
        }
    }
}
