/*
 * Builds, shows and restyles AlertDialogs. The show helpers create a builder with createBuilder,
 * add buttons, then call showDialogWithStyle. That method shows the dialog before touching its
 * buttons, routes cancels to the negative button, can start an AutoCommitRunnable countdown, and
 * applies iOS-style centering and colors. The button helpers change a dialog that is already shown
 * and apply the style again whenever a button becomes visible.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovia.common.StringUtils;

/**
 * 提示框工具，可按需应用IOS风格。
 */
@SuppressLint("DefaultLocale")
public abstract class DialogUtils {
	/** “空”事件响应 */
	public static DialogInterface.OnClickListener noOpListener = new NoOpClickListener();

	/**
	 * 显示提示框
	 *
	 * @param dialog
	 */
	public static AlertDialog showDialog(AlertDialog dialog) {
		// Zero seconds means no countdown, so the button id 0 is never looked up.
		return showDialogWithStyle(dialog, 0, 0);
	}

	/**
	 * 显示提示框，启动指定按钮的自动提交并应用风格。
	 */
	public static AlertDialog showDialogWithStyle(AlertDialog dialog, int whichAutoCommit,
			int nAutoCommitSeconds) {
		// show comes first because getButton and findViewById return null until the dialog has
		// been created, which showing does.
		dialog.show();
		// From now on every cancel clicks the visible negative button, so that button's listener
		// also handles back-key and outside-touch cancels.
		dialog.setOnCancelListener(new DialogCancelListener2());
		startAutoCommit(dialog, whichAutoCommit, nAutoCommitSeconds);
		applyIosStyle(dialog);
		return dialog;
	}

