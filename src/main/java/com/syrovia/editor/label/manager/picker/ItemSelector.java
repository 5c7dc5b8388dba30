package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

/**
 * 项选择器接口。
 */
public interface ItemSelector {

    /**
     * 选择项。
     */
    boolean pick(BaseControl control, PickCallback callback);
}
