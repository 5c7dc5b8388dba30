/*
 * On OK, stores the returned data as the current label's data file and then forwards it to the
 * optional pick callback; on cancel, it only forwards the clear.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.view.DzActivity;

class EditorInputOkCallback extends DzActivity.ActivityCallback {
    final EditorActivity activity;
    private final ControlPicker.PickCallback callback;

    EditorInputOkCallback(EditorActivity activity, ControlPicker.PickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onOk(Activity activity, Object data) {
        super.onOk(activity, data);
        // The data must be a String or null, or the cast throws. It is set before the callback
        // runs, so the callback already sees the updated label.
        this.activity.currentLabel().setDataFile((String) data);
        if (callback != null) {
            callback.onPicked(activity, data);
        }
    }

    @Override
    public void onCancel(Activity activity) {
        super.onCancel(activity);
        if (callback != null) {
            callback.onCleared(activity);
        }
    }

};
