/*
 * Builds the tile switch row for images, which starts off. apply sets it from the isTile value of
 * the control from getControl, so the switch follows that control each time apply runs.
 */
package com.syrovia.editor.label.property.image;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SwitchMenuItem;

/**
 * 图片平铺
 */
public class TileProperty extends EditorProperty {

	public TileProperty(ControlItemGroup list) {
		super(list);
		
		menuItem = new TileMenu(this, LabelResourceIds.String.DzLabelEditor_isTile_prop_name, false);
	}

	@Override
	public void apply(int flags) {
		((SwitchMenuItem) menuItem).setOn(((ImageControl) getControl()).isTile());
	}

}
