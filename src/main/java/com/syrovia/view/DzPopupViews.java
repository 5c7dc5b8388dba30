/*
 * Shows overlay views on top of an activity's content and can keep a stack of them. A Popup wraps
 * a root view plus an optional backdrop and body. push attaches the root with addContentView,
 * copies the content view's padding and starts the open animations. pop either detaches it at once
 * or starts close animations that carry a PopupCloseAnimationListener. A DzPopupViews list holds
 * the popups pushed through it in order, so back handling and pop2 act on the last element, and
 * subclasses hook in through the open and close callbacks.
 */
package com.syrovia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * The list itself is the stack: push(DzPopupViews) appends a popup before attaching it, and the
 * immediate pop removes it, so the last element is the most recent popup this manager opened.
 */
public class DzPopupViews extends ArrayList<DzPopupViews.Popup> {
	public static class Popup {
		/**
		 * Whether this root has a parent is the only test isAdded uses, so it decides what "shown"
		 * means for push and pop.
		 */
		public final View mRoot;
		public final View mBack;
		public final View mView;
		public final boolean mEnterAnimation;
		public final boolean mExitAnimation;

		/**
		 * Both are set just before attaching and cleared by the immediate pop; a popup pushed
		 * straight onto a plain activity keeps a null manager.
		 */
		protected Activity mActivity;
		protected DzPopupViews mManager;

		public Popup(View content) {
			this(content, true, true);
		}

		/**
		 * The backdrop and body are looked up by id inside content; a missing id leaves that part
		 * null, so it gets no animation and, for the backdrop, no click listener.
		 */
		public Popup(View content, boolean enterAnimation, boolean exitAnimation) {
			this(content, content.findViewById(R.id.popup_view_back), content.findViewById(R.id.popup_view_view),
					enterAnimation, exitAnimation);
		}

		public Popup(View content, View back, View view) {
			this(content, back, view, true, true);
		}

		public Popup(View content, View back, View view, boolean enterAnimation, boolean exitAnimation) {
			mRoot = content;
			mBack = back;
			mView = view;
			mEnterAnimation = enterAnimation;
			mExitAnimation = exitAnimation;
		}

		public void setBackColor(int color) {
			if (mBack != null) {
				mBack.setBackgroundColor(color);
			}
		}

		/**
		 * With no background drawable, the alpha becomes the top byte of a black color; for
		 * example, 128 gives 0x80000000, which is half-transparent black. Otherwise the alpha of
		 * the existing drawable is changed. Returns false only when there is no backdrop.
		 */
		public boolean setBackAlpha(int alpha) {
			if (mBack == null) {
				return false;
			}

			Drawable db = mBack.getBackground();

			if (db == null) {
				setBackColor(alpha << 24);
			} else {
				db.setAlpha(alpha);
			}

			return true;
		}

		public void setBackTransparent() {
			setBackColor(Color.TRANSPARENT);
		}

		/**
		 * Returns null when the part is missing or enter animation is off; it loads from
		 * mActivity, so it must run after push has set that field.
		 */
		protected Animation getOpenAnimation(boolean isBack) {
			Animation anim = null;

			if (isBack) {
				if (mBack != null && mEnterAnimation) {
					anim = AnimationUtils.loadAnimation(mActivity, R.anim.popup_view_open_back);
				}
			} else {
				if (mView != null && mEnterAnimation) {
					anim = AnimationUtils.loadAnimation(mActivity, R.anim.popup_view_open_view);
				}
			}

			return anim;
		}

		/**
		 * Refuses a null activity, a null root or a popup that is already attached. DzActivity
		 * instances handle the popup through their own showPopupView.
		 */
		public boolean push(Activity activity) {
			if (activity == null || mRoot == null || isAdded()) {
				return false;
			}

			if (activity instanceof DzActivity) {
				return ((DzActivity)activity).showPopupView(this);
			}

			mActivity = activity;
			mManager = null;
			return push();
		}

		protected boolean push(DzPopupViews manager) {
			if (manager == null || manager.activity == null || mRoot == null || isAdded()) {
				return false;
			}

			mActivity = manager.activity;
			mManager = manager;
			return push();
		}

		/**
		 * Requires mActivity to be set, which both public push paths do first.
		 */
		protected boolean push() {
			// Giving the root a click listener makes it clickable, so touches on it are consumed
			// rather than reaching the views underneath.
			mRoot.setOnClickListener(ViewUtils.emptyClickListener);

			Animation openBackAnim = getOpenAnimation(true);
			Animation openViewAnim = getOpenAnimation(false);

			if (mBack != null) {
				mBack.setOnClickListener(new PopupBackClickListener(this));
			}

			LayoutParams lp = mRoot.getLayoutParams();

			// A root without layout params is given match-parent in both directions so it covers
			// the content.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

			if (mManager != null) {
				// The popup joins the manager's list before attaching, so it is already the last
				// element while its open hooks or animations run.
				mManager.add(this);
			}

			mActivity.addContentView(mRoot, lp);

			View contentView = ViewUtils.findContentView(mActivity);

			if (contentView != null) {
				mRoot.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
						contentView.getPaddingRight(), contentView.getPaddingBottom());
			}

