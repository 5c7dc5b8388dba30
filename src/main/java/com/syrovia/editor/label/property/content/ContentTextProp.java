/*
 * Keeps the content-text menu row in step with the selected controls. apply does two things. It
 * shows the row's end icon only when the whole selection can be edited as text. It then fills the
 * value from the primary control, choosing display text or raw content by content type.
 */
package com.syrovia.editor.label.property.content;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

public class ContentTextProp extends EditorProperty {
    public ContentTextProp(ControlItemGroup container) {
        super(container);

        menuItem = new ContentTextItem(this, LabelResourceIds.String.DzLabelEditor_content_prop_name);
    }

    @Override
    public void apply(int formatFlag) {
        // Stays true only if every selected control is a ContentControl that reports
        // isEditableAsText. One non-content control, or one read-only one, hides the icon.
        boolean canRename = true;
        for (BaseControl control : getControls()) {
            if (!(control instanceof ContentControl) || !((ContentControl)control).isEditableAsText()) {
                canRename = false;
                break;
            }
        }
        ((NameValueMenuItem)menuItem).setEndIconVisibility(canRename ? View.VISIBLE : View.INVISIBLE);

        // Only the primary control from getControl() supplies the shown value. The cast assumes it
        // is a ContentControl.
        ContentControl control = (ContentControl)getControl();
        switch (control.getContentType()) {
            // Excel-typed content shows getDisplayText instead of the raw content string.
            case Excel: {
                String content = control.getDisplayText();
                ((NameValueMenuItem)menuItem).setValue(content);
                break;
            }

            // Every other content type shows getContent unchanged.
            default:
                ((NameValueMenuItem)menuItem).setValue(control.getContent());
                break;
        }
    }
}
