/*
 * A list confirm popup that reports the confirmed item's index, or a cancel, to a pick callback,
 * passing the editor activity as the key.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ListConfirmPopupView;

class EditorListDialogCallback extends ListConfirmPopupView {
    final EditorActivity activity;
    /**
     * Used without a null check, so it must be non-null by the time either event fires.
     */
    private final ControlPicker.PickCallback callback;

    EditorListDialogCallback(
            EditorActivity activity,
            DzActivity dzActivity,
            Object title, Iterable<?> items, int checkedResId,
            ControlPicker.PickCallback callback) {
        super(dzActivity, title, items, checkedResId);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemConfirmed(int index) {
        callback.onPicked(activity, index);
    }

    @Override
    public void onConfirmCancelled() {
        callback.onCleared(activity);
    }
}
