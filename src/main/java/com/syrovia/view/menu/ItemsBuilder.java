/*
 * Builds a grouped item list in which headers open groups, dividers separate items, and footers
 * close groups. The current state is derived from the last item added, through getGroupType,
 * rather than stored, so every add first looks at what came last. Adding a new header or a footer
 * closes the previous group, and an empty group either vanishes or becomes a hint row.
 */
package com.syrovia.view.menu;

import java.util.ArrayList;
import java.util.List;

public class ItemsBuilder
{
    protected final List<Item> items = new ArrayList<Item>();

    /**
     * Scans back from toIndex-1, skipping dividers and margin rows. A toIndex past the end is
     * clamped to the size, and 0 or less gives -1. For example, [header, item, divider] with
     * toIndex 3 gives 1.
     */
    public static int findLastItemIndex(List<Item> list, int toIndex) {
        int lastIndex = -1;
        if (toIndex > 0) {
            if (toIndex >= list.size()) {
                toIndex = list.size();
            }
            for (int i = toIndex - 1; i >= 0; i--) {
                Item item = list.get(i);
                if (item instanceof DividerItem || item instanceof ListMarginMenuItem) {
                    continue;
                } else {
                    lastIndex = i;
                    break;
                }
            }
        }
        return lastIndex;
    }

    protected enum GroupType {
        None,      // 没有
        NoItem,    // 有头，没有子项目，如果有内容则显示内容
        AutoHide,  // 有头，没有子项目，自动隐藏头
        Group      // 有头，有尾，需要产生分隔线。
    }

    public ItemsAdapter build()
    {
        return new ItemsAdapter(getItems());
    }

    public List<Item> getItems()
    {
        return items;
    }

    public ItemsBuilder addHeader()
    {
        return addHeader(null);
    }

    public ItemsBuilder addHeader(Object header)
    {
        return addHeader(header, true);
    }

    public ItemsBuilder addHeader(Object header, boolean autoHide)
    {
        // Any open group is closed first, so two headers in a row never leave an empty group
        // behind.
        closeGroup();
        if (autoHide) {
            items.add(new HeaderItem(header));
        } else {
            items.add(new HeaderItem.PlainHeaderItem(header));
        }
        return this;
    }

    public ItemsBuilder addItem(Item item)
    {
        // A divider goes in only when the group already has an item. Right after a header the item
        // is added directly, so [header, a, b] becomes header, a, divider, b.
        switch (getGroupType()) {
        case Group:
            items.add(new DividerItem());
            break;
        }
        items.add(item);
        return this;
    }

    public ItemsBuilder addFooter()
    {
        return addFooter(null);
    }

    public ItemsBuilder addFooter(Object footer)
    {
        // With no open group, footer text becomes a stand-alone hint. A group with items gets a
        // footer row. An empty group is closed instead, and the footer text is dropped.
        switch (getGroupType()) {
        case None   :
            if (footer != null) {
                items.add(new HinterItem(footer));
            }
            break;

        case Group  :
            items.add(new FooterItem(footer));
            break;

        case NoItem :
        case AutoHide:
        default     :
            closeGroup();
            break;
        }
        return this;
    }

    protected void closeGroup()
    {
        Item lastItem;
        // A group with items gets an empty footer, an auto-hide header alone is dropped, and a
        // plain header alone becomes a hint with its content, or is dropped if that content is
        // null.
        switch (getGroupType()) {
        case Group  :
            addFooter();
            break;

        case AutoHide:
            items.remove(items.size() - 1);
            break;

        case NoItem :
            lastItem = getLastItem();
            items.remove(items.size() - 1);
            if (lastItem.content != null) {
                items.add(new HinterItem(lastItem.content));
            }
            break;
        }
    }

    protected GroupType getGroupType()
    {
        Item lastItem = getLastItem();
        // A footer, hint or margin row last means no group is open. A header last means the group
        // is still empty, and anything else means it has items.
        return lastItem == null ? GroupType.None :
               lastItem instanceof FooterItem ? GroupType.None :
               lastItem instanceof HinterItem ? GroupType.None :
               lastItem instanceof ListMarginMenuItem ? GroupType.None :
               lastItem instanceof HeaderItem ? (((HeaderItem)lastItem).isAutoHide() ? GroupType.AutoHide : GroupType.NoItem) :
               GroupType.Group;
    }

    protected Item getLastItem()
    {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
