/*
 * Abstract base for change engines that publish two observable properties through
 * PropertyContainer: a dirty flag and an UndoType saying whether undo and redo are available. Each
 * setter keeps a protected field as a cache and writes the property only when the new value
 * differs from that field. The getters read the property, not the field. canUndo and canRedo are
 * derived from the UndoType, and subclasses supply the CombinedListener callbacks that decide when
 * the values change.
 */
package com.syrovia.editor.engine;

import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.Listener.CombinedListener;

/**
 * 用来跟踪记录当前文档是否已经被编辑修改过，以及当前是否可以Undo或Redo。
 */
public abstract class DzChangeEngine extends PropertyContainer implements CombinedListener {
    /**
     * 是否文档已经被更改
     */
    public static final PropertyDef dirtyKey = new PropertyDef(DzChangeEngine.class, "dirty", false, 1);

    /**
     * Holds the last value passed through setDirty and serves only to skip redundant property
     * writes; isDirty reads dirtyKey instead.
     */
    protected boolean dirty = false;

    public boolean isDirty() {
        return getBoolean(dirtyKey);
    }

    /**
     * 设置文档被更改标志
     */
    public boolean setDirty(boolean dirty) {
        // A repeated call such as a second setDirty(true) returns false and leaves the property
        // untouched; otherwise the result is whatever setValue reports.
        if (this.dirty == dirty)
            return false;
        else {
            this.dirty = dirty;
            return setValue(dirtyKey, dirty);
        }
    }

    /**
     * 当前是否可以Undo或Redo
     */
    public static enum UndoType {
        /**
         * 不可Undo，也不能Redo
         */
        None,
        /**
         * 可Undo，不能Redo
         */
        CanUndo,
        /**
         * 不能Undo，可Redo
         */
        CanRedo,
        /**
         * 既可Undo也可Redo
         */
        UndoRedo,
    }

    /**
     * 默认值：UndoType.None
     */
    public static final PropertyDef undoTypeKey = new PropertyDef(DzChangeEngine.class, "undoType", UndoType.values(), UndoType.None, 1);

    protected UndoType undoType = UndoType.None;

    /**
     * 当前是否可以Undo或Redo
     */
    public UndoType getUndoType() {
        // The stored property is mapped back to a constant using the same values() array that
        // undoTypeKey was built with.
        return getEnum(UndoType.values(), undoTypeKey);
    }

    /**
     * 设置是否可以Undo或Redo
     */
    public boolean setUndoType(UndoType undoType) {
        if (this.undoType == undoType)
            return false;
        else {
            this.undoType = undoType;
            return setValue(undoTypeKey, undoType);
        }
    }

    /**
     * 当前是否文档的最后一次修改可以被Undo
     */
    public boolean canUndo() {
        // Undo is allowed only for CanUndo and UndoRedo, and canRedo below mirrors this for
        // CanRedo and UndoRedo.
        switch (getUndoType()) {
            case CanUndo:
            case UndoRedo:
                return true;
            case CanRedo:
            case None:
                return false;
            default:
                return false;
        }
    }

    /**
     * 当前是否文档的最后一次修改可以被Redo
     */
    public boolean canRedo() {
        switch (getUndoType()) {
            case CanRedo:
            case UndoRedo:
                return true;
            case CanUndo:
            case None:
                return false;
            default:
                return false;
        }
    }
}
