/*
 * Copies text to the system clipboard, using ClipData on API 11 and above and the older setText
 * call below it. Any exception is printed and swallowed, so callers get no failure signal.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.syrovia.view.ContextUtils;

/**
 * @Description 本类的作用是：操作剪贴板的辅助类
 */
@SuppressWarnings("deprecation")
public abstract class ClipboardUtils {

	/**
	 * 保存一个字符串到剪贴板
	 *
	 * @param text 要保存的文本字符串。
	 */
    @SuppressLint("NewApi")
	public static void copyToClipboard(String text) {
		try {
			ClipboardManager cm = (ClipboardManager) ContextUtils.getFallbackContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (Build.VERSION.SDK_INT >= 11) {
				ClipData clipdata = ClipData.newPlainText("text", text);

				cm.setPrimaryClip(clipdata);
			} else {
				cm.setText(text);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
