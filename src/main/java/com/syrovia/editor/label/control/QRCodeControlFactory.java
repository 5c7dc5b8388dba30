/*
 * Factory that creates a QRCodeControl for the type names "Qrcode" and "Barcode2D". create
 * requires the creator context to be a UnitConverter; otherwise the cast throws.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper.CreatorContext;
import com.syrovia.editor.XmlHelper.ObjectFactory;
import com.syrovia.editor.label.manager.UnitConverter;

class QRCodeControlFactory implements ObjectFactory {
    @Override
    public String getTypeName() {
        return "Qrcode;Barcode2D";
    }

    @Override
    public Object create(CreatorContext creatorContext) {
        return new QRCodeControl((UnitConverter) creatorContext);
    }
}
