/*
 * Factory that creates a RectangleControl for the type names "Rectangle", "Rect", "Circle" and
 * "Ellipse". create requires a UnitConverter creator context; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class RectangleControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Rectangle;Rect;Circle;Ellipse";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new RectangleControl((UnitConverter) creatorContext);
    }
}
