/*
 * Print options popup for the label shown in a LabelView. It lists the printer, a darkness row
 * preset from the label, a number stepper limited by the label's value holder, a copies stepper up
 * to 9999 and a collate toggle. The toolbar holds cancel and print. PrintClickListener and
 * PrintCallback read the option rows and labelView straight from this object's package-visible
 * fields, so the rows built here are the ones a print job uses.
 */
package com.syrovia.weida_label.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.Logger2;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.Resources2;
import com.syrovia.view.CollateCopiesList;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.PrintDarknessMenuItem;
import com.syrovia.view.PrinterListMenuItem;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.StepperMenuItem;

public class PrintPopupView extends DzPopupViews.Popup {
	public static final Logger2 LOG = Logger2.getLogger("PrintPopupView");
	/**
	 * Source of the print settings and of the page bitmaps rendered during a job.
	 */
	final LabelView labelView;
	/**
	 * Read by PrintClickListener for the density value in the print bundle.
	 */
	PrintDarknessMenuItem densityItem;
	/**
	 * Its value times copiesItem's value gives the quantity that PrintCallback records.
	 */
	StepperMenuItem numberItem;
	StepperMenuItem copiesItem;
	/**
	 * Its on state is passed to startPrint as the collate option.
	 */
	CollateCopiesList checkItem;
	private DzListView optionList;

	public PrintPopupView(DzActivity activity, LabelView view) {
		super(LayoutInflater.from(activity).inflate(
				Resources2.LayoutRes.popup_view_list_toolbar, null));
		this.labelView = view;
		// initViews reads labelView, so labelView must be assigned before this call.
		initViews(this.mRoot);
		setupItems();
	}

	public void setupItems() {
	}

	@Override
	public void onOpenEnter() {
		super.onOpenEnter();
		onPopupOpened();
	}

	@Override
	public void onCloseExit() {
		onPopupClosed();
		super.onCloseExit();
	}

	private void initViews(View popRoot) {
		this.optionList = ((DzListView) popRoot
				.findViewById(Resources2.IdRes.lv_opt_container));
		ItemsBuilder items = new ItemsBuilder();
		items.addItem(new PrinterListMenuItem());
		items.addItem(this.densityItem = new PrintDarknessMenuItem());
		this.densityItem.setDarkness(this.labelView.getLabelControl()
				.getPrintDarkness());

		ControlCount valueHolder = this.labelView.getLabelControl().getValueHolder();
		// For example, max 20 and index 5 give 16 numbers left; a label with no value holder gets
		// 1, which turns off the number dialog.
		int maxNumber = valueHolder == null ? 1
				: valueHolder.max - valueHolder.index + 1;

		items.addItem(this.numberItem = new PrintNumberItem(this,
				Integer.valueOf(Resources2.StringRes.print_printNumber), 1, 1, maxNumber, maxNumber));
		items.addItem(this.copiesItem = new PrintCopiesItem(this,
				Integer.valueOf(Resources2.StringRes.print_printCopies), 1, 1, 9999));
		items.addItem(this.checkItem = new CollateCopiesList(true));
		this.optionList.setAdapter(items.build());
		ViewUtils.setImageContent(
				(ImageView) popRoot.findViewById(Resources2.IdRes.toolbar_func1_icon),
				Integer.valueOf(Resources2.DrawableRes.toolbar_icon_back));
		ViewUtils.setText(
				(TextView) popRoot.findViewById(Resources2.IdRes.toolbar_func1_name),
				Integer.valueOf(Resources2.StringRes.str_cancel));
		popRoot.findViewById(Resources2.IdRes.toolbar_func1).setOnClickListener(
				new PrintPopupBackClickListener(this));

		// The second toolbar slot is the print button, and its listener builds and starts the
		// print job.
		ViewUtils.setImageContent(
				(ImageView) popRoot.findViewById(Resources2.IdRes.toolbar_func2_icon),
				Integer.valueOf(Resources2.DrawableRes.toolbar_icon_print));
		ViewUtils.setText(
				(TextView) popRoot.findViewById(Resources2.IdRes.toolbar_func2_name),
				Integer.valueOf(Resources2.StringRes.str_print));
		popRoot.findViewById(Resources2.IdRes.toolbar_func2).setOnClickListener(
				new PrintClickListener(this));
	}

	private void onPopupOpened() {
	}

	private void onPopupClosed() {
	}
}
