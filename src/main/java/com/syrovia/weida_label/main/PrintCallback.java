/*
 * Callback for print jobs started by PrintClickListener. It supplies page bitmaps from the popup's
 * label view. After a successful job it updates the number stepper and records the printed
 * quantity through PrintManager.
 */
package com.syrovia.weida_label.main;

import android.graphics.Bitmap;

import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.view.PrintStateMonitor;
import com.syrovia.weida_label.manager.PrintManager;

class PrintCallback implements PrintStateMonitor.PrintCallback {
    final PrintClickListener clickListener;
    /**
     * This is the control captured when printing started; the recorded width and length come from
     * it.
     */
    private final LabelControl labelControl;

    PrintCallback(PrintClickListener clickListener, LabelControl labelControl) {
        this.clickListener = clickListener;
        this.labelControl = labelControl;
    }

	@Override
	public Bitmap getBitmap(int page) {
		// The page number is shifted down by one before rendering, so page 1 renders index 0.
		return clickListener.popup.labelView.renderBitmap(true, page - 1);
	}

	@Override
	public void onSuccess() {
		// Only labels with a value holder have a count to update. The holder is read again after
		// canHandle, so the new stepper maximum reflects its state after that call; for example,
		// max 10 and index 4 give 7.
		if (clickListener.popup.labelView.getLabelControl().getValueHolder() != null) {
			clickListener.popup.labelView
			.getLabelControl()
			.canHandle(
					clickListener.popup.numberItem
					.getValue());
			ControlCount valueHolder = clickListener.popup.labelView
					.getLabelControl().getValueHolder();
			clickListener.popup.numberItem
			.getStepperView()
			.setMaxValue(
					valueHolder == null ? 1
							: valueHolder.max
							- valueHolder.index
							+ 1);
		}
		// Quantity is number times copies; for example, 3 numbers with 2 copies each gives 6, and
		// the recorded length is the per-label length with gap times 6, truncated to an int.
		int quantity = clickListener.popup.numberItem.getValue()
				* clickListener.popup.copiesItem.getValue();
		PrintManager.onPrinted(clickListener.popup.labelView.getLabelControl()
				.getLabelName(), quantity,
				(int) this.labelControl.getPrintWidth(),
				(int) (this.labelControl.getPrintLengthWithGap() * quantity));
	}
}
