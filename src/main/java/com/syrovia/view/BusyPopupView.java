/*
 * Busy popup whose hint appears at once, while the spinner and cancel button stay invisible until
 * the BusyAnimationRunnable that onOpenEnter posts shows them. The field mShowBusyRunnable marks a
 * pending reveal. onCloseEnter clears it, so a reveal still queued does nothing.
 */
package com.syrovia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;

/**
 * 忙对话框。<br>
 * 1. 显示对话框后sShowBusyDelay毫秒后再显示一个忙动画。 <br>
 * 2. 按返回键不会关闭对话框。 <br>
 * 3. 点击“X”号按钮会调用onCancelPressed。 <br>
 *
 */
public class BusyPopupView extends DzPopupViews.Popup {

	/**
	 * Delay in milliseconds before the reveal, read from configuration with 1200 as the default.
	 */
	public static final int sShowBusyDelay = DzConfig.getInt(ResourceIds.StringRes.dzview_show_busy_delay, 1200);

	/**
	 * Non-null only between onOpenEnter and either the reveal or onCloseEnter.
	 */
	protected Runnable mShowBusyRunnable;

	public BusyPopupView(Context context, Object hintText) {
		this(inflateView(context), hintText);
	}

	protected BusyPopupView(View rootView, Object hintText) {
		super(rootView, rootView, null);

		TextView tvHint = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_busy_hint);
		// The hint is hidden when ViewUtils.setText reports false.
		tvHint.setVisibility(ViewUtils.setText(tvHint, hintText) ? View.VISIBLE : View.GONE);

		// INVISIBLE rather than GONE keeps their space, so the layout doesn't shift when they
		// appear.
		mRoot.findViewById(ResourceIds.IdRes.iv_busy_animation).setVisibility(View.INVISIBLE);
		mRoot.findViewById(ResourceIds.IdRes.iv_busy_cancel).setVisibility(View.INVISIBLE);
	}

	protected static View inflateView(Context context) {

		// A null context falls back to the application context.
		if (context == null) context = DzApplication.getContext();
		return LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.popup_view_busy_animation, null);
	}

	@Override
	public boolean isCanceledOnBack() {
		return false;
	}

	public boolean isBusyShown() {
		// True whenever no reveal is pending, which includes the time before onOpenEnter.
		return mShowBusyRunnable == null;
	}

	@Override
	protected void onOpenEnter() {
		super.onOpenEnter();
		mRoot.postDelayed(mShowBusyRunnable = new BusyAnimationRunnable(this), sShowBusyDelay);
	}

	@Override
	protected void onCloseEnter() {
		super.onCloseEnter();
		mShowBusyRunnable = null;
	}
}
