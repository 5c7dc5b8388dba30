/*
 * Base for list screens that show menu Items through a single ItemsAdapter, padding each list with
 * margin items at both ends.
 */
package com.syrovia.view;

import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ListMarginMenuItem;

import java.util.List;

/**
 * 列表界面的基类。
 */
public abstract class ListActivityBase extends ListViewActivityCallback {

    /**
     * 构造器。
     *
     * @param callback 传入的Activity回调事件对象，以实现父类的标准功能。
     */
    protected ListActivityBase(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    protected void setItemsFromBuilder(ItemsBuilder itemBuilder) {
        setMenuItems(itemBuilder.getItems());
    }

    /**
     * Changes the list it is given, so that list must support add. A margin item goes at each end
     * unless one is already there, so running this again adds none; an empty list gets no margins.
     */
    protected void setMenuItems(List<Item> items) {
        if (items.size() > 0) {
            if (!(items.get(0) instanceof ListMarginMenuItem))
                items.add(0, new ListMarginMenuItem());
            if (!(items.get(items.size() - 1) instanceof ListMarginMenuItem))
                items.add(new ListMarginMenuItem());
        }
        setItemAdapter(new ItemsAdapter(items));
    }

    protected void setItemAdapter(ItemsAdapter adapter) {
        // The first adapter is installed and kept; later calls only copy their items into it and
        // refresh the list view.
        if (this.adapter == null) {
            listView.setAdapter(this.adapter = adapter);
        } else {
            this.adapter.setItems(adapter);
            listView.refreshAdapter();
        }
    }

    protected ItemsAdapter adapter;
}
