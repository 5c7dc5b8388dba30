/*
 * Change engine that ignores both listener callbacks, so it never marks the document dirty by
 * itself, and whose canRedo stays false even when the stored UndoType is CanRedo or UndoRedo.
 */
package com.syrovia.editor.engine;

import com.syrovia.editor.DzProvider;

/**
 * 不跟踪文档变更、也不支持Redo的 DzChangeEngine。
 */
public class NoRedoEngine extends DzChangeEngine {
    @Override
    public void onProviderChanged(DzProvider.ItemEvent e) {
    }

    @Override
    public void onChanged(DzProvider.ControlEvent e) {
    }

    @Override
    public boolean setUndoType(UndoType undoType) {
        UndoType defaultType = UndoType.None;
        return super.setUndoType(undoType);
    }

    /**
     * 始终不可Redo
     */
    @Override
    public boolean canRedo() {
        return false;
    }
}
