package com.syrovia.editor.label.property.content;

import android.text.TextUtils;

import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentItemBase;

import java.util.List;

/**
 * Content-type property for content controls. The constructor builds a segment row starting at
 * index 0, using the contentType value strings. apply shows the primary control's type by its enum
 * ordinal. applyContentType writes a type to a list of controls and warns once about the first
 * control whose content cannot serve as a degree value.
 */
public class ContentTypeProp extends EditorProperty {
    public ContentTypeProp(ControlItemGroup container) {
        super(container);

        menuItem = new ContentTypeItem(this, LabelResourceIds.String.DzLabelEditor_contentType_prop_name,
                0, LabelResourceIds.String.DzLabelEditor_contentType_values);
    }

    /**
     * Sets the type on each control in list order. Errors are only collected when switching to
     * Degree, and one toast is shown at most.
     */
    protected void applyContentType(List<ContentControl> contentList, ContentControl.ContentType contentType, IOSStyleView.OnChangeType type) {
        int errType = 0;
        for (ContentControl control : contentList) {
            control.setContentType(contentType);

            // When switching to Degree, remember the first error to show a tip:
            // 1 for empty content, 2 for invalid content
            if (contentType == ContentControl.ContentType.Degree && errType == 0) {
                if (TextUtils.isEmpty(control.getContent())) {
                    errType = 1;
                } else if (!control.isDegreeValid()) {
                    errType = 2;
                }
            }
        }

        // A single toast is shown for the whole batch, chosen by the first error found.
        if (errType != 0) {
            if (errType == 1)
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_content_cant_degree_e);
            else
                ToastUtils.makeToast(LabelResourceIds.String.DzLabelEditor_content_cant_degree_i);
        }
    }

    /**
     * Selects the segment whose index equals the primary control's content type ordinal. This
     * mirrors the mapping in ContentTypeItem.onValueChanged.
     */
    @Override
    public void apply(int formatFlag) {
        ContentControl control = (ContentControl) getControl();
        ((SegmentItemBase)menuItem).setSelectedIndex(control.getContentType().ordinal());
    }
}
