/*
 * Adds a picked logo as a new logo control on the current label, loading the image from the logo's
 * string form. A logo whose image loads as null is not added, and clearing the pick is ignored.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.label.control.LogoControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.weida_label.model.Logo;

class LogoSelectCallback implements ControlPicker.PickCallback {
    final EditorActivity activity;

    LogoSelectCallback(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(Object key, Object value) {
        Logo.LogoInfo logoInfo = (Logo.LogoInfo) value;
        LogoControl logo = new LogoControl(activity.currentLabel().getManager());
        PreviewImage bitmap = logo.loadImage(logoInfo.toString());
        if (bitmap != null) {
            logo.setContent(bitmap);
            // Flag 1 on the logo sets the second argument: a logo without flag 1 passes true, and
            // one with it passes false.
            activity.addControl(logo, !logoInfo.hasFlag(1));
        }
    }

    @Override
    public void onCleared(Object key) {
    };
}
