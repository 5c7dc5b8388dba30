/*
 * Comparator that orders controls top to bottom by the Y of their vertical centre. Centres that
 * EditorLength.isEqualLength treats as equal compare as ties. compare casts both arguments to
 * BaseControl, and AdjustSpaceAction uses this to sort its list.
 */
package com.syrovia.editor.label.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.utils.EditorLength;

import java.util.Comparator;

class VerticalCenterComparator implements Comparator {
	final AdjustSpaceAction owner;

	VerticalCenterComparator(AdjustSpaceAction owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCenterY((BaseControl) lhs, (BaseControl) rhs);
	}

	/**
	 * 比较两个控件的垂直中线位置，从上至下
	 * 
	 * @param control1
	 * @param control2
	 * @return 返回比较结果
	 */
	public int compareCenterY(BaseControl control1, BaseControl control2) {
		// The centre is Y plus half the height. For example, Y 30 with height 10 gives 35.
		float top1 = control1.getY() + control1.getHeight() / 2;
		float top2 = control2.getY() + control2.getHeight() / 2;
		if (EditorLength.isEqualLength(top1, top2))
			return 0;

		return top1 < top2 ? -1 : 1;
	}

}
