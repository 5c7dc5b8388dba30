/*
 * Factory that creates a LogoControl for the type name "Logo". create requires the creator context
 * to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class LogoControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Logo";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new LogoControl((UnitConverter) creatorContext);
    }
}
