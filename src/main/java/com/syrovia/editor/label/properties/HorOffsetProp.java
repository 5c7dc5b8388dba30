/*
 * Horizontal offset property. currentValue reads the label's print offset, and readValue turns the
 * length into a display string tagged with a direction. Tapping the value opens a signed decimal
 * input dialog, and HorOffsetInputListener clamps and applies the result.
 */
package com.syrovia.editor.label.properties;

import android.text.InputType;
import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.LengthProperty;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 水平偏移属性。
 */
public class HorOffsetProp extends LengthProperty{

    /**
     * HorOffsetProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public HorOffsetProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup, LabelResourceIds.String.DzLabelEditor_horOffset_prop_name);
    }

    @Override
    public float currentValue() {
        return ((LabelControl) getControl()).getPrintHorOffset();
    }

    @Override
    public Object readValue(EditorLength value) {
        // A zero offset, as judged by isEqualTo, is shown as the "none" text instead of a
        // direction.
        if (value.isEqualTo(0.0F)) {
            return LabelResourceIds.String.str_none;
        }
        // Positive values get the right-offset text and negative values get the left-offset text.
        // Each is followed by a space and the value from formatWithMm.
        if (value.value > 0) {
            return ResourceUtils.getString2(LabelResourceIds.String.DzLabelEditor_horOffset_right) + " " + value.formatWithMm();
        } else {
            return ResourceUtils.getString2(LabelResourceIds.String.DzLabelEditor_horOffset_left) + " " + value.formatWithMm();
        }
    }

    @Override
    public void onValueClicked(View valueItem) {
        // The row's current length, formatted by formatSimple, prefills the dialog.
        EditorLength length = ((LengthItem) menuItem).getLength();
        String value = length.formatSimple();
        // Unlike the gap-length and height dialogs, this input type includes the signed flag, so
        // negative offsets, which readValue shows as leftward, can be typed.
        InputDialog.show(valueItem.getContext(),
                LabelResourceIds.String.DzLabelEditor_horOffset_prop_name, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(
                        LabelResourceIds.String.DzLabelEditor_horOffset_prop_name,
                        value,
                        ResourceUtils.formatPleaseInput(
                                LabelResourceIds.String.DzLabelEditor_horOffset_prop_name
                        ),
                        InputType.TYPE_CLASS_NUMBER
                                | InputType.TYPE_NUMBER_FLAG_SIGNED
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                ),
                new HorOffsetInputListener(this)
        );
    }

}
