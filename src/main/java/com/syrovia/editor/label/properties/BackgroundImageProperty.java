/*
 * Connects the background-image row to a LabelControl. The constructor builds the menu item, and
 * apply copies the control's current background into it so the row text follows the control.
 */
package com.syrovia.editor.label.properties;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 标签背景图片
 */
public class BackgroundImageProperty extends EditorProperty {

	public BackgroundImageProperty(ControlItemGroup list) {
		super(list);

		menuItem = new BackgroundImageMenu(this, LabelResourceIds.String.DzLabelEditor_background_prop_name, 4);
	}

	/**
	 * apply casts the control from getControl to LabelControl, so any other control type throws
	 * ClassCastException here.
	 */
	@Override
	public void apply(int flags) {
		((NameValueMenuItem) menuItem).setValue(((LabelControl) getControl()).getBackground());
	}

}
