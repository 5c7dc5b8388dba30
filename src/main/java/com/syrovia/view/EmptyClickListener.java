/*
 * Click listener whose onClick ignores every click it receives.
 */
package com.syrovia.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
