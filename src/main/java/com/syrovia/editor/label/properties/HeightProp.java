/*
 * Label-height property built on LengthProperty. currentValue reads the label height, and tapping
 * the value opens a decimal input dialog handled by HeightInputListener. The editable flag decides
 * whether that dialog starts with the current height, and the listener sets the flag to true after
 * a value is accepted.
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
 * 高度属性。
 */
public class HeightProp extends LengthProperty{

    /**
     * When false, the dialog opens with no initial text; HeightInputListener sets it to true once
     * a value is accepted.
     */
    protected boolean editable;
    /**
     * HeightProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     */
    public HeightProp(ControlItemGroup controlItemGroup) {
        // The one-argument constructor starts editable.
        this(controlItemGroup, true);
    }

    /**
     * HeightProp的构造函数。
     *
     * @param controlItemGroup 控件属性组
     * @param editable 是否可编辑
     */
    public HeightProp(ControlItemGroup controlItemGroup, boolean editable) {
        super(controlItemGroup, LabelResourceIds.String.dzp_label_height);
        this.editable = editable;
    }

    @Override
    public float currentValue() {
        return ((LabelControl) getControl()).getLabelHeight();
    }

    @Override
    public void onValueClicked(View valueItem) {
        // A property that is not editable passes null as the initial text, so the user types the
        // height from scratch.
        String value = editable ? ((LengthItem) menuItem).getLength().formatSimple() : null;
        // The hint is built from the same 1 to 1000 range that HeightInputListener enforces, so
        // changing one range means changing the other.
        InputDialog.show(valueItem.getContext(),
                LabelResourceIds.String.dzp_label_height, EditorLength.lengthRangeHint(1, 1000),
                new InputDialog.InputDialogConfig(
                        LabelResourceIds.String.dzp_label_height,
                        value,
                        ResourceUtils.formatPleaseInput(
                                LabelResourceIds.String.dzp_label_height
                        ),
                        InputType.TYPE_CLASS_NUMBER
                                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                ),
                new HeightInputListener(this)
        );
    }

}
