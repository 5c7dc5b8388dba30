/*
 * Centres each control from the owner's getControls inside the oriented bounds of that control's
 * own parent, horizontally with the first button and vertically with the second. Controls that
 * have different parents can therefore end up at different positions.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.ButtonsItem;

/**
 * 控件编辑器-属性-对齐方式面板
 */
class AdjustPositionAction extends ButtonsItem {

	AdjustPositionAction(AdjustPositionPanel owner, int nameId) {
		super(nameId);
		this.owner = owner;
	}

	final AdjustPositionPanel owner;

	@Override
	protected void onButton1Click(View v) {
		// 水平居中于父容器
		for (BaseControl control : owner.getControls()) {
			control.setX(control.getParent().getOrientedBounds().centerX() - control.getWidth() / 2);
		}
	}

	@Override
	protected void onButton2Click(View v) {
		// 垂直居中于父容器
		for (BaseControl control : owner.getControls()) {
			control.setY(control.getParent().getOrientedBounds().centerY() - control.getHeight() / 2);
		}
	}
}
