/*
 * Segmented control for a content control's content type. A new segment maps by ordinal to a
 * ContentType, and the change is applied to every selected ContentControl. Choosing Excel while
 * the document check fails shows a toast and opens the data-file picker instead.
 * ContentTypeCallback then finishes the switch or reverts the segment.
 */
package com.syrovia.editor.label.property.content;

import android.view.View;

import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentMenuItem;

import java.util.List;

class ContentTypeItem extends SegmentMenuItem {
    final ContentTypeProp owner;

    ContentTypeItem(ContentTypeProp owner, Object name, int index, Object values) {
        super(name, index, values);

        this.owner = owner;
    }

    @Override
    protected void onValueChanged(View view, int value, int selectedIndex, IOSStyleView.OnChangeType type) {
        // The segment index is used as an ordinal, so the segment order must match ContentType's
        // declaration order.
        ContentControl.ContentType contentType = ContentControl.ContentType.values()[selectedIndex];
        List<ContentControl> contentList = owner.getControlsOf(ContentControl.class);
        // With no content controls selected there is nothing to change, so the call returns early.
        if (contentList == null || contentList.isEmpty()) return;

        if (contentType == ContentControl.ContentType.Excel) {
            // Only the first control's document is checked. All the listed controls are assumed to
            // share it.
            if (!contentList.get(0).getDocument().setModified(false)) {
                // 先选择Excel文档
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_select_dataFile_first);
                // The switch is deferred to the callback, so this method returns without applying
                // anything. The value argument is handed over as the index to restore if the user
                // backs out.
                contentList.get(0).getControlCollection().selectDataFile(contentList.get(0), null, new ContentTypeCallback(this, contentList, value));
                return;
            }
        }

        owner.applyContentType(contentList, contentType, type);
    }
}
