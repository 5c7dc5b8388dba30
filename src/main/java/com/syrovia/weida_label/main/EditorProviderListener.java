/*
 * Listens to control changes and provider changes. For events that carry flag 4115, it queues a
 * delayed refresh in the editor with the event's flags instead of acting on them directly.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;

class EditorProviderListener implements Listener.CombinedListener {
    final EditorActivity activity;

    EditorProviderListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DzProvider.ControlEvent event) {
        if (event.hasFlag(4115)) {
            // 延时影响相应的状态
            activity.scheduleRefresh(event.property.flags);
        }
    }

    /**
     * Item events carry their flags on the event itself, while control events take them from the
     * changed property.
     */
    @Override
    public void onProviderChanged(DzProvider.ItemEvent event) {
        if (event.hasFlag(4115)) {
            // 延时影响相应的状态
            activity.scheduleRefresh(event.flags);
        }
    }
}
