/*
 * Factory that creates a DateTimeControl for the type names "Time" and "Date". create requires the
 * creator context to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class DateTimeControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Time;Date";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new DateTimeControl((UnitConverter) creatorContext);
    }
}
