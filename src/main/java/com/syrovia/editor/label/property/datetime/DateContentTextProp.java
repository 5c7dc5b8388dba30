/*
 * Content-text property for date controls. It keeps all ContentTextProp behaviour unchanged and
 * only adds the Markable interface.
 */
package com.syrovia.editor.label.property.datetime;

import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.Markable;
import com.syrovia.editor.label.property.content.ContentTextProp;

public class DateContentTextProp extends ContentTextProp implements Markable {
    public DateContentTextProp(ControlItemGroup container) {
        super(container);
    }
}
