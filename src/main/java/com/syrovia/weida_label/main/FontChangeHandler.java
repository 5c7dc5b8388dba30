/*
 * Turns font manager messages into list updates: what 1 reloads the whole font list, what 2
 * updates one font's status from the message object, and any other code is ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

import com.syrovia.weida_label.manager.FontManager;

/**
 * 字体操作消息处理类<br>
 */
class FontChangeHandler extends Handler {
    final FontListActivity fontList;

    FontChangeHandler(FontListActivity fontList) {
        this.fontList = fontList;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                fontList.loadFonts();
                break;

            case 2:
                fontList.updateFontStatus((FontManager.FontStatusInfo) message.obj);
                break;
        }
    }
}
