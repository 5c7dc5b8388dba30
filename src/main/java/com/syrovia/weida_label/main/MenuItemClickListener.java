/*
 * List row for DataFileListActivity; tapping it hands the row's content back as the list screen's
 * result text and closes that screen.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.view.menu.NameValueMenuItem;

class MenuItemClickListener extends NameValueMenuItem {
    final DataFileListActivity activity;

    MenuItemClickListener(DataFileListActivity activity, Object objectName, Object objectValue, Object objectIcon, int height) {
        super(objectName, objectValue, objectIcon, height);
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		// The content must be a String here; the result text is set before finish, so it is in
		// place when the screen closes.
		activity.listActivity.setResultText((String)content);
		activity.listActivity.finish();
	}

}