	/**
	 * 启动自动提交计时器
	 *
	 * @param dialog
	 * @param which
	 * @param nAutoCommitSeconds
	 */
	public static void startAutoCommit(AlertDialog dialog, int which, int nAutoCommitSeconds) {
		// Zero or negative seconds disables the countdown; a missing or hidden button is skipped
		// as well.
		if (nAutoCommitSeconds > 0) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				// post runs the first tick without delay, so the full count shows straight away.
				button.post(new AutoCommitRunnable(button, nAutoCommitSeconds));
			}
		}
	}

	/**
	 * 应用IOS风格
	 *
	 * @param dialog
	 */
	public static void applyIosStyle(AlertDialog dialog) {
		// Does nothing unless DzActivity.isIosStyle reports true for the dialog's context.
		if (DzActivity.isIosStyle(dialog.getContext())) {
			Resources res = dialog.getContext().getResources();

			// Platform views are looked up by id name, and the null checks skip any view that
			// isn't found.
			TextView alertTitle = (TextView) dialog.findViewById(res.getIdentifier("alertTitle", "id", "android"));
			if (alertTitle != null) {
				alertTitle.setGravity(Gravity.CENTER);
			}

			TextView message = (TextView) dialog.findViewById(res.getIdentifier("message", "id", "android"));
			if (message != null) {
				message.setGravity(Gravity.CENTER);
			}

			// Only visible buttons are recolored; setButtonVisible calls this again when a hidden
			// button is shown.
			Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				button.setTextColor(res.getColor(ResourceIds.ColorRes.iOS_negativeButtonColor));
			}

			button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				button.setTextColor(res.getColor(ResourceIds.ColorRes.iOS_neutralButtonColor));
			}

			button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				button.setTextColor(res.getColor(ResourceIds.ColorRes.iOS_positiveButtonColor));
			}
		}
	}

	/**
	 * 显示一个带关闭按钮的对话框
	 */
	public static AlertDialog showCloseDialog(Context context, Object title, Object message,
			DialogInterface.OnClickListener onCancel) {
		// Passes zero seconds: no countdown runs, and through setCanceledOnTouchOutside an outside
		// touch doesn't cancel.
		return showCloseDialogTimed(context, title, message, 0, onCancel);
	}

	/**
	 * 显示一个带关闭按钮的对话框，关闭按钮可自动提交
	 */
	public static AlertDialog showCloseDialogTimed(Context context, Object title, Object message,
			int nAutoCommitSeconds, DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setCancelable(true);
		builder.setNegativeButton(ResourceIds.StringRes.str_close, onCancel);
		AlertDialog dialog = builder.create();
		// Outside touches cancel only while a countdown runs; any cancel clicks the close button
		// through DialogCancelListener2.
		dialog.setCanceledOnTouchOutside(nAutoCommitSeconds > 0);
		return showDialogWithStyle(dialog, DialogInterface.BUTTON_NEGATIVE, nAutoCommitSeconds);
	}

	/**
	 * 显示一个带取消和确定按钮的对话框
	 */
	public static AlertDialog showCancelOkDialog(Context context, Object title, Object message,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		// Makes OK the countdown target, but zero seconds leaves the countdown off.
		return showCancelOkDialogTimed(context, title, message, DialogInterface.BUTTON_POSITIVE, 0,
				onOk, onCancel);
	}

	/**
	 * 显示一个带取消和确定按钮的对话框，指定按钮可自动提交
	 */
	public static AlertDialog showCancelOkDialogTimed(Context context, Object title, Object message,
			int nAutoCommitWhich, int nAutoCommitSeconds,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setCancelable(true);
		builder.setNegativeButton(ResourceIds.StringRes.str_cancel, onCancel);
		builder.setPositiveButton(ResourceIds.StringRes.str_ok, onOk);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(nAutoCommitSeconds > 0);
		return showDialogWithStyle(dialog, nAutoCommitWhich, nAutoCommitSeconds);
	}

	/**
	 * 显示一个带是、否和取消按钮的对话框
	 */
	public static AlertDialog showYesNoCancelDialog(Context context, Object title, Object message,
			DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo,
			DialogInterface.OnClickListener onCancel) {
		return showYesNoCancelDialogTimed(context, title, message,
				DialogInterface.BUTTON_POSITIVE, 0, onYes, onNo, onCancel);
	}

	/**
	 * 显示一个带是、否和取消按钮的对话框，指定按钮可自动提交
	 */
	public static AlertDialog showYesNoCancelDialogTimed(Context context, Object title, Object message,
			int nAutoCommitWhich, int nAutoCommitSeconds,
			DialogInterface.OnClickListener onYes,
			DialogInterface.OnClickListener onNo,
			DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setCancelable(true);
		// Cancel takes the negative slot, so back-key cancels reach onCancel. No takes the neutral
		// slot and Yes the positive one.
		builder.setNegativeButton(ResourceIds.StringRes.str_cancel, onCancel);
		builder.setNeutralButton(ResourceIds.StringRes.str_no, onNo);
		builder.setPositiveButton(ResourceIds.StringRes.str_yes, onYes);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(nAutoCommitSeconds > 0);
		return showDialogWithStyle(dialog, nAutoCommitWhich, nAutoCommitSeconds);
	}

	public static ProgressHolder showProgressDialog(Context context, Object title, Object message,
			Object canceledHint, DialogInterface.OnClickListener onCanceled) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setCancelable(true);
		// The negative button carries the canceledHint text and calls onCanceled, which cancels
		// also reach through showDialog.
		builder.setNegativeButton(ResourceUtils.toText(canceledHint), onCanceled);

		View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.layout_progressbar, null);
		ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.IdRes.dzview_progressbar);
		TextView textView = (TextView) view.findViewById(ResourceIds.IdRes.dzview_progresshint);
		builder.setView(view);

		AlertDialog dialog = builder.create();
		// Outside touches never cancel a progress dialog; the back key still does, because it is
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog = showDialog(dialog);
		if (dialog == null) return null;

		ProgressHolder holder = new ProgressHolder(dialog, progressBar, textView);
		// Starts the hint at 0%.
		holder.setProgress(0);
		return holder;
	}

	/**
	 * Keeps the shown progress dialog together with its bar and percentage label for later
	 * updates.
	 */
	public static class ProgressHolder {
		public final AlertDialog dialog;
		public final ProgressBar progressBar;
		public final TextView hint;

		public ProgressHolder(AlertDialog dialog, ProgressBar progressBar, TextView hint) {
			this.dialog = dialog;
			this.progressBar = progressBar;
			this.hint = hint;
		}

		/**
		 * Writes the value to both the label and the bar, skipping either one if it is absent; for
		 * 42 the hint reads 42%.
		 */
		public void setProgress(int progress) {
			if (hint != null) {
				hint.setText(progress + "%");
			}
			if (progressBar != null) {
				progressBar.setProgress(progress);
			}
		}
	}

	/**
	 * 设置对话框底部按钮的文本
	 */
	public static void setButtonText(AlertDialog dialog, int which, Object text) {
		setButtonTextAndListener(dialog, which, text, null, null);
	}

	/**
	 * 设置对话框底部按钮的文本和响应函数
	 */
	public static void setButtonTextWithListener(AlertDialog dialog, int which, Object text,
			DialogInterface.OnClickListener listener) {
		setButtonTextAndListener(dialog, which, text, null, listener);
	}

	/**
	 * 设置对话框底部按钮的文本和响应函数
	 */
	public static void setButtonTextAndListener(AlertDialog dialog, int which, Object text,
			Object drawable, DialogInterface.OnClickListener listener) {
		// A button that doesn't exist on this dialog is left alone.
		Button button = dialog.getButton(which);
		if (button == null) return;

		if (listener != null) {
			// A non-null listener is registered again for this button slot with an empty label;
			// the visible label is set separately below through ViewUtils.
			dialog.setButton(which, "", listener);
		}

		// Passing neither text nor drawable hides the button and clears its text. Anything else
		// sets the text and makes the button visible, which applies the iOS colors again.
		if (text == null && drawable == null) {
			setButtonVisible(dialog, which, false);
			ViewUtils.setText((TextView) button, (Object) null);
		} else {
			ViewUtils.setTextAndDrawable(button, text, drawable);
			setButtonVisible(dialog, which, true);
		}
	}

	/**
	 * 设置对话框底部按钮是否可见
	 */
	public static void setButtonVisible(AlertDialog dialog, int which, boolean visible) {
		Button button = dialog.getButton(which);
		if (button == null) return;

		// GONE takes the button out of the bar's layout, and requestLayout then measures the bar
		// again.
		if (visible) {
			button.setVisibility(View.VISIBLE);
			applyIosStyle(dialog);
		} else {
			button.setVisibility(View.GONE);
		}
		button.requestLayout();
	}

	/**
	 * Converts title and message with ResourceUtils.toText; a dialog without a title gets the app
	 * name.
	 */
	public static AlertDialog.Builder createBuilder(Context context, Object title, Object message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String strTitle = ResourceUtils.toText(title);
		if (strTitle == null) {
			builder.setTitle(ResourceIds.StringRes.app_name);
		} else {
			builder.setTitle(strTitle);
		}

		String strMsg = ResourceUtils.toText(message);
		// A null message object gives an empty message.
		if (message == null) {
			builder.setMessage("");
		} else {
			builder.setMessage(strMsg);
		}

		return builder;
	}

	/**
	 * 内部：点击可见的按钮，返回是否已点击
	 */
	static boolean clickButton(AlertDialog dialog, int which) {
		Button button = dialog.getButton(which);
		// Hidden or missing buttons aren't clicked, and false is returned.
		if (button != null && button.getVisibility() == View.VISIBLE) {
			button.performClick();
			return true;
		}
		return false;
	}

	/** 自动提交计时器 */
	static class AutoCommitRunnable implements Runnable {
		/**
		 * The button whose label counts down and which is clicked at the end.
		 */
		final Button button;
		/**
		 * Seconds still to show; it drops by one per tick, and the click happens once it is
		 * negative.
		 */
		int remainingSeconds;
		/**
		 * Label captured on the first tick, so each tick formats from the original text and not
		 * from the previous countdown label.
		 */
		CharSequence originalText;

		public AutoCommitRunnable(Button button, int remainingSeconds) {
			this.button = button;
			this.remainingSeconds = remainingSeconds;
		}

		@Override
		public void run() {
			// Example with 3 seconds: ticks at about 0, 1, 2 and 3 s show 3, 2, 1 and 0. The last
			// tick leaves -1 and schedules a 100 ms step, and that step clicks the button.
			if (remainingSeconds < 0) {
				button.performClick();
				return;
			}

			if (originalText == null) {
				originalText = button.getText();
				// A null label is treated as empty, so the capture happens only once.
				if (originalText == null) originalText = "";
			}

			String text = StringUtils.formatString(button.getContext(),
					ResourceIds.StringRes.DzCommon_autoCommit_format, originalText, remainingSeconds);
			button.setText(text);
			remainingSeconds--;
			// Each tick posts itself again on the button; after 0 is shown, the short 100 ms delay
			// makes the click follow almost at once.
			button.postDelayed(this, remainingSeconds < 0 ? 100 : 1000);
		}
	}
}
