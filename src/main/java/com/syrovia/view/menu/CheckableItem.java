/*
 * Base for rows wrapped in a checkable layout, plus static helpers that turn loose content into
 * Items and build an adapter from them. createView keeps one DzCheckableLayout root whose first
 * LinearLayout child holds the row content. It asks createContent for that content and swaps it in
 * only when a different view comes back. WrappedItem nests another Item's view this way, and
 * ViewItem nests a fixed View.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovia.view.DzCheckableLayout;
import com.syrovia.view.ResourceIds.LayoutRes;

/**
 * 可以对Item视图进行包装的类。
 */
public abstract class CheckableItem extends ValueItem
{
    public CheckableItem(Object icon, Object view)
    {
        super(icon, view);
    }

    /**
     * Shared marker. create returns it unchanged, and buildAdapter treats it as a group break
     * rather than a row.
     */
    public static final NameValueMenuItem separator = new EmptyItem(null);
    public static Item create(Object content) {
        return create(null, content);
    }
    public static Item create(Object icon, Object content) {
        // Checks types in this order: the separator itself, then menu items and ValueItems
        // returned as they are, then other Items wrapped in WrappedItem, then Views in ViewItem.
        // Any other non-null object becomes a CheckedTextItem of its toString(), and null gives
        // null. For example, the string "Save" becomes a CheckedTextItem with the text Save.
        return content == separator ? separator :
               content instanceof BaseMenuItem || content instanceof ValueItem ?
                      (Item) content :
               (content instanceof Item ? new WrappedItem(icon, (Item) content) :
               (content instanceof View ? new ViewItem(icon, (View) content) :
               (content != null ? new CheckedTextItem(icon, content.toString()) :
               null)));
    }

    public static ItemsAdapter buildAdapter(Iterable<Item> items)
    {
        return buildAdapter(items, true, true);
    }

    public static ItemsAdapter buildAdapter(Iterable<Item> items, boolean header, boolean footer)
    {
        if (items == null) {
            return null;
        }
        boolean hasMenuItem = false;
        // If any item is a BaseMenuItem, the list is adapted as it is, with no headers, footers or
        // dividers added.
        for (Item item : items) {
            if (item instanceof BaseMenuItem) {
                hasMenuItem = true;
                break;
            }
        }
        if (hasMenuItem) {
            return new ItemsAdapter(items);
        }
        ItemsBuilder builder = new ItemsBuilder();
        if (header) {
            builder.addHeader();
        }
        // Each separator closes the current group with a footer and opens a new header. With
        // header and footer both true, [a, separator, b] gives two groups of one item each.
        for (Item item : items) {
            if (item == separator) {
                builder.addFooter();
                builder.addHeader();
            } else {
                builder.addItem(item);
            }
        }
        if (footer) {
            builder.addFooter();
        }
        return builder.build();
    }

    @Override
    protected View createView(View view, ViewGroup parent)
    {
        DzCheckableLayout root = null;
        LinearLayout layout = null;
        View content = null;
        if (view instanceof DzCheckableLayout) {
            root = (DzCheckableLayout) view;
            // A recycled root keeps its content as child 0 of the inner layout, while a freshly
            // inflated root starts with no content.
            layout = (LinearLayout) root.getChildAt(0);
            content = layout.getChildCount() >= 1 ? layout.getChildAt(0) : null;
        } else {
            root = (DzCheckableLayout) LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_checkable_item, null);
            layout = (LinearLayout) root.getChildAt(0);
        }

        View newContent = createContent(content, layout);
        // The old view is removed and the new one put at index 0 only when the content view
        // changed. Getting the same view back leaves the layout untouched.
        if (content != newContent) {
            if (content != null) {
                layout.removeViewAt(0);
            }
            if (newContent != null) {
                layout.addView(newContent, 0);
            }
        }
        return root;
    }

    protected abstract View createContent(View content, ViewGroup parent);

    public static class WrappedItem extends CheckableItem {

        public WrappedItem(Object icon, Item content)
        {
            super(icon, content);
        }

        @Override
        protected View createContent(View content, ViewGroup parent)
        {
            // Lets the wrapped Item reuse or rebuild the previous content view.
            return ((Item)this.content).createView(content, parent);
        }
    }

    public static class ViewItem extends CheckableItem {

        public ViewItem(Object icon, View content)
        {
            super(icon, content);
        }

        @Override
        protected View createContent(View content, ViewGroup parent)
        {
            // The same View instance is returned on every call.
            return (View) this.content;
        }
    }
}
