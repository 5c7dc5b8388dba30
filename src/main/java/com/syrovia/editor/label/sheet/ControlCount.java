/*
 * Holds a control together with its position within a count and a rank derived from the control's
 * type.
 */
package com.syrovia.editor.label.sheet;

import com.syrovia.common.IntValue;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.control.TextControl;

public class ControlCount {
	public final BaseControl control;
	public final int index;
	public final int max;
	public final int format;
	public final int level;     // 100 - 标签， 40 - 二维码， 30 - 一维条码， 20 - 文本， 0 - 其它
	public final boolean notLabel;	// 标识是否为普通控件，不是标签

	public ControlCount(BaseControl control, int index, int max) {
		// format defaults to 0 when it is not given.
		this(control, index, max, 0);
	}

	public ControlCount(BaseControl control, int index, int max, int format) {
		this.control = control;
		this.index = index;
		this.max = max;
		this.format = format;

		// The checks run in order and the first match wins, so a control matching several of these
		// types takes the level listed first.
		level = control instanceof LabelControl ? 100
				: control instanceof QRCodeControl ? 40
				: control instanceof BarcodeControl ? 30
				: control instanceof TextControl ? 20
				: 0;
		notLabel = level < 100;
	}

	public boolean hasNext() {
		return index < max;
	}

	/**
	 * Index 1 counts as the first position. For example, with index 1 and max 3, hasPrevious is
	 * false and hasNext is true; with index 3 and max 3, hasNext is false.
	 */
	public boolean hasPrevious() {
		return index > 1;
	}

	@Override
	public String toString() {
		String text = IntValue.toPaddedString(index, format);
		// A max of 999999999 or more prints only the padded index. Otherwise, for example with
		// index 3 and max 10, it prints the padded index, " / ", then the padded max.
		return max < 999999999 ?
				(text + " / " + IntValue.toPaddedString(max, format))
				: text;
	}
}
