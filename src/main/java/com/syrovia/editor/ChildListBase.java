/*
 * Keeps an ordered list of child objects and reports every insertion and removal as an ItemEvent
 * to two listener sets: item listeners, and group listeners that also implement ProviderListener.
 * While at least one group listener is registered, the list subscribes itself to each child that
 * is GroupListenable or ItemListenable. Events from those children then come back through
 * onChanged and onProviderChanged and are passed on to this list's own listeners. When the last
 * group listener leaves, the list unsubscribes from all children. It can also fill itself from
 * parsed tag children and write itself back as an XML element that wraps its children.
 */
package com.syrovia.editor;

import com.syrovia.data.DzTagObject;
import com.syrovia.editor.Listener.ChangeListener;
import com.syrovia.editor.Listener.ProviderListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.RandomAccess;

import org.xmlpull.v1.XmlSerializer;

/**
 * 集合类父类，负责集合项的增删改
 */
public class ChildListBase implements DzProvider.ItemListenable, DzProvider.GroupListenable, ProviderListener, ChangeListener, Iterable<Object>, RandomAccess {
    protected final ArrayList<Object> items = new ArrayList<>(15);
    /**
     * Only the presence of entries here decides whether children are attached; item listeners
     * alone never cause this list to subscribe to its children.
     */
    protected final GroupNotifier listeners = new GroupNotifier();
    protected final ItemNotifier itemListeners = new ItemNotifier();
    public final String name;
    /**
     * Copied into every ItemEvent this list fires, so receivers can test it with
     * ItemEvent.hasFlag.
     */
    public final int flags;

    public ChildListBase() {
        this(0);
    }

    public ChildListBase(int flags) {
        this.name = null;
        this.flags = flags;
    }

