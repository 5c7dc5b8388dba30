package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

/**
 * 图片选择器接口。
 */
public interface FontPicker {

    /**
     * 选择图片。
     */
    boolean pickImage(BaseControl control, PickCallback callback);
}
