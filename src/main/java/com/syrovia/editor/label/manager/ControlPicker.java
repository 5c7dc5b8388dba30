package com.syrovia.editor.label.manager;

import com.syrovia.editor.label.manager.picker.FontOperations;
import com.syrovia.editor.label.manager.picker.LabelNameChecker;

/**
 * picker 基类。
 */
public interface ControlPicker extends FontOperations, LabelNameChecker {

    /**
     * 回调。
     */
    public interface PickCallback {
        /**
         * 选择完成事件。
         *
         * @param tag 传递过来的tag值。
         * @param o   传递过来的参数值。
         */
        void onPicked(Object tag, Object o);

        /**
         * 选择取消事件。
         *
         * @param tag 传递过来的tag值。
         */
        void onCleared(Object tag);
    }
}
