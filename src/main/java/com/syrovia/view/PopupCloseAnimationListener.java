/*
 * Handles a popup's close animation: onCloseEnter runs at the start. At the end the root view is
 * detached, the popup leaves its manager, onCloseExit runs and the given task is posted.
 */
package com.syrovia.view;

import android.view.animation.Animation;

class PopupCloseAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        popup.onCloseEnter();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewUtils.removeFromParent(popup.mRoot);
        if (popup.mManager != null) {
            popup.mManager.remove(popup);
        }
        popup.onCloseExit();

        MainHandler.post(runnable);
        // Cleared only after onCloseExit, so that hook can still use the activity and manager.
        popup.mActivity = null;
        popup.mManager = null;
    }

    PopupCloseAnimationListener(DzPopupViews.Popup popup, Runnable runnable) {
        this.popup = popup;
        this.runnable = runnable;
    }

    final DzPopupViews.Popup popup;
    private final Runnable runnable;
}
