/*
 * Factory that creates an ImageControl for the type names "Image" and "Photo". create requires the
 * creator context to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class ImageControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Image;Photo";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new ImageControl((UnitConverter) creatorContext);
    }
}
