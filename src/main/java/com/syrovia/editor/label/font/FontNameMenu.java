/*
 * A font-name row whose click asks the current control's render manager to pick a font. The picker
 * starts from the control's current font name and passes the result to FontSelectListener.
 */
package com.syrovia.editor.label.font;

import android.view.View;

import com.syrovia.editor.label.control.FontControl;
import com.syrovia.view.menu.NameValueMenuItem;

class FontNameMenu extends NameValueMenuItem {

    final FontNameItem owner;

    FontNameMenu(FontNameItem owner, int titleRes) {
        super(titleRes);

        this.owner = owner;
    }

    @Override
    public void onClick(View itemView) {
        owner.getControl().getRenderManager().selectFont((FontControl) owner.getControl(),
                ((FontControl) owner.getControl()).getFontName(), new FontSelectListener(this));
    }
}
