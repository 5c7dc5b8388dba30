/*
 * Shows a single-choice list built from a Choices request and reports the picked item's index in
 * the caller's list. launch stores the request in the static pendingChoices and starts the screen.
 * onPostCreate reads it, builds the adapter, maps adapter positions back to the caller's order,
 * and then clears it. With an action title, the title button confirms through confirmSelection;
 * without one, row taps go to ChoiceItemDelayListener.
 */
package com.syrovia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syrovia.view.menu.CheckableItem;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListActivity extends ListActivityBase {

	/**
	 * Items must be set before launch, which silently ignores a request whose item list is null or
	 * empty.
	 */
	public static class Choices {
		protected final Object title;
		
		protected final Object actionTitle;

		protected final int selectedIndex;

		protected List<Item> items;

		public Choices(Object title, Object actionTitle, int selectedIndex) {
			this.title = title;
			this.selectedIndex = selectedIndex;
			this.actionTitle = actionTitle;
		}

		public void setItems(Iterable<?> items) {
			setItemsWithOwner(null, items);
		}

		public void setItemsWithOwner(Object owner, Iterable<?> items) {
			this.items = new ArrayList<Item>();
			for (Object item : items) {
				this.items.add(CheckableItem.create(owner, item));
			}
		}
	}

	/**
	 * Hand-off from launch to onPostCreate; a second launch before the screen is created replaces
	 * the first request.
	 */
	protected static Choices pendingChoices;

	public static void launch(Context context, Choices choices, DzActivity.ActivityCallback callback) {
		if (choices != null && choices.items != null && choices.items.size() > 0) {
			pendingChoices = choices;
			DzListViewActivity.start(context, new ChoiceListActivity(callback));
		}
	}

	protected ChoiceListActivity(DzActivity.ActivityCallback callback) {
		super(callback);
	}

	/**
	 * Adapter position to caller index, holding -1 where the adapter has an item absent from the
	 * caller's list.
	 */
	protected int[] originalIndices;

	@Override
	public void onPostCreate(DzActivity currentActivity, Bundle savedInstanceState) {
		super.onPostCreate(currentActivity, savedInstanceState);

		if (pendingChoices == null || pendingChoices.items == null) {
			return;
		}

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ItemsAdapter adapter = CheckableItem.buildAdapter(pendingChoices.items);
		listView.setAdapter(adapter);

		List<Item> items = adapter.getItems();
		originalIndices = new int[items.size()];
		for (int i = originalIndices.length - 1; i >= 0; --i) {
			originalIndices[i] = pendingChoices.items.indexOf(items.get(i));
		}

		// Set the title and wait the select change and confirm
		listActivity.setTitleLabel(pendingChoices.title);
		// The button starts disabled through the posted ChoiceLoadTask, and ChoiceConfirmListener
		// re-enables it on the first tap.
		if (pendingChoices.actionTitle != null) {
			listActivity.setTitleOptionText(pendingChoices.actionTitle);
			listView.post(new ChoiceLoadTask(this));
			listView.setOnItemClickListener(new ChoiceConfirmListener(this));
		} else {
			listView.setOnItemClickListener(new ChoiceItemDelayListener(this));
		}

		// Set the initial selection
		if (pendingChoices.selectedIndex >= 0 && pendingChoices.selectedIndex < pendingChoices.items.size()) {
			// selectedIndex counts in the caller's order, so it is translated to an adapter
			// position before the row is checked.
			int pos = items.indexOf(pendingChoices.items.get(pendingChoices.selectedIndex));
			if (pos >= 0) {
				listView.setItemChecked(pos, true);
				int lastPos = ItemsBuilder.findLastItemIndex(items, pos);
				if (lastPos > 0) {
					listView.setSelection(lastPos);
				}
			}
		}
		pendingChoices = null;
	}

	/**
	 * Calls finishOk with the caller index only when the checked row maps to one; finish runs
	 * afterwards in every case, so with nothing checked only finish is called.
	 */
	final void confirmSelection() {
		int checkedPosition = listView.getCheckedItemPosition();
		if (checkedPosition >= 0 && checkedPosition < originalIndices.length) {
			if (originalIndices[checkedPosition] >= 0) {
				listActivity.finishOk(originalIndices[checkedPosition]);
			}
		}
		listActivity.finish();
	}

	@Override
	public void onTitleOptionClick(View v) {
		confirmSelection();
	}
}
