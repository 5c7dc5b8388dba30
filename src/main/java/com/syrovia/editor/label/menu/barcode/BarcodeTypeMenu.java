/*
 * Name/value row that shows the current barcode type; clicking it opens a list picker of types
 * grouped into three sections. BarcodeTypeProperty.apply sets the shown value, and the list rows
 * come from BarcodeTypeProperty.addBarcodeTypeItem. The picker's answer goes to a
 * BarcodeTypeListener that holds the same row list. Row order therefore ties together the
 * preselected index and the index the listener receives.
 */
package com.syrovia.editor.label.menu.barcode;

import android.view.View;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.manager.picker.ListSelector;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueMenuItem;

import java.util.List;

class BarcodeTypeMenu extends NameValueMenuItem {
    final BarcodeTypeProperty owner;
    BarcodeTypeMenu(BarcodeTypeProperty owner, int name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Casts the stored value, which BarcodeTypeProperty.apply sets to a BarcodeType.
     */
    public BarcodeControl.BarcodeType getBarcodeType() {
        return (BarcodeControl.BarcodeType) value;
    }

    @Override
    public void onClick(View itemView) {
        //显示条码类型选择列表
        ItemsBuilder builder = new ItemsBuilder();
        // Three sections follow, each opened with addHeader and closed with addFooter: three
        // general types, five commodity types and seven others.
        builder.addHeader(LabelResourceIds.String.DzLabelEditor_barcodeType_general);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.CODE128);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.CODE39);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.ITF25);
        builder.addFooter();
        builder.addHeader(LabelResourceIds.String.DzLabelEditor_barcodeType_commodity);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.EAN13);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.EAN8);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.UPCA);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.UPCE);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.ISBN);
        builder.addFooter();
        builder.addHeader(LabelResourceIds.String.DzLabelEditor_barcodeType_others);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.CODABAR);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.CODE93);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.ECODE39);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.ITF14);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.ChinaPost);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.Matrix25);
        BarcodeTypeProperty.addBarcodeTypeItem(builder, BarcodeControl.BarcodeType.Industrial25);
        builder.addFooter();

        // The selector comes from the group's first control, which also serves as the picker's
        // target control.
        ListSelector listSelector = owner.getControl().getControlCollection();
        List<Item> items = builder.getItems();
        // Matches on item data, the BarcodeType set by addBarcodeTypeItem, so the current type is
        // preselected.
        int index = ItemsAdapter.indexOfData(items, getBarcodeType());
        // The listener receives the same items list, so the picked index resolves to the same row.
        listSelector.pickFromList(owner.getControl(), LabelResourceIds.String.DzLabelEditor_barcodeType_prop_name, items, index, new BarcodeTypeListener(this, items));
    }
}
