/*
 * Popup listing checkable entries with OK and cancel buttons. The constructor turns each given
 * text into a CheckableItem, builds the adapter and pre-checks one entry. ConfirmOkClickListener
 * reports the chosen position through onItemConfirmed, and onCloseEnter calls onConfirmCancelled
 * whenever the popup closes without a confirmation. Subclasses override those two callbacks.
 */
package com.syrovia.view;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.syrovia.view.menu.CheckableItem;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListConfirmPopupView extends DzPopupViews.Popup {

	protected DzListView listView;
	/**
	 * Items in the order of the given texts; positions passed to onItemConfirmed index this list.
	 */
	protected List<Item> items;
	/**
	 * Set only on the OK path and read in onCloseEnter to tell a confirmation from a cancel.
	 */
	protected boolean confirmed;

	public ListConfirmPopupView(DzActivity activity, Object title, Iterable<?> okText, int checkedIndex) {
		// This form leaves the layout's own OK and cancel labels in place.
		this(activity, title, null, null, okText, checkedIndex);
	}

	public ListConfirmPopupView(DzActivity activity, Object title, Object okText, Object cancelText, Iterable<?> okTexts, int checkedIndex) {
		super(LayoutInflater.from(activity).inflate(ResourceIds.LayoutRes.popup_view_list_confirm, null));

		ViewUtils.setText((TextView) mRoot.findViewById(ResourceIds.IdRes.tv_confirm_title), title);
		if (okText != null) ViewUtils.setText((TextView) mRoot.findViewById(ResourceIds.IdRes.tv_confirm_ok), okText);
		if (cancelText != null) ViewUtils.setText((TextView) mRoot.findViewById(ResourceIds.IdRes.tv_confirm_cancel), cancelText);

		items = new ArrayList<Item>();
		// A null text set gives an empty list, so nothing can be confirmed.
		if (okTexts != null) {
			for (Object text : okTexts) {
				Item item = CheckableItem.create(text);
				items.add(item);
			}
		}

		listView = (DzListView) mRoot.findViewById(ResourceIds.IdRes.lv_opt_container);

		// items持有的是原始数据
		ItemsAdapter adapter = CheckableItem.buildAdapter(items, false, true);

		listView.setAdapter(adapter);

		// An out-of-range index, such as -1, leaves nothing checked.
		if (checkedIndex >= 0 && checkedIndex < items.size()) {
			// 适配器中的列表可能与items不同，需按对象重新查找位置
			List<Item> adapterItems = adapter.getItems();
			int index = adapterItems.indexOf(items.get(checkedIndex));
			if (index >= 0) {
				listView.setItemChecked(index, true);

				// Scrolls to the index that ItemsBuilder.findLastItemIndex returns for the checked
				// entry, unless that index is 0 or less.
				index = ItemsBuilder.findLastItemIndex(adapterItems, index);
				if (index > 0) {
					listView.setSelection(index);
				}
			}
		}
		((TextView) mRoot.findViewById(ResourceIds.IdRes.tv_confirm_ok)).setOnClickListener(new ConfirmOkClickListener(this));
		mRoot.findViewById(ResourceIds.IdRes.tv_confirm_cancel).setOnClickListener(new ConfirmCancelClickListener(this));
	}

	/**
	 * Callback method to be invoked when an item in this view has been confirmed.
	 *
	 * @param position
	 */
	public void onItemConfirmed(int position) {
	}


	/**
	 * Callback method to be invoked when a confirmed is cancelled.
	 */
	public void onConfirmCancelled() {
	}

	@Override
	protected void onCloseEnter() {
		// Any close with confirmed still false counts as cancelled, whatever started the close.
		if (!confirmed) {
			onConfirmCancelled();
		}
		super.onCloseEnter();
	}
}
