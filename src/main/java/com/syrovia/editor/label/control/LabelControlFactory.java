/*
 * Factory that creates a LabelControl for the type names "LPAPI" and "LabelPrintAPI". create
 * requires the creator context to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class LabelControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "LPAPI;LabelPrintAPI";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new LabelControl((UnitConverter) creatorContext);
    }
}
