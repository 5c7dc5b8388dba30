/*
 * Forwards a click to the stepper's decrement, tagged as a UIPrev change.
 */
package com.syrovia.view.ios;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final IOSStepperView stepper;

    PreviousClickListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(View v) {
        stepper.decrement(IOSStyleView.OnChangeType.UIPrev);
    }
}
