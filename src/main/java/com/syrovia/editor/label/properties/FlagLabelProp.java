/*
 * Flag-label property that builds a FlagLabelItem starting switched off. On apply it moves the
 * switch to match isFlagLabel of the control.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 标记标签属性。
 */
public class FlagLabelProp extends EditorProperty{

    /**
     * FlagLabelProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public FlagLabelProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup);
        menuItem = new FlagLabelItem(this, LabelResourceIds.String.DzLabelEditor_isFlagLabel_prop_name, false);
    }

    @Override
    public void apply(int apply) {
        // Only the control from getControl is read here, while FlagLabelItem writes to each label
        // control in getControls.
        LabelControl control = (LabelControl) getControl();
        ((SwitchMenuItem) menuItem).setOn(control.isFlagLabel());
    }
}
