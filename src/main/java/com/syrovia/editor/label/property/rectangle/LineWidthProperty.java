/*
 * Line width length property for rectangle controls. currentValue reads the width from the current
 * control. A click on the value opens an input dialog prefilled from the menu item, and its
 * LineWidthInputListener checks the entry and applies it to the rectangles.
 */
package com.syrovia.editor.label.property.rectangle;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/*
 * 线条宽度
 */
public class LineWidthProperty extends LengthProperty {

    public LineWidthProperty(ControlItemGroup group) {
        super(group, LabelResourceIds.String.DzLabelEditor_lineWidth_prop_name);
    }

    @Override
    public float currentValue() {
        // The cast is unchecked, so the current control must be a RectangleControl or a
        // ClassCastException follows.
        return ((RectangleControl) getControl()).getLineWidth();
    }

    @Override
    public void onValueClicked(View view) {
        // The dialog starts from the menu item's stored length formatted by formatSimple, not from
        // a fresh read of the control.
        String valueText = ((LengthItem) menuItem).getLength().formatSimple();
        // The input type is numeric with a decimal flag, so values such as 1.2 can be typed.
        InputDialog.show(view.getContext(), LabelResourceIds.String.DzLabelEditor_lineWidth_prop_name, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(LabelResourceIds.String.DzLabelEditor_lineWidth_prop_name, valueText, ResourceUtils.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_lineWidth_prop_name), EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL),
                new LineWidthInputListener(this));
    }
}
