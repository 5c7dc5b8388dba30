/*
 * Factory that creates a LineControl for the type name "Line". create requires the creator context
 * to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class LineControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Line";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new LineControl((UnitConverter) creatorContext);
    }
}
