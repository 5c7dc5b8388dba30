/*
 * Click listener that opens the templates screen through the main activity's openTemplates method.
 */
package com.syrovia.weida_label.main;

import android.view.View;

class MainToolbarClickListener2 implements View.OnClickListener {

    final MainActivity activity;

    MainToolbarClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTemplates();
    }
}
