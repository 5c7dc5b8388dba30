package com.syrovia.common;

import android.os.Build;
import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

/*
 * Handle the crashes when the app is running. It will be unhandled exception without "catch" statement.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/*
	 * Callback class to receive crash information. It could be null.
	 */
	public interface CrashInfoListener {
		/*
		 * Listen the message of crash information.
		 * 
		 * @param crashInfo The description of crash.
		 * @param from Information source: 2=from history
		 */
		void onCrashInfo(String crashInfo, int from);
	}

	protected final CrashInfoListener listener;
	protected final boolean showMessage;
	protected final boolean exitAfterCrash;

	/**
	 * With no listener, a crash message is shown by default; a listener receives the report
	 * instead.
	 */
	public static void install(CrashInfoListener listener) {
		install(listener, listener == null, true);
	}

	public static void install(CrashInfoListener listener, boolean showMessage, boolean exitAfterCrash) {
		if (listener != null) {
			try {
				// A report saved by the previous crash is delivered once and deleted first, so a
				// failing listener does not see it again next start.
				String info = DzApplication.readFileText("DzCrashInfo.bin");
				if (!TextUtils.isEmpty(info)) {
					DzApplication.deleteAppFile("DzCrashInfo.bin");
					listener.onCrashInfo(info, 2);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Set the default uncaught exception handler for all threads
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(listener, showMessage, exitAfterCrash));
	}

	public CrashHandler() {
		this(null, false, true);
	}

	public CrashHandler(CrashInfoListener listener, boolean showMessage, boolean exitAfterCrash) {
		this.listener = listener;
		this.showMessage = showMessage;
		this.exitAfterCrash = exitAfterCrash;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		try {
			exception = getRootCause(exception);
			exception.printStackTrace();

			// Built in a single string so it can be saved to a file or written to the log without
			// further formatting.
			String info = ResourceUtils.formatString(
					//@formatter:off
					R.string.DzCommon_uncaughtExceptionDetail,
					DzTime.now(),
					Build.MODEL + "@" + Build.MANUFACTURER,
					Build.VERSION.SDK,
					Build.VERSION.RELEASE,
					DzApplication.getVersionName(true),
					thread.toString(),
					formatStackTrace(exception),
					ResourceUtils.getString2(R.string.app_name)
					//@formatter:on
			);

			// With a listener, the report is saved and delivered by the next install(); otherwise it is written out now.
			if (listener != null) {
				DzApplication.writeFileText("DzCrashInfo.bin", info);
			} else {
				CrashLogWriter.write(info);
			}

			if (showMessage) {
				String message = ResourceUtils.formatString(
						//@formatter:off
						R.string.DzCommon_uncaughtExceptionMessage,
						exception.toString()
						//@formatter:on
				);

				new CrashMessageThread(this, message).start();
				// Keeps the crashing thread alive for 4.5 seconds so the toast can appear before
				// the process is killed.
				Thread.sleep(4500);
			}

			if (exitAfterCrash) {
				DzApplication.killApp();
			}
		} catch (Throwable e) {
			// Any failure while reporting still ends the process, even when exitAfterCrash is
			// false.
			DzApplication.killApp();
		}
	}

	/*
	 * Get the root cause of a throwable object.
	 */
	public static Throwable getRootCause(Throwable e) {
		if (e != null) {
			// Follows getCause() to the innermost throwable; a null input is returned as null.
			while (e.getCause() != null) {
				e = e.getCause();
			}
		}

		return e;
	}

	/*
	 * The description of a throwable object.
	 */
	public static String formatStackTrace(Throwable e) {
		// Reports only the root cause, so frames of wrapping exceptions are not listed.
		e = getRootCause(e);

		StringBuilder sb = new StringBuilder();
		sb.append("\n" + e.toString() + "\n");

		StackTraceElement[] stacks = e.getStackTrace();
		if (stacks != null && stacks.length > 0) {
			for (StackTraceElement s : stacks) {
				sb.append(s.toString() + "\n");
			}
		}

		return sb.toString();
	}
}