			// With no animations, both open hooks run at once. Otherwise the listener goes only on
			// the body animation, or on the backdrop animation when there is no body animation, so
			// a single listener is set per open.
			if (openBackAnim == null && openViewAnim == null) {
				onOpenEnter();
				onOpenExit();
			} else {
				(openViewAnim == null ? openBackAnim : openViewAnim)
						.setAnimationListener(new PopupOpenAnimationListener(this));
			}

			if (openBackAnim != null) {
				mBack.startAnimation(openBackAnim);
			}

			if (openViewAnim != null) {
				mView.startAnimation(openViewAnim);
			}

			// Reports whether addContentView really gave the root a parent.
			return isAdded();
		}

		public void onBackPressed() {
			if (isCanceledOnBack()) {
				onCancelPressed();
			}
		}

		public void onCancelPressed() {
			pop();
		}

		protected Animation getCloseAnimation(boolean isBack) {
			Animation anim = null;

			if (isBack) {
				if (mBack != null && mExitAnimation) {
					anim = AnimationUtils.loadAnimation(mActivity, R.anim.popup_view_close_back);
				}
			} else {
				if (mView != null && mExitAnimation) {
					anim = AnimationUtils.loadAnimation(mActivity, R.anim.popup_view_close_view);
				}
			}

			return anim;
		}

		public boolean pop() {
			return pop(null);
		}

		/**
		 * The hooks run in this order: onCloseEnter, detach, leave the manager, onCloseExit, then
		 * clear the state, so both hooks still see mActivity and mManager.
		 */
		public boolean pop(boolean immediate) {
			if (!isAdded()) {
				return false;
			} else if (!immediate && mExitAnimation) {
				// Let the animated close path handle it
				return pop(null);
			}

			onCloseEnter();

			ViewUtils.removeFromParent(mRoot);

			if (mManager != null) {
				mManager.remove(this);
			}

			onCloseExit();

			mActivity = null;
			mManager = null;
			return true;
		}

		/**
		 * Returns true as soon as the close animations start, even though the root is still
		 * attached. With no close animation, it pops at once and passes action to
		 * MainHandler.post.
		 */
		public boolean pop(Runnable action) {
			if (!isAdded()) {
				return false;
			}

			Animation closeBackAnim = getCloseAnimation(true);
			Animation closeViewAnim = getCloseAnimation(false);

			if (closeBackAnim == null && closeViewAnim == null) {
				if (pop(true)) {
					MainHandler.post(action);
					return true;
				}

				return false;
			}

			(closeViewAnim == null ? closeBackAnim : closeViewAnim)
					.setAnimationListener(new PopupCloseAnimationListener(this, action));

			if (closeBackAnim != null) {
				mBack.startAnimation(closeBackAnim);
			}

			if (closeViewAnim != null) {
				mView.startAnimation(closeViewAnim);
			}

			return true;
		}

		protected void onOpenEnter() {
		}

		protected void onOpenExit() {
		}

		protected void onCloseEnter() {
		}

		protected void onCloseExit() {
		}

		public boolean isCanceledOnBack() {
			return true;
		}

		public boolean isAdded() {
			return mRoot.getParent() != null;
		}

		public Activity getActivity() {
			return mActivity;
		}
	}

	public final Activity activity;

	public DzPopupViews(Activity activity) {
		this.activity = activity;
	}

	public boolean hasPopups() {
		return !isEmpty();
	}

	/**
	 * Pushes only a popup not already in this list, so the same popup can't be stacked twice.
	 */
	public boolean push2(Popup popup) {
		return popup != null && indexOf(popup) < 0 ? popup.push(this) : false;
	}

	/**
	 * Returns true whenever any popup is listed, even if the top one ignores back because
	 * isCanceledOnBack is false, so the back press counts as handled.
	 */
	public boolean handleBackPressed() {
		if (!hasPopups()) {
			return false;
		}

		Popup popup = get(size() - 1);

		popup.onBackPressed();
		return true;
	}

	public boolean pop2(Runnable action) {
		if (!hasPopups()) {
			return false;
		}

		Popup popup = get(size() - 1);

		return popup.pop(action);
	}

	/**
	 * Pops from the end down, so an immediate pop that removes element i leaves the lower indices
	 * valid. clear() then empties the list at once, even for popups whose close animations are
	 * still running.
	 */
	public boolean popAll(Runnable action) {
		if (!hasPopups()) {
			return false;
		}

		// Only the last remaining popup runs the action
		for (int i = size() - 1; i >= 0; i--) {
			get(i).pop(i == 0 ? action : null);
		}

		clear();
		return true;
	}
}
