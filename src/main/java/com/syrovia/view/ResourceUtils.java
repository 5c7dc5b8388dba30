/*
 * Static lookups of strings, string arrays and colors from the app context's resources. getString2
 * and getStringFormatted catch every failure, including a missing context, and return null. The
 * array and color helpers don't catch, so they throw when the context or the id is missing.
 */
package com.syrovia.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.syrovia.common.AppResources;
import com.syrovia.common.IntValue;

import java.util.ArrayList;
import java.util.List;

public abstract class ResourceUtils {

	public static Resources resources() {
		Context context = ContextUtils.getAppContext();
		return context == null ? null : context.getResources();
	}

	public static String getString2(int id) {
		String str = null;
		try {
			str = resources().getString(id);
		} catch (Throwable t) {
		}
		return str;
	}

	/**
	 * Integer and IntValue are treated as string resource ids, a String is returned as is,
	 * anything else uses toString, and null stays null.
	 */
	public static String toText(Object value) {
		return (value instanceof Integer) ? getString2(((Integer) value).intValue()) :
				(value instanceof IntValue) ? getString2(((IntValue) value).value) :
						(value instanceof String) ? (String) value : (null != value ? value.toString() : null);
	}

	public static String getStringFormatted(int id, Object... args) {
		String str = null;
		try {
			str = resources().getString(id, args);
		} catch (Throwable t) {
		}
		return str;
	}

	public static String formatString(int id, Object... args) {
		return unescape(getStringFormatted(id, args));
	}

	public static String[] getStringArray(int id) {
		return resources().getStringArray(id);
	}

	public static List<String> getStringList(int id, int start) {
		return getStringListRange(id, start, 0);
	}

	/**
	 * An end of 0 or less, or one past the array, means the array's end: five items with start 1
	 * and end 0 give items 1 to 4. A start at or past the end gives an empty list.
	 */
	public static List<String> getStringListRange(int id, int start, int end) {
		String[] array = resources().getStringArray(id);
		if (array == null) {
			return null;
		} else if (end <= 0 || end > array.length) {
			end = array.length;
		}

		if (start >= end) {
			return new ArrayList<String>();
		}

		List<String> list = new ArrayList<String>(end - start);
		for (int i = start; i < end; ++i) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * Turns literal backslash escapes into control characters, so a backslash followed by n
	 * becomes a newline; null and empty input pass through unchanged.
	 */
	public static String unescape(String input) {
		return TextUtils.isEmpty(input) ? input : input.replace("\\r", "\r").replace("\\n", "\n").replace("\\t", "\t");
	}

	public static String formatPleaseInput(Object value) {
		return String.format(getString2(AppResources.StringIds.DzCommon_pleaseInputSomething), toText(value));
	}

	public static int getColor2(int resId) {
		return resources().getColor(resId);
	}
}
