/*
 * Factory registered for the type name "DzObject"; it returns an empty container regardless of
 * context.
 */
package com.syrovia.editor;

class PropertyContainerFactory implements XmlHelper.ObjectFactory {

    @Override
    public String getTypeName() {
        return "DzObject";
    }

    @Override
    public Object create(XmlHelper.CreatorContext context) {
        return new PropertyContainer();
    }
}
