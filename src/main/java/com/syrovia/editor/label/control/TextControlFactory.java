/*
 * Factory that creates a TextControl for the type names "Text" and "String". create requires the
 * creator context to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class TextControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Text;String";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new TextControl((UnitConverter) creatorContext);
    }
}
