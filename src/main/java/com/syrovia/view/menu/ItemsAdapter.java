/*
 * List adapter over Items that may include nulls, and each Item builds its own row view. View
 * types come from the classes of the items present, so the list reuses a view only for an item of
 * the same class. The class map is rebuilt whenever the items are replaced or the data set is
 * reported changed.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemsAdapter extends BaseAdapter
{
    protected List<Item> items;
    /**
     * Maps each distinct item class to a type number in order of first appearance, with null
     * counted as a class of its own.
     */
    protected Map<Class<?>, Integer> viewTypes;

    public ItemsAdapter()
    {
        items = new ArrayList<Item>();
        updateViewTypes();
    }

    public ItemsAdapter(List<Item> items)
    {
        this.items = items == null ? new ArrayList<Item>() : items;
        updateViewTypes();
    }

    /**
     * Null entries are kept as empty rows, while objects that are not Items are skipped.
     */
    public <T> ItemsAdapter(Iterable<T> items)
    {
        this.items = new ArrayList<Item>();
        if (items != null) {
            for (T item : items) {
                if (item == null) {
                    this.items.add((Item) null);
                } else if (item instanceof Item) {
                    this.items.add((Item)item);
                }
            }
        }
        updateViewTypes();
    }

    /**
     * Matches getData() by reference and returns the first position found, or -1.
     */
    public static int indexOfData(List<Item> items, Object data)
    {
        int index = 0;
        for (Item item : items) {
            if (item != null && item.getData() == data) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public void setItems(List<Item> items)
    {
        this.items = items == null ? new ArrayList<Item>() : items;
        updateViewTypes();
    }

    public void setItems(ItemsBuilder builder)
    {
        setItems(builder.build());
    }

    public void setItems(ItemsAdapter adapter)
    {
        setItems(adapter.getItems());
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    public List<Item> getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are position plus one, so they are never zero but change when rows move.
        return position + 1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        Item item = items.get(position);
        // Null slots and items whose isItemEnabled is false cannot be selected, which is why
        // areAllItemsEnabled returns false.
        return item == null ? false : item.isItemEnabled();
    }

    @Override
    public int getViewTypeCount()
    {
        // Kept at least 1 even for an empty list, since the list view needs at least one view
        // type.
        return Math.max(1, viewTypes.size());
    }

    @Override
    public int getItemViewType(int position)
    {
        Object object = getItem(position);
        Class<?> cls = object == null ? null : object.getClass();
        // For example, items [A, B, A] give A=0 and B=1. A class not present at the last rebuild
        // gets -1, which the list does not recycle.
        return viewTypes.containsKey(cls) ? viewTypes.get(cls) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item item = items.get(position);
        // A null slot yields no view.
        return item == null ? null : item.getView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The types are rebuilt before notifying, so the list sees view types that match the
        // current items.
        updateViewTypes();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated()
    {
        updateViewTypes();
        super.notifyDataSetInvalidated();
    }

    public void updateViewTypes()
    {
        viewTypes = new HashMap<Class<?>, Integer>();
        for (Item item : items) {
            Class<?>cls = item == null ? null : item.getClass();
            if (!viewTypes.containsKey(cls)) {
                viewTypes.put(cls, viewTypes.size());
            }
        }
    }
}
