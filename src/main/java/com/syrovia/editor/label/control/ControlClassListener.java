/*
 * Binds a control class through ControlClassBinder and overrides build with an empty body, so
 * building for any marker and class does nothing here.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.marker.EditorMarker;
import com.syrovia.editor.EditorRegistry.ControlClassBinder;

class ControlClassListener extends ControlClassBinder {
    ControlClassListener(Class clazz) {
        super(clazz);
    }

    @Override
    public void build(EditorMarker mark, Class<?> c) {

    }
}
