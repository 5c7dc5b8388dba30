/*
 * Property row for the barcode symbology. apply shows the first control's type, and
 * BarcodeTypeMenu handles picking a new one.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.CheckedTextItem;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueMenuItem;

public class BarcodeTypeProperty extends EditorProperty {
    public BarcodeTypeProperty(ControlItemGroup group) {
        super(group);
        menuItem = new BarcodeTypeMenu(this, LabelResourceIds.String.DzLabelEditor_barcodeType_prop_name);
    }

    @Override
    public void apply(int flags) {
        ((NameValueMenuItem) menuItem).setValue(((BarcodeControl) getControl()).getBarcodeType());
    }

    /**
     * The row label is the type's toString and the row data is the type itself; indexOfData and
     * BarcodeTypeListener both match on that data.
     */
    protected static void addBarcodeTypeItem(ItemsBuilder builder, BarcodeControl.BarcodeType type) {
        CheckedTextItem item = new CheckedTextItem(type.toString());
        item.setData(type);
        builder.addItem(item);
    }
}
