package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

/**
 * 字体选择器接口。
 */
public interface FontPicker {

    /**
     * 选择字体。
     */
    boolean pickFont(BaseControl control, PickCallback callback);
}
