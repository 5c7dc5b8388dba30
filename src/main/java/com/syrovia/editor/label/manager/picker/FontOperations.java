/*
 * Declares font lookup and font selection for a control and adds a helper that opens a list picker
 * over the standard font sizes.
 */
package com.syrovia.editor.label.manager.picker;

import android.graphics.Typeface;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.utils.FontSizes;

import java.util.ArrayList;
import java.util.List;

/**
 * PickFont接口。
 */
public interface FontOperations {

    /**
     * 获取字体实体。
     */
    Typeface getFontTypeface(BaseControl control, String name);

    /**
     * 选择字体项。
     */
    boolean selectFont(BaseControl control, String name, PickCallback callback);

    /**
     * 字体大小辅助类。
     */
    static class FontSizeHelper {

        /**
         * 选择字体大小。
         */
        public static boolean pickFontSize(ListSelector listSelector, BaseControl control, float value, PickCallback callback) {
            if (listSelector == null || control == null) return false;

            List<String> sizes = new ArrayList<String>();
            for (FontSizes.FontSize fs : FontSizes.FONT_SIZES)
            {
                sizes.add(fs.toString());
            }

            // The preselected position comes from FontSizes.indexOfSize, and the callback is
            // passed on unwrapped, so it receives the picker's result directly rather than a
            // translated size, unlike the sheet and column pickers.
            return listSelector.pickFromList(control, LabelResourceIds.String.DzLabelEditor_fontSize_prop_name, sizes, FontSizes.indexOfSize(value), callback);
        }
    }
}
