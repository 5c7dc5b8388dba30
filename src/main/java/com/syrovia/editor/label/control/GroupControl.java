/*
 * A control that owns an ordered list of child objects, of which only the BaseControl entries take
 * part in layout, drawing and selection. Adding, inserting or loading a child from XML sets the
 * child's parent to this group, and removing it deselects the child and clears that link. Hit
 * testing, drawing, selection overlays, property collection, pending-state updates, commits and
 * date updates all walk the children, each combined with the group's own behaviour in a fixed
 * order. On XML load, a tag whose name matches the child list's element name is routed into the
 * list. On write, children are written before the base elements.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.syrovia.data.DzTagObject;
import com.syrovia.editor.ChildListBase;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.XmlHelper;
import com.syrovia.editor.Listener.ChangeListener;
import com.syrovia.editor.Listener.ProviderListener;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.utils.DateTimeRefresher.DateChangeListener;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

/**
 * 带子元素的组对象
 */
public abstract class GroupControl extends BaseControl implements Iterable<Object> {
    /**
     * Child list whose objects are built through the enclosing group's createChild, so subclasses
     * can change how a tag becomes a child while the parent link is still set on every BaseControl
     * it yields.
     */
    public class ChildList extends ChildListBase {
        public ChildList(String elementName, int flags) {
            super(elementName, flags);
        }

        @Override
        public Object buildObject(DzTagObject xo, XmlHelper.CreatorContext context) {
            Object child = GroupControl.this.createChild(xo, context);
            if (child instanceof BaseControl) {
                ((BaseControl) child).parent = GroupControl.this;
            }
            return child;
        }

        /**
         * loadChildTag checks this; if it returned false, storeTag would hand the child element to
         * the base class instead of building children.
         */
        public boolean isLoadable() {
            return true;
        }
    }

    public GroupControl(UnitConverter manager, String listName) {
        this(manager, listName, 2);
    }

    /**
     * May hold non-BaseControl objects too; almost every loop below skips those entries.
     */
    protected final ChildList children;

    public GroupControl(UnitConverter manager, String listName, int flags) {
        super(manager);
        children = new ChildList(listName, flags);
    }

    public void addChild(Object o) {
        // A null object is ignored without error; the parent is set before the child is appended,
        // so the child is linked when it enters the list.
        if (o != null) {
            if (o instanceof BaseControl) {
                ((BaseControl) o).parent = this;
            }
            children.addLast(o);
        }
    }

    public void insertChild(int i, Object o) {
        if (o != null) {
            if (o instanceof BaseControl) {
                ((BaseControl) o).parent = this;
            }
            children.insert(i, o);
        }
    }

    /**
     * Returns true only if the object was actually in the list; the control is deselected before
     * its parent is cleared, so a removed control does not linger in the selection.
     */
    public boolean removeChild(Object o) {
        if (o != null && children.remove(o)) {
            if (o instanceof BaseControl) {
                getSelectionManager().deselect((BaseControl) o);
                ((BaseControl) o).parent = null;
            }
            return true;
        }
        return false;
    }

    public ChildList getChildList() {
        return children;
    }

    /**
     * True only when at least one entry is a BaseControl; a list holding only other objects counts
     * as having no children.
     */
    public boolean hasChildren() {
        return getFirstChild() != null;
    }

    public BaseControl getFirstChild() {
        for (Object o : children) {
            if (o instanceof BaseControl) {
                return (BaseControl) o;
            }
        }
        return null;
    }

    /**
     * Walks backward so trailing non-control entries are skipped and the last BaseControl is
     * returned, or null if there is none.
     */
    public BaseControl getLastChild() {
        for (int i = children.size() - 1; i >= 0; --i) {
            Object o = children.get(i);
            if (o instanceof BaseControl) {
                return (BaseControl) o;
            }
        }
        return null;
    }

