/*
 * Declares the operation that edits a control's text, plus a helper that runs it for several
 * content controls at once. The helper checks the targets, snapshots their current contents and
 * hands the first control to the renamer from its control collection, with a ContentRenameCallback
 * that spreads each change to all targets and can roll them back.
 */
package com.syrovia.editor.label.manager.picker;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.ControlPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容修改接口。
 */
public interface ContentRenamer {

    /**
     * 字符串替换回调。
     */
    public interface RenameCallback extends ControlPicker.PickCallback {
        /**
         * 字符串替换回调。
         *
         * @param tag 传递过来的tag值。
         */
        void applyInput(Object tag, String content);
    }

    /**
     * 修改指定控件的文本内容。
     */
    boolean renameContent(BaseControl control, String oldName, RenameCallback callback);

    /**
     * 内容修改辅助类。
     */
    static abstract class ContentRenameHelper {

        /**
         * 目标全部为内容控件时，统一修改它们的内容。
         */
        public static boolean canRenameAll(Iterable<?> targets) {
            if (targets == null) return false;

            List<ContentControl> files = DzArrayList.filter(targets, ContentControl.class);
            // Counting all targets against the filtered list rejects a mix: any non-content
            // control makes the counts differ and the method returns false without opening
            // anything.
            return (DzArrayList.count(targets) == files.size()) && renameAll(files);
        }

        /**
         * 统一修改列表中所有控件的内容。
         */
        public static boolean renameAll(List<ContentControl> files) {
            if (files == null || files.isEmpty()) return false;

            final IntValue       modified = new IntValue();
            final Map<ContentControl, String> originalNames = new HashMap<ContentControl, String>();
            for (ContentControl file : files) {
                // One control that is not editable as text stops the whole batch before any
                // content changes.
                if (!file.isEditableAsText()) return false;
                originalNames.put(file, file.getContent());
            }

            // The first control supplies both the renamer and the starting text; a missing control
            // collection returns false.
            final ContentRenamer renamer = files.get(0).getControlCollection();
            return renamer != null && renamer.renameContent(files.get(0), files.get(0).getContent(),
                    new ContentRenameCallback(files, modified, originalNames));
        }
    }
}
