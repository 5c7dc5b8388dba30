package com.syrovia.editor.label.manager.picker;

import com.syrovia.editor.label.control.BaseControl;

/**
 * 标签名称检查接口。
 */
public interface LabelNameChecker {

    /**
     * 检查指定名称是否被当前标签使用中。
     */
    boolean isLabelNameUsed(BaseControl control, String name);
}