    public ChildListBase(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    /**
     * 获取集合名字
     *
     * @return 集合名字
     */
    public String getName() {
        return name;
    }

    public void addFirst(Object value) {
        insert(0, value);
    }

    public void addLast(Object value) {
        insert(size(), value);
    }

    /**
     * Indexes outside 0..size() are ignored without an event, and an index equal to size()
     * appends. The Set event is fired before the new child is attached, so the child's own events
     * reach listeners only after that.
     */
    public void insert(int index, Object value) {
        if (index >= 0 && index <= size()) {
            items.add(index, value);
            fireChange(index, value, DzProvider.ChangedType.Set);
            if (hasListeners()) {
                attachItem(value, true);
            }
        }
    }

    public boolean remove(Object value) {
        // indexOf gives -1 for an absent value, and removeAt rejects -1 and returns false; only
        // the first equal element is removed.
        return removeAt(indexOf(value));
    }

    public boolean removeAt(int index) {
        if (index >= 0 && index < size()) {
            Object obj = get(index);
            // The child is detached while it is still in the list, and the Clear event fires after
            // removal, carrying the index the child used to occupy.
            if (hasListeners()) {
                attachItem(obj, false);
            }
            items.remove(index);
            fireChange(index, obj, DzProvider.ChangedType.Clear);
            return true;
        }
        return false;
    }

    public boolean clear() {
        if (size() > 0) {
            // Events run from the last index down to 0 while every element is still present, so a
            // listener that deletes positions one per event stays in step; for three items the
            // events carry indexes 2, 1, 0.
            for (int i = size() - 1; i >= 0; --i) {
                fireChange(i, get(i), DzProvider.ChangedType.Clear);
            }
            if (hasListeners()) {
                // Children are detached before the list is emptied, because attachAll walks the
                // current items.
                attachAll(false);
            }
            items.clear();
            return true;
        }
        return false;
    }

    public Object get(int index) {
        return items.get(index);
    }

    public int indexOf(Object value) {
        return items.indexOf(value);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    @Override
    public void addListener(ChangeListener listener) {
        if (listener != null) {
            boolean hadListener = hasListeners();
            listeners.addListener(listener);
            if (listener instanceof ProviderListener) {
                itemListeners.add((ProviderListener) listener);
            }
            // Attaching happens only on the change from no listeners to some. The notifier counts
            // duplicates, so adding the same or a second listener does not attach the children
            // again.
            if (!hadListener && hasListeners()) {
                attachAll(true);
            }
        }
    }

    @Override
    public void removeListener(ChangeListener listener) {
        if (listener != null) {
            boolean hasListener = hasListeners();
            if (listener instanceof ProviderListener) {
                itemListeners.remove((ProviderListener) listener);
            }
            listeners.removeListener(listener);
            // This is the mirror of the check in addListener: children are detached only when the
            // last registration is gone, so a listener added twice must be removed twice.
            if (hasListener && !hasListeners()) {
                attachAll(false);
            }
        }
    }

    public boolean hasListeners() {
        return listeners.hasListeners();
    }

    @Override
    public void onChanged(DzProvider.ControlEvent event) {
        // Property events from attached children are relayed unchanged, so their source stays the
        // child, not this list.
        listeners.notifyChange(event);
    }

    @Override
    public void addItemListener(ProviderListener listener) {
        itemListeners.add(listener);
    }

    @Override
    public void removeItemListener(ProviderListener listener) {
        itemListeners.remove(listener);
    }

    public boolean hasItemListeners() {
        return itemListeners.hasListeners();
    }

    @Override
    public void onProviderChanged(DzProvider.ItemEvent event) {
        // Item events from attached children go only to item listeners.
        itemListeners.notifyChange(event);
    }

    protected void fireChange(int index, Object value, DzProvider.ChangedType type) {
        // No event object is built when nobody listens; when one is, item listeners are notified
        // before group listeners.
        if (hasListeners() || hasItemListeners()) {
            DzProvider.ItemEvent event = new DzProvider.ItemEvent(this, flags, index, value, type);
            itemListeners.notifyChange(event);
            listeners.notifyChange(event);
        }
    }

    protected void attachAll(boolean attach) {
        for (Object obj : items) {
            attachItem(obj, attach);
        }
    }

    protected void attachItem(Object value, boolean attach) {
        // GroupListenable is tested first, so a child that implements both interfaces is attached
        // only as a group listener.
        if (value instanceof DzProvider.GroupListenable) {
            if (attach) {
                ((DzProvider.GroupListenable) value).addListener(this);
            } else {
                ((DzProvider.GroupListenable) value).removeListener(this);
            }
        } else if (value instanceof DzProvider.ItemListenable) {
            if (attach) {
                ((DzProvider.ItemListenable) value).addItemListener(this);
            } else {
                ((DzProvider.ItemListenable) value).removeItemListener(this);
            }
        }
    }

    public Object buildObject(DzTagObject dz, XmlHelper.CreatorContext cc) {
        // Subclasses can override this hook to build children differently.
        return XmlHelper.createObject(dz, cc);
    }

    public boolean addTagChildren(DzTagObject dz, XmlHelper.CreatorContext cc) {
        if (dz.children != null) {
            for (DzTagObject obj : dz.children) {
                Object child = obj;
                // When buildObject returns null, the raw DzTagObject is stored as the child
                // instead. A null children list adds nothing, and the method returns true in every
                // case.
                Object build = buildObject(obj, cc);
                if (build != null) {
                    child = build;
                }
                addLast(child);
            }
        }
        return true;
    }

    public boolean writeXml(XmlSerializer xs, String prefix) throws IOException {
        XmlHelper.writeStartTag(xs, name, items, prefix);
        // A null prefix is passed on unchanged to the children; otherwise each nesting level adds
        // four spaces of indentation.
        String newPrefix = prefix == null ? null : (prefix + "    ");
        for (Object obj : items) {
            if (obj instanceof XmlHelper.XmlPersistable) {
                if (!XmlHelper.writeObject((XmlHelper.XmlPersistable) obj, xs, newPrefix)) {
                    // The first persistable child that fails stops the write with false, and the
                    // end tag is not written.
                    return false;
                }
            } else if (obj instanceof DzTagObject && !((DzTagObject) obj).isAttribute()) {
                ((DzTagObject) obj).write(xs, newPrefix);
            }
        }
        XmlHelper.writeEndTag(xs, name, prefix);
        return true;
    }
}