    @Override
    public ControlCount getValueHolder() {
        // Starts from the group's own holder and keeps whichever child holder has a strictly
        // higher level, so ties keep the earlier one. Example: own level 1, children at levels 3
        // and 3 gives the first child's holder.
        ControlCount counter = super.getValueHolder();
        for (Object o : children) {
            if (o instanceof BaseControl) {
                ControlCount c = ((BaseControl) o).getValueHolder();
                if (c != null && (counter == null || c.level > counter.level)) {
                    counter = c;
                }
            }
        }
        return counter;
    }

    @Override
    public boolean canHandle(int handleFlags) {
        // Every child is asked even after a match; the result is true if the group or any child
        // can handle the flags.
        boolean cur = super.canHandle(handleFlags);
        for (Object o : children) {
            if (o instanceof BaseControl) {
                if (((BaseControl) o).canHandle(handleFlags)) {
                    cur = true;
                }
            }
        }
        return cur;
    }

    @Override
    public Iterator<Object> iterator() {
        return children.iterator();
    }

    @Override
    public String toString() {
        return super.toString() + ", Children " + children.size();
    }

    @Override
    public void addListener(ChangeListener listener) {
        super.addListener(listener);
        // Only ProviderListener instances are also registered on the child list; other listeners
        // are registered on the group alone.
        if (listener instanceof ProviderListener) {
            children.addListener(listener);
        }
    }

    @Override
    public void removeListener(ChangeListener listener) {
        // Undoes addListener in reverse order: child list first, then the group.
        if (listener instanceof ProviderListener) {
            children.removeListener(listener);
        }
        super.removeListener(listener);
    }

    /**
     * Hook called by ChildList.buildObject for each loaded tag; by default it delegates to
     * XmlHelper.createObject.
     */
    protected Object createChild(DzTagObject xo, XmlHelper.CreatorContext context) {
        return XmlHelper.createObject(xo, context);
    }

    @Override
    protected void updatePendingState(PropertyDef state) {
        super.updatePendingState(state);
        for (Object o : children) {
            if (o instanceof BaseControl) {
                ((BaseControl) o).updatePendingState(state);
            }
        }
    }

    public boolean hasEditableChild() {
        // The group counts as editable if it is itself a date listener. Nested groups are searched
        // recursively, and any other child counts only if it implements DateChangeListener.
        if (this instanceof DateChangeListener) {
            return true;
        }

        for (Object o : children) {
            if (o instanceof GroupControl) {
                if (((GroupControl) o).hasEditableChild()) {
                    return true;
                }
            } else if (o instanceof DateChangeListener) {
                return true;
            }
        }
        return false;
    }

