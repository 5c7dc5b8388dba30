/*
 * Dash gap length property for line controls. currentValue reads the gap from the current control.
 * A click on the value opens an input dialog prefilled from the menu item, and its
 * DashGapInputListener checks the entry and writes it back.
 */
package com.syrovia.editor.label.property.line;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LineControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/*
 * 虚线间隔
 */
public class DashGapProperty extends LengthProperty {

    public DashGapProperty(ControlItemGroup group) {
        super(group, LabelResourceIds.String.DzLabelEditor_dashGap_prop_name);
    }

    @Override
    public float currentValue() {
        // The cast is unchecked, so the current control must be a LineControl or this throws
        // ClassCastException.
        return ((LineControl) getControl()).getDashGap();
    }

    @Override
    public void onValueClicked(View view) {
        // The prefill comes from the menu item's stored length formatted by formatSimple, not from
        // a fresh read of the control.
        String valueText = ((LengthItem) menuItem).getLength().formatSimple();
        // The input type allows digits with a decimal point, so values such as 2.5 can be typed.
        InputDialog.show(view.getContext(), LabelResourceIds.String.DzLabelEditor_dashGap_prop_name, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(LabelResourceIds.String.DzLabelEditor_dashGap_prop_name, valueText, ResourceUtils.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_dashGap_prop_name), EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL),
                new DashGapInputListener(this));
    }
}
