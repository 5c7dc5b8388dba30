/*
 * Click handler for a font row's download button. It starts FontManager.downloadFont with the font
 * info of the item's status as it stands at click time.
 */
package com.syrovia.weida_label.menuitem;

import android.view.View;

import com.syrovia.weida_label.manager.FontManager;

class FontDownloadListener implements View.OnClickListener {
    final FontItem fontItem;

    FontDownloadListener(FontItem fontItem) {
        this.fontItem = fontItem;
    }

    @Override
    public void onClick(View v) {
        FontManager.downloadFont(fontItem.fontStatusInfo.fontInfo);
    }
}
