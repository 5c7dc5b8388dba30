/*
 * Maps changes of the selection mode, the page number format and the page info to refresh requests
 * with codes 1, 2 and 4096. It also queues the same delayed flag refresh that the provider
 * listener uses.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.SelectionManager;

class EditorSelectionListener implements Listener.ChangeListener {
    final EditorActivity activity;

    EditorSelectionListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DzProvider.ControlEvent event) {
        // These are identity checks against shared property objects, so each event makes at most
        // one of the three requests.
        if (event.property == SelectionManager.selectionModeProp) {
            activity.requestRefresh(1);
        } else if (event.property == LabelControl.pageNoFormat) {
            activity.requestRefresh(2);
        } else if (event.property == LabelControl.pageInfo) {
            activity.requestRefresh(4096);
        }

        if (event.hasFlag(4115)) {
            // 延时影响相应的状态
            activity.scheduleRefresh(event.property.flags);
        }
    }
}
