/*
 * Forwards a click to the stepper's increment, tagged as a UINext change.
 */
package com.syrovia.view.ios;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final IOSStepperView stepper;

    NextClickListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(View v) {
        stepper.increment(IOSStyleView.OnChangeType.UINext);
    }
}
