/*
 * Editor listener that turns control and provider events into refresh requests on the main
 * activity. A page-info property change requests code 4096, and any modifying event requests code
 * 1.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Listener;
import com.syrovia.editor.label.control.LabelControl;

class MainEditorListener implements Listener.CombinedListener {

    final MainActivity activity;

    MainEditorListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onChanged(DzProvider.ControlEvent event) {
        if (event.property == LabelControl.pageInfo) {
            activity.requestRefresh(4096);
        }
        // The two checks are independent. A modifying page-info change therefore makes two
        // requests, 4096 and then 1.
        if (event.isModified()) {
            activity.requestRefresh(1);
        }
    }

    @Override
    public void onProviderChanged(DzProvider.ItemEvent event) {
        if (event.isModified()) {
            activity.requestRefresh(1);
        }
    }

}
