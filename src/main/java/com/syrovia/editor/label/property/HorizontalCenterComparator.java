/*
 * Comparator that orders controls left to right by the X of their horizontal centre. Centres that
 * EditorLength.isEqualLength treats as equal compare as ties. compare casts both arguments to
 * BaseControl, and AdjustSpaceAction uses this to sort its list.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.utils.EditorLength;

import java.util.Comparator;

class HorizontalCenterComparator implements Comparator {
	final AdjustSpaceAction owner;

	HorizontalCenterComparator(AdjustSpaceAction owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCenterX((BaseControl) lhs, (BaseControl) rhs);
	}

	/**
	 * 比较两个控件的水平中线位置，从左至右
	 * 
	 * @param control1
	 * @param control2
	 * @return 返回比较结果
	 */
	public int compareCenterX(BaseControl control1, BaseControl control2) {
		// The centre is X plus half the width. For example, X 10 with width 20 gives 20.
		float left1 = control1.getX() + control1.getWidth() / 2;
		float left2 = control2.getX() + control2.getWidth() / 2;
		if (EditorLength.isEqualLength(left1, left2))
			return 0;

		return left1 < left2 ? -1 : 1;
	}

}
