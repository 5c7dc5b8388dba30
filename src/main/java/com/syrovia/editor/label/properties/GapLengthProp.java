/*
 * Gap-length property built on LengthProperty. currentValue reads the label's gap length. Tapping
 * the value opens a decimal number dialog prefilled with the row's current length, and
 * GapLengthInputListener validates and applies the result.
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
 * 间隙长度属性。
 */
public class GapLengthProp extends LengthProperty {

    /**
     * GapLengthProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public GapLengthProp(ControlItemGroup controlItemGroup) {
        super(controlItemGroup, LabelResourceIds.String.dzp_label_gaplength);
    }

    @Override
    public float currentValue() {
        return ((LabelControl) getControl()).getGapLength();
    }

    @Override
    public void onValueClicked(View valueItem) {
        // The row's stored length, formatted by formatSimple, becomes the dialog's initial text.
        EditorLength length = ((LengthItem) menuItem).getLength();
        String value = length.formatSimple();
        // The dialog uses the general millimetre hint resource. The input type allows decimals but
        // has no signed flag, so a minus sign cannot be typed, in line with the listener refusing
        // values below -0.01.
        InputDialog.show(valueItem.getContext(),
                LabelResourceIds.String.dzp_label_gaplength, LabelResourceIds.String.DzLabelEditor_general_hint_mm,
                new InputDialog.InputDialogConfig(
                        LabelResourceIds.String.dzp_label_gaplength,
                        value,
                        ResourceUtils.formatPleaseInput(
                                LabelResourceIds.String.dzp_label_gaplength
                        ),
                        InputType.TYPE_CLASS_NUMBER
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                ),
                new GapLengthInputListener(this)
        );
    }

}
