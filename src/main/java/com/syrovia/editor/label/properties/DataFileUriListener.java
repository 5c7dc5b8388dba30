/*
 * Pick callback that turns a picked Uri into a preview image and sets it as the background of each
 * label control in the owning property's list. Clearing does nothing, and a pick whose extra data
 * is not a Uri is ignored.
 */
package com.syrovia.editor.label.properties;

import android.net.Uri;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;

import java.util.List;

class DataFileUriListener implements ControlPicker.PickCallback {

    final BackgroundImageMenu owner;

    DataFileUriListener(BackgroundImageMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onCleared(Object data) {
    }

    @Override
    public void onPicked(Object data, Object extraData) {
        if (extraData instanceof Uri) {
            // The image is loaded once through the control from getControl and then shared by all
            // label controls. A null result returns without changing any background.
            PreviewImage image = owner.property.getControl().loadImageFromUri((Uri) extraData);
            if (null == image) {
                return;
            }

            List<BaseControl> controls = owner.property.getControls();
            for (BaseControl control : controls) {
                if (control instanceof LabelControl) {
                    ((LabelControl) control).setBackground(image);
                }
            }
        }
    }
}
