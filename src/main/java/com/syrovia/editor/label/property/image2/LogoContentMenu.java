/*
 * Menu row for an image control's logo content. It shows the resource file name of the chosen
 * image, or the none text when no image is set. A click opens the control picker with a
 * LogoContentSelectListener, which applies the picked image.
 */
package com.syrovia.editor.label.property.image2;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.view.menu.NameValueMenuItem;

class LogoContentMenu extends NameValueMenuItem {
    final LogoContentProperty owner;
    LogoContentMenu(LogoContentProperty owner, int nameObj) {
        super(nameObj);
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        // Any value that is not a PreviewImage, null included, falls through to the none text.
        if (value instanceof PreviewImage) {
            return owner.getControl().getResourceFileName((PreviewImage) value);
        }
        return LabelResourceIds.String.DzLabelEditor_imageContent_none;
    }

    @Override
    public void onClick(View v) {
        owner.getControl().getControlCollection().pick(owner.getControl(), new LogoContentSelectListener(this));
    }
}
