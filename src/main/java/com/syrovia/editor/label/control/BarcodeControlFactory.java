/*
 * Object factory that turns elements named by the type string "Barcode;Barcode1D" into a
 * BarcodeControl, casting the creation context to the UnitConverter the control requires.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.XmlHelper;
import com.syrovia.editor.label.manager.UnitConverter;

class BarcodeControlFactory implements XmlHelper.ObjectFactory {
    @Override
    public String getTypeName() {
        return "Barcode;Barcode1D";
    }

    @Override
    public Object create(XmlHelper.CreatorContext context) {
        return new BarcodeControl((UnitConverter) context);
    }
}
