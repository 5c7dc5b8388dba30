/*
 * Forwards an activity's OK or cancel result to an optional pick callback, as onPicked with the
 * returned data or as onCleared, and does nothing when no callback was given.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.view.DzActivity;

class EditorDialogCallback extends DzActivity.ActivityCallback {
    final EditorActivity activity;
    /**
     * May be null, so both handlers check it before forwarding.
     */
    private final ControlPicker.PickCallback callback;

    EditorDialogCallback(EditorActivity activity, ControlPicker.PickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onOk(Activity activity, Object data) {
        if (callback != null) {
            callback.onPicked(activity, data);
        }
    }

    @Override
    public void onCancel(Activity activity) {
        if (callback != null) {
            callback.onCleared(activity);
        }
    }

};
