/*
 * Runnable posted by Item.scheduleUpdate that refreshes every pending item in one pass.
 */
package com.syrovia.view.menu;

import java.util.ArrayList;
import java.util.List;

class ItemRefreshTask implements Runnable
{
    final Item item;

    ItemRefreshTask(Item item)
    {
        this.item = item;
    }

    @Override
    public void run()
    {
        List<Item> items = new ArrayList<Item>();
        // The keys are copied and the map cleared under the lock. The next scheduleUpdate then
        // starts a new batch, and the refreshes run without holding the lock.
        synchronized (Item.pendingItems) {
            items.addAll(Item.pendingItems.keySet());
            Item.pendingItems.clear();
        }
        for (Item pending : items) {
            pending.refresh(pending.getItemView());
        }
    }
}
