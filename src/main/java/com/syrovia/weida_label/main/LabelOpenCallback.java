/*
 * Activity callback that, on an OK result, reads the content as a LabelInfo and reports its file
 * name to LabelsManager.onLabelOpened.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.view.DzActivity;
import com.syrovia.weida_label.manager.LabelsManager;

class LabelOpenCallback extends DzActivity.ActivityCallback {

    final MainActivity activity;


    LabelOpenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(Activity context, Object content) {
        // The cast throws ClassCastException if the content is not a LabelInfo.
        LabelsManager.onLabelOpened(((LabelsManager.LabelInfo) content).getFileName());
    }
}
