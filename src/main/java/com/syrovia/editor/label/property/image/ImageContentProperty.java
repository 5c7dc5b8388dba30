/*
 * Connects the image-content row to an ImageControl. The constructor creates the menu item, and
 * apply copies that control's content into it so the row shows a file name or the none text.
 */
package com.syrovia.editor.label.property.image;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.NameValueMenuItem;

/**
 * 图片内容
 */
public class ImageContentProperty extends EditorProperty {

	public ImageContentProperty(ControlItemGroup list) {
		super(list);

		menuItem = new ImageContentMenu(this, LabelResourceIds.String.DzLabelEditor_imageContent_prop_name);
	}

	@Override
	public void apply(int flags) {
		((NameValueMenuItem) menuItem).setValue(((ImageControl) getControl()).getContent());
	}

}
