package com.syrovia.editor.label.control;

import com.syrovia.editor.marker.EditorMarker;
import com.syrovia.editor.descriptor.ControlClassBinder;

class ControlClassListener extends ControlClassBinder {
    ControlClassListener(Class clazz) {
        super(clazz);
    }

    @Override
    public void onClassRegistered(EditorMarker mark, Class<?> c) {

    }
}
