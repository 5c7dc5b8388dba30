/*
 * Builds the colour-mode segment row for images, starting at index 0 with labels from a string
 * resource. apply selects the segment at the ordinal of the colour mode of the control from
 * getControl, matching ColorModeMenu's index-to-enum mapping.
 */
package com.syrovia.editor.label.property.image;

import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.EditorProperty;
import com.syrovia.view.menu.SegmentItemBase;

/**
 * 图片色彩模式
 */
public class ColorModeProperty extends EditorProperty {

	public ColorModeProperty(ControlItemGroup list) {
		super(list);

		menuItem = new ColorModeMenu(this, LabelResourceIds.String.DzLabelEditor_colorMode_prop_name, 0, LabelResourceIds.String.DzLabelEditor_colorMode_values);
	}

	@Override
	public void apply(int flags) {
		((SegmentItemBase) menuItem).setSelectedIndex(((ImageControl) getControl()).getColorMode().ordinal());
	}

}
