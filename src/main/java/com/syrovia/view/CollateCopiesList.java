/*
 * Switch menu item for collating copies, with the off and on labels as its two options; it
 * defaults to selected with the helper shown and reports itself as not clickable.
 */
package com.syrovia.view;

import com.syrovia.printer.Resources2.Strings;
import com.syrovia.view.menu.SwitchMenuItem;

public class CollateCopiesList extends SwitchMenuItem {

	public static final Object[] OPTIONS = new Object[] { Strings.print_collateCopies_off, Strings.print_collateCopies_on };

	public CollateCopiesList() {
		this(true);
	}

	public CollateCopiesList(boolean isSelected) {
		this(isSelected, true);
	}

	public CollateCopiesList(boolean isSelected, boolean showHelper) {
		super(Strings.print_collateCopies, isSelected, showHelper);
		options = OPTIONS;
	}

	@Override
	protected boolean isClickable() {
		return false;
	}
}
