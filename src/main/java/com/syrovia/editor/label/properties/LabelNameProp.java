/*
 * Label-name property that owns a LabelNameItem and refreshes its value from getLabelName2 on
 * apply. It keeps an editable flag that the item reads and LabelNameInputListener sets.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 标签名称属性
 */
public class LabelNameProp extends EditorProperty{

    /**
     * When false, the name dialog opens empty; an accepted name switches it to true.
     */
    protected boolean editable;

    /**
     * LabelNameProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public LabelNameProp(ControlItemGroup controlItemGroup) {
        // The one-argument constructor defaults to editable.
        this(controlItemGroup, true);
    }

    /**
     * LabelNameProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     * @param editable 是否可编辑
     */
    public LabelNameProp(ControlItemGroup controlItemGroup, boolean editable) {
        super(controlItemGroup);
        this.editable = editable;
        // The item is created after editable is assigned, and it reads the flag only when clicked.
        menuItem = new LabelNameItem(this, LabelResourceIds.String.dzp_label_name);
    }

    @Override
    public void apply(int apply) {
        LabelControl control = (LabelControl) getControl();
        // The apply argument is ignored, and the row always shows getLabelName2 of the control
        // from getControl.
        String value = control.getLabelName2();
        ((NameValueMenuItem) menuItem).setValue(value);
    }

}
