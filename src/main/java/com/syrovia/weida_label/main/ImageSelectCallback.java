/*
 * Turns a picked image Uri into a new image control on the current label. Values of any other type
 * add nothing, an image that loads as null adds nothing, and clearing the pick is ignored.
 */
package com.syrovia.weida_label.main;

import android.net.Uri;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;

class ImageSelectCallback implements ControlPicker.PickCallback {
    final EditorActivity activity;

    ImageSelectCallback(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Object key, Object value) {
        if (value instanceof Uri) {
            ImageControl image = new ImageControl(activity.currentLabel().getManager());
            PreviewImage bitmap = image.loadImageFromUri((Uri) value);
            if (bitmap != null) {
                image.setContent(bitmap);
                activity.addControl(image);
            }
        }
    }

    @Override
    public void onCleared(Object key) { }
}
