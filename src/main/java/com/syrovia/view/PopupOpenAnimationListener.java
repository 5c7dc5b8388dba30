/*
 * Passes the start and end of a popup's open animation to its onOpenEnter and onOpenExit hooks;
 * repeats are ignored.
 */
package com.syrovia.view;

import android.view.animation.Animation;

class PopupOpenAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        popup.onOpenEnter();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.onOpenExit();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    PopupOpenAnimationListener(DzPopupViews.Popup popup) {
        this.popup = popup;
    }

    final DzPopupViews.Popup popup;
}
