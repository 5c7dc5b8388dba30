/*
 * Receives the picker's result for the barcode type list and applies the chosen type to every
 * barcode control in the owning property's group.
 */
package com.syrovia.editor.label.menu.barcode;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.view.menu.Item;

import java.util.List;

class BarcodeTypeListener implements ControlPicker.PickCallback {
	final BarcodeTypeMenu owner;
	/**
	 * The same list the picker shows, headers and footers included, so the result index refers to
	 * its rows.
	 */
	private final List items;

	BarcodeTypeListener(BarcodeTypeMenu owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onPicked(Object control, Object result) {
		IntValue r = IntValue.parse(result);

		// A null parse, or an index outside 0 to size minus 1, means nothing usable was picked.
		if(r == null || r.value < 0 || r.value >= items.size()) {
			//未选择或取消时不处理
			return;
		}

		Object data = ((Item) items.get(r.value)).getData();
		// Rows whose data is not a BarcodeType are ignored.
		if(!(data instanceof BarcodeControl.BarcodeType)) {
			return;
		}
		BarcodeControl.BarcodeType barcodeType = (BarcodeControl.BarcodeType) data;
		// owner.owner is the BarcodeTypeProperty, whose group lists the selected controls.
		for(BaseControl barcode : owner.owner.getControls()) {
			if(barcode instanceof BarcodeControl) {
				((BarcodeControl) barcode).setBarcodeType(barcodeType);
			}
		}
	}

	@Override
	public void onCleared(Object control) {}
}
