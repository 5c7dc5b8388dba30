/*
 * Marks the document dirty whenever a provider item event or a control event reports a
 * modification; unmodified events are ignored, and nothing here clears the flag.
 */
package com.syrovia.editor.engine;

import com.syrovia.editor.DzProvider;

/**
 * DirtyTrackingEngine 用来跟踪记录当前文档是否已经被编辑修改过。
 */
public class DirtyTrackingEngine extends DzChangeEngine {
    /**
     * 有变更时设置文档已更改标志
     */
    @Override
    public void onProviderChanged(DzProvider.ItemEvent e) {
        if (e.isModified()) {
            setDirty(true);
        }
    }

    @Override
    public void onChanged(DzProvider.ControlEvent e) {
        if (e.isModified()) {
            setDirty(true);
        }
    }
}
