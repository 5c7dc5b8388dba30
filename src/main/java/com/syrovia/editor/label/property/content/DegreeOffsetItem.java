/*
 * Stepper row for a content control's degree offset. Each change is pushed to every selected
 * ContentControl, and zero is skipped in the direction of travel. Tapping the row opens a
 * signed-number input dialog seeded with the current value, and DegreeOffsetInputCallback
 * validates and stores the result.
 */
package com.syrovia.editor.label.property.content;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.StepperMenuItem;

class DegreeOffsetItem extends StepperMenuItem {
    final DegreeOffsetProp owner;

    DegreeOffsetItem(DegreeOffsetProp owner, Object name, int step, int minValue, int maxValue) {
        super(name, step, minValue, maxValue);

        this.owner = owner;
    }

    /**
     * Stepping up from -1 lands on 0 and is moved on to 1. Stepping down from 1 lands on 0 and is
     * moved on to -1. The corrected value is set back on the stepper so the shown value matches
     * what controls receive.
     */
    @Override
    protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        // 偏移量不能为0，跳过0
        if (newValue == 0) {
            if (oldValue < newValue)    newValue = 1;
            else    newValue = -1;
            setValue(newValue);
        }

        // Non-content controls in the selection are skipped.
        for (BaseControl control : owner.getControls()) {
            if (control instanceof ContentControl) {
                ((ContentControl)control).setDegreeOffset(newValue);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The same resource id serves as dialog title, config label and hint source.
        String hint = ResourceUtils.formatPleaseInput(LabelResourceIds.String.DzLabelEditor_degreeOffset_prop_name);
        InputDialog.InputDialogConfig config = new InputDialog.InputDialogConfig(
                LabelResourceIds.String.DzLabelEditor_degreeOffset_prop_name,
                getValue() + "",
                hint,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        InputDialog.show(view.getContext(), LabelResourceIds.String.DzLabelEditor_degreeOffset_prop_name,
                hint, config, new DegreeOffsetInputCallback(this));
    }
}
