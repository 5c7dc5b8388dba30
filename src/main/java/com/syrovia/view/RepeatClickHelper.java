/*
 * Repeats a view's click while it is held: attachTo installs ClickForwarder (count 0) and
 * LongClickForwarder (count 1, then a RepeatRunnable). The runnable re-posts itself on the main
 * handler while the view stays pressed, raising the count each time. Every count ends in
 * performClick on the single listener.
 */
package com.syrovia.view;

import android.view.View;

/**
 * 长按连续点击助手：本助手的目的是使相关按钮长按时，从点击的频率从慢到快，依次模拟点了N次的效果。
 */

public class RepeatClickHelper {

	private View.OnClickListener listener;

	public void performClick(View view) {
		if (listener != null) {
			listener.onClick(view);
		}
	}

	public void onRepeat(View v, long count) {
		performClick(v);
	}

	public RepeatClickHelper() {
	}

	public RepeatClickHelper(View.OnClickListener listener, View attachTo) {
		setListener(listener);
		if (attachTo != null) {
			attachTo(attachTo);
		}
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void attachTo(View view) {
		if (view != null) {
			view.setOnClickListener(new ClickForwarder(this));
			view.setOnLongClickListener(new LongClickForwarder(this));
		}
	}

	/**
	 * With integer division, count 6 gives 200 - 150*1/15 = 190 ms, count 11 gives 140 ms and
	 * count 19 gives 60 ms.
	 */
	public static long nextRepeatDelay(long count) {
		// 第5次之后从200ms逐渐缩短，第20次起固定为50ms
		long delay = 50L;
		if (count >= 20) {
			delay = 50L;
		} else if (count > 5) {
			delay = 200 - 150 * (count - 5) / 15;
		} else {
			delay = 200L;
		}
		return delay;
	}

	class RepeatRunnable implements Runnable {

		final View view;

		long count = 1;

		public RepeatRunnable(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			if (view.isPressed()) {
				onRepeat(view, ++count);
				MainHandler.getInstance().postDelayed(this, nextRepeatDelay(count));
			}
		}
	}
}
