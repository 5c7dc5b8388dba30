/*
 * Group control built with both constructor arguments null, whose properties panel adds no groups
 * at all.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.label.menu.ControlPropertyMenu;

/**
 * 空控件
 */
public class NullControl extends GroupControl {

    /**
     * 空控件不需要处理
     *
     * @param menu 属性面板
     */
    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        // 空控件不需要处理
    }

    protected NullControl() {
        super(null, null);
    }

}
