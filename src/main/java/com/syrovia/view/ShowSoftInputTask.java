/*
 * Runnable that makes its view focusable, including in touch mode, and focuses it, moves an
 * EditText's cursor past its last character, then asks the input method service to show the
 * keyboard. A Throwable at any step is printed and swallowed, so the remaining steps are skipped.
 */
package com.syrovia.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowSoftInputTask implements Runnable {

	private final View view;

	ShowSoftInputTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.requestFocusFromTouch();
			if (view instanceof EditText) {
				EditText edt = (EditText) view;
				// 光标放置在输入框尾部
				edt.setSelection(edt.getText().length());
			}
			InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.showSoftInput(view, 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
