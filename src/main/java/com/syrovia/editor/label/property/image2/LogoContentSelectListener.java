/*
 * Receives the picker's result for the logo content menu. It loads an image from the picked
 * object's text form and, when loading succeeds, sets that image as content on every ImageControl
 * among the owning property's controls.
 */
package com.syrovia.editor.label.property.image2;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;

class LogoContentSelectListener implements ControlPicker.PickCallback {
    final LogoContentMenu owner;
    LogoContentSelectListener(LogoContentMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onPicked(Object key, Object object) {
        PreviewImage previewImage = owner.owner.getControl().loadImage(object.toString());
        // A failed load returns early and leaves all controls unchanged.
        if (previewImage == null) return;

        // Controls of other types in the group are skipped.
        for (BaseControl c : owner.owner.getControls()) {
            if (c instanceof ImageControl) {
                ((ImageControl) c).setContent(previewImage);
            }

        }
    }

    /**
     * Clearing the pick does nothing, so existing content stays in place.
     */
    @Override
    public void onCleared(Object key) {
    }
}
