/*
 * A size-picker callback. The picked value is parsed as an index into FontSizes.FONT_SIZES, that
 * preset's point size is shown on the menu, and its height in mm is set on each font control. A
 * null parse result, a negative parse result and clearing the pick are all ignored.
 */
package com.syrovia.editor.label.font;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.utils.FontSizes;

class FontSizeSelectListener implements ControlPicker.PickCallback {

    final FontSizeItem.FontSizeMenu owner;

    FontSizeSelectListener(FontSizeItem.FontSizeMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(Object sender, Object value) {
        final IntValue size = IntValue.parse(value);
        if (null == size || size.value < 0)
            return;

        // The index is used as is, so it must be inside FONT_SIZES.
        final float sizeValue = FontSizes.FONT_SIZES[size.value].sizeValue;
        owner.setFontSize(sizeValue);
        final float height = FontControl.ptToMm(sizeValue);
        for (BaseControl ctl : owner.owner.getControls()) {
            if (ctl instanceof FontControl) {
                ((FontControl)ctl).setFontHeight(height);
            }
        }
    }

    @Override
    public void onCleared(Object sender) {
    }
}