    public boolean applyDate(Date date, boolean isOriginal, boolean force) {
        // The group's own update runs first. Every child is then visited without stopping early,
        // so each date listener receives the date even after an earlier one reports a change.
        // Nested groups are reached through applyDate, which also updates the nested group itself.
        boolean changed = this instanceof DateChangeListener
                ? ((DateChangeListener) this).onDateTimeUpdated(date, isOriginal, force) : false;
        for (Object o : children) {
            if (o instanceof GroupControl) {
                if (((GroupControl) o).applyDate(date, isOriginal, force)) {
                    changed = true;
                }
            } else if (o instanceof DateChangeListener) {
                if (((DateChangeListener) o).onDateTimeUpdated(date, isOriginal, force)) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    @Override
    public HitTestResult hitTest(PointF point) {
        // Children are scanned last to first, and the hit with the smallest area wins. Because the
        // comparison is strict, an equal area never replaces the earlier find. Example: A then B,
        // both area 100 and both hit, gives B, because B is found first. With no child hit, the
        // group's own hitTest decides.
        HitTestResult result = null;
        float minArea = Float.MAX_VALUE;
        for (int i = children.size() - 1; i >= 0; --i) {
            Object o = children.get(i);
            if (o instanceof BaseControl) {
                HitTestResult hitResult = hitTestChild((BaseControl) o, point);
                if (hitResult != null && hitResult.position != HitTestPosition.Outside) {
                    float a = hitResult.control.getArea();
                    if (!(minArea > a)) continue;
                    result = hitResult;
                    minArea = a;
                }
            }
        }
        return result != null ? result : super.hitTest(point);
    }

    protected HitTestResult hitTestChild(BaseControl child, PointF point) {
        return child.hitTest(point);
    }

    @Override
    protected void drawContent(Canvas canvas, DrawContext context) {
        super.drawContent(canvas, context);

        drawChildren(canvas, context);
    }

    protected void drawChildren(Canvas canvas, DrawContext context) {
        for (Object o : children) {
            if (o instanceof BaseControl) {
                BaseControl child = (BaseControl) o;
                // In outline mode, children that are not printing are left out of the drawing.
                if (context.outline && !child.isPrinting()) continue;
                drawChild(child, canvas, context.outline);
            }
        }
    }

    protected void drawChild(BaseControl child, Canvas canvas, boolean outline) {
        child.draw(canvas, outline);
    }

    @Override
    protected boolean hasSelectionFrame() {
        // The group shows a frame if it has one itself or if any child does.
        if (!super.hasSelectionFrame()) {
            for (Object o : children) {
                if (o instanceof BaseControl) {
                    if (((BaseControl) o).hasSelectionFrame()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    protected void drawSelectionOverlay(Canvas canvas, DrawContext context) {
        super.drawSelectionOverlay(canvas, context);

        drawOverlays(canvas, context);
    }

    protected void drawOverlays(Canvas canvas, DrawContext context) {
        // First pass draws the selection of unselected children. The second pass walks the shared
        // selection list backward and draws only those whose parent is this group, so selected
        // children are painted last, on top. Selections owned by other groups are ignored.
        for (Object o : children) {
            if (o instanceof BaseControl) {
                BaseControl child = (BaseControl) o;
                if (!child.isSelected()) {
                    child.drawSelection(canvas);
                }
            }
        }

        ChildListBase selections = getSelectionHelper();
        for (int i = selections.size() - 1; i >= 0; --i) {
            Object o = selections.get(i);
            if (o instanceof BaseControl) {
                BaseControl child = (BaseControl) o;
                if (child.parent == this) {
                    child.drawSelection(canvas);
                }
            }
        }
    }

    @Override
    protected void collectProperties(HashMap<String, String> properties) {
        super.collectProperties(properties);
        // Children write into the same map after the group's own entries.
        for (Object o : children) {
            if (o instanceof BaseControl) {
                ((BaseControl) o).collectProperties(properties);
            }
        }
    }

    @Override
    protected boolean commitChanges() {
        boolean changed = false;
        // Each child is committed before the group itself, and no child is skipped after a change;
        // the result is true if anything changed.
        for (Object o : children) {
            if (o instanceof BaseControl) {
                if (((BaseControl) o).commitChanges()) {
                    changed = true;
                }
            }
        }

        if (!super.commitChanges()) {
            return changed;
        }

        return true;
    }

    @Override
    public void storeTag(DzTagObject xo) {
        // The tag goes to the child list only when its name matches the list's element name,
        // ignoring case, and the list accepts loading; otherwise the base class stores it.
        if (!xo.name.equalsIgnoreCase(children.getName()) || !loadChildTag(xo, children)) {
            super.storeTag(xo);
        }
    }

    protected boolean loadChildTag(DzTagObject xo, ChildList childList) {
        if (childList.isLoadable()) {
            // getManager() is the creation context for each child, which factories such as
            // BarcodeControlFactory cast back to UnitConverter.
            childList.addTagChildren(xo, getManager());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void writeElements(XmlSerializer serializer, String nsUri) throws IOException {
        // Children are written ahead of the base class's elements.
        writeChildrenXml(serializer, nsUri, children);

        super.writeElements(serializer, nsUri);
    }

    protected void writeChildrenXml(XmlSerializer serializer, String nsUri, ChildList childList) throws IOException {
        childList.writeXml(serializer, nsUri);
    }

    protected void buildChildProperties(ControlPropertyMenu menu, BaseControl child) {
        child.applyContent(menu);
    }
}
