/*
 * Pushes each edit in the editor's input box to the current input target, but only while the
 * editor reports an input control.
 */
package com.syrovia.weida_label.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 当输入控件中的内容发生变化时修改字段的内容<br>
 */
class EditorTextWatcher implements TextWatcher {
    final EditorActivity activity;

    EditorTextWatcher(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 输入框中的内容发生变化后的响应
        if (activity.hasInputControl()) {
            // The whole current text is passed on every change, not just the edited range.
            activity.inputCallback.applyInput(activity.inputTarget, s.toString());
        }
    }
}
