/*
 * Menu row for a content control's text. Tapping it passes the owning ContentTextProp's controls
 * to ContentRenameHelper.canRenameAll.
 */
package com.syrovia.editor.label.property.content;

import android.view.View;

import com.syrovia.editor.label.manager.picker.ContentRenamer.ContentRenameHelper;
import com.syrovia.view.menu.NameValueMenuItem;

class ContentTextItem extends NameValueMenuItem {
    /**
     * Owning property. onClick reads the current control selection from it.
     */
    final ContentTextProp contentProp;

    ContentTextItem(ContentTextProp contentProp, int name) {
        super(name);

        this.contentProp = contentProp;
    }

    @Override
    public void onClick(View view) {
        ContentRenameHelper.canRenameAll(contentProp.getControls());
    }
}
