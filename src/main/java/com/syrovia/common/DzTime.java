/*
 * Formats and parses dates with a fixed set of patterns, each held as one shared SimpleDateFormat
 * inside a TimeFormat constant, with Second as the default pattern. Failures are logged and give
 * null.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DzTime {

	public static final Logger2 log = Logger2.getLogger("DzCommon");
	
	public static String now() {
		return format(new Date());
	}

	public static String formatNow(TimeFormat format) {
		return format(new Date(), format);
	}

	public static String format(Date value) {
		return format(value, TimeFormat.Second);
	}

	public static String format(Date value, TimeFormat format) {
		String ret = null;
		if (value != null) {
			try {
				// SimpleDateFormat is not thread-safe, and each formatter is shared by all
				// callers, so every use locks on it.
				synchronized (format.formatter) {
					ret = format.formatter.format(value);
				}
			} catch (Exception e) {
				log.error("", "DzTime.getShownTime(%s, %s) failed for %s", value, format.toString(), e.toString());
			}
		}
		return ret;
	}

	public static Date parse(String text) {
		return parse(text, TimeFormat.Second);
	}

	public static Date parse(String text, TimeFormat format) {
		Date ret = null;
		// Null or empty text returns null without a parse attempt.
		if (!TextUtils.isEmpty(text)) {
			try {
				synchronized (format.formatter) {
					ret = format.formatter.parse(text);
				}
			} catch (Exception e) {
				log.error("", "DzTime.valueOf(%s, %s) failed for %s", text, format.toString(), e.toString());
			}
		}
		return ret;
	}

	public static enum TimeFormat {

		Year("yyyy") {}, //
		Month("yyyy-MM") {}, //
		Day("yyyy-MM-dd") {}, //
		Minute("yyyy-MM-dd HH:mm") {}, //
		Second("yyyy-MM-dd HH:mm:ss") {}, //
		MilliSecond("yyyy-MM-dd HH:mm:ss.SSS") {};

		public final SimpleDateFormat formatter;

		private TimeFormat(String format) {
			formatter = new SimpleDateFormat(format);
		}

		@Override
		public String toString() {
			// Returns the pattern, such as yyyy-MM-dd, which the error log messages show.
			return formatter.toPattern();
		}
	}

}
