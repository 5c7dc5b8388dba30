/*
 * Applies one text to every control in a batch rename and can undo it: applyInput pushes each
 * typed value to all controls and raises the shared modified flag, onPicked applies the final
 * value, and onCleared restores each control's content from the snapshot taken before the rename
 * when the flag is set.
 */
package com.syrovia.editor.label.manager.picker;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.ContentControl;

import java.util.List;
import java.util.Map;

/**
 * 批量修改内容时使用的回调。
 */
class ContentRenameCallback implements ContentRenamer.RenameCallback {

    private final List                  files;
    private final IntValue              modified;
    private final Map   originalNames;

    ContentRenameCallback(List files, IntValue modified,
                          Map originalNames) {
        this.files = files;
        this.modified = modified;
        this.originalNames = originalNames;
    }

    @Override
    public void onPicked(Object tag, Object o) {
        for (ContentControl file : (List<ContentControl>) files)
        {
            // The picked value is cast to String, so the picker must report the new content as a
            // string.
            file.setContent((String) o);
        }
    }

    @Override
    public void onCleared(Object tag) {
        // modified is only set by applyInput, so a cancel with no rename in between leaves the
        // contents unchanged.
        if (modified.value == 0) return;

        for (ContentControl file : (List<ContentControl>) files)
        {
            file.setContent((String) originalNames.get(file));
        }
    }

    @Override
    public void applyInput(Object tag, String content) {
        modified.value = 1;

        for (ContentControl file : (List<ContentControl>) files)
        {
            file.setContent(content);
        }
    }

}
