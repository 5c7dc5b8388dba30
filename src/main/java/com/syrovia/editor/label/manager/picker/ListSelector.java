package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker.PickCallback;

/**
 * 列表选择器接口。
 */
public interface ListSelector {

    /**
     * 从列表中选择。
     */
    boolean pickFromList(BaseControl control, Object title, Iterable<?> values, int selectedIndex, PickCallback callback);
}
