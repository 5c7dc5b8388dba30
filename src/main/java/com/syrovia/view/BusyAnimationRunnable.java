/*
 * Delayed step of BusyPopupView that shows the busy animation and cancel button, starts the frame
 * animation and background fade, and wires the cancel click.
 */
package com.syrovia.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;

class BusyAnimationRunnable implements Runnable {
	final BusyPopupView _this;
	
	BusyAnimationRunnable(BusyPopupView p) {
		this._this = p;
	}
	
	@Override
	public void run() {
		// A null marker means the popup closed before the delay ran out, so nothing is shown;
		// clearing it makes isBusyShown return true.
		if (_this.mShowBusyRunnable != null) {
			_this.mShowBusyRunnable = null;
			_this.mRoot.findViewById(ResourceIds.IdRes.iv_busy_animation).setVisibility(View.VISIBLE);
			_this.mRoot.findViewById(ResourceIds.IdRes.iv_busy_cancel).setVisibility(View.VISIBLE);
			// The view's background must be an AnimationDrawable, or this cast fails.
			AnimationDrawable animationDrawable = (AnimationDrawable) _this.mRoot.findViewById(ResourceIds.IdRes.iv_busy_animation)
					.getBackground();
			animationDrawable.start();

			_this.setBackColor(_this.mActivity.getResources().getColor(ResourceIds.ColorRes.background_popup_view));
			_this.mBack.startAnimation(AnimationUtils.loadAnimation(_this.mActivity, ResourceIds.AnimRes.popup_view_open_busy));

			// The cancel listener is attached only here, once the button is visible.
			_this.mRoot.findViewById(ResourceIds.IdRes.iv_busy_cancel).setOnClickListener(new BusyCancelClickListener(this));
		}
	}
}
