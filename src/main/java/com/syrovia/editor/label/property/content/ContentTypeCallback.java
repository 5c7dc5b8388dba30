/*
 * Handles the result of the data-file picker that ContentTypeItem opens on switching to Excel. If
 * the document check passes after the pick, Excel is applied to all the listed controls through
 * ContentTypeProp. Otherwise, or if the picker is cleared, the segment reverts to the index stored
 * at construction.
 */
package com.syrovia.editor.label.property.content;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.view.ios.IOSStyleView;

import java.util.List;

class ContentTypeCallback implements ControlPicker.PickCallback {
    private final List<ContentControl> contentList;
    /**
     * Segment index to restore when no data file ends up chosen.
     */
    private final int position;
    final ContentTypeItem owner;

    ContentTypeCallback(ContentTypeItem owner, List<ContentControl> contentList, int position) {
        this.owner = owner;
        this.contentList = contentList;
        this.position = position;
    }

    @Override
    public void onPicked(Object object, Object data) {
        // Same document check ContentTypeItem runs before opening the picker. It is read again
        // here because it is only known after the user picks.
        if (contentList.get(0).getDocument().setModified(false)) {
            this.owner.owner.applyContentType(contentList, ContentControl.ContentType.Excel, IOSStyleView.OnChangeType.UIClick);
        } else {
            // 取消选择Excel文档
            owner.setSelectedIndex(position);
        }
    }

    /**
     * Clearing the picker counts as backing out, so the segment returns to the earlier index.
     */
    @Override
    public void onCleared(Object object) {
        // 取消选择Excel文档
        owner.setSelectedIndex(position);
    }
}
