/*
 * Reads typed settings from the app's string resources through ResourceUtils.getString2. It turns
 * the text into booleans, a three-state value, integers, strings and enum constants, falling back
 * to caller-supplied defaults when text is missing.
 */
package com.syrovia.common;

import android.text.TextUtils;

import com.syrovia.view.ResourceUtils;

/**
 * 基于资源文件的配置信息。
 */
public abstract class DzConfig {

	public static enum TripleState {
		No, Yes, Triple
	}

	/**
	 * 获取布尔值。
	 * 如果不存在对应名字的值，则默认是false。
	 */
	public static boolean getBoolean(int resId) {
		return YesNoValue.parseBoolean(ResourceUtils.getString2(resId));
	}

	/**
	 * 获取布尔值。
	 * 如果不存在对应名字的值，则返回defaultValue。
	 */
	public static boolean getBoolean(int resId, boolean defaultValue) {
		return YesNoValue.parseBooleanWithDefault(ResourceUtils.getString2(resId), defaultValue);
	}

	/**
	 * 获取三态值。
	 * 如果不存在对应名字的值，则返回defaultValue。
	 */
	public static TripleState getTripleState(int resId, TripleState defaultValue) {
		TripleState value = defaultValue;
		String str = ResourceUtils.getString2(resId);
		if (!TextUtils.isEmpty(str)) {
			// Only the first character decides a numeric value, so "1" or "1x" gives Yes. A digit
			// other than 0, 1 or 2 keeps the default, and text starting with a non-digit is parsed
			// as a constant name.
			char ch1 = str.charAt(0);
			if (Character.isDigit(ch1)) {
				switch (ch1) {
				case '0':
					value = TripleState.No;
					break;
				case '1':
					value = TripleState.Yes;
					break;
				case '2':
					value = TripleState.Triple;
					break;
				}
			} else {
				value = EnumUtils.parseEnum(TripleState.class, str, value);
			}
		}
		return value;
	}

	/**
	 * 获取字符串值。
	 * 如果不存在对应名字的字符串值，则默认返回null。
	 */
	public static String getString(int resId) {
		return getString(resId, (String) null);
	}

	/**
	 * 获取字符串值。
	 * 如果不存在对应名字的字符串值，则返回defaultValue。
	 */
	public static String getString(int resId, String defaultValue) {
		String ret = ResourceUtils.getString2(resId);
		return ret != null ? ret : defaultValue;
	}

	/**
	 * 获取整数值。
	 * 如果不存在对应名字的值，则返回defaultValue。
	 */
	public static int getInt(int resId, int defaultValue) {
		String str = ResourceUtils.getString2(resId);
		if (!TextUtils.isEmpty(str)) {
			IntValue value = IntValue.parse(str);
			// Text that IntValue.parse rejects with null leaves the default in place.
			if (value != null) defaultValue = value.value;
		}
		return defaultValue;
	}

	/**
	 * 获取颜色资源值。
	 */
	public static int getColor(int resId) {
		return ResourceUtils.getColor2(resId);
	}

	/**
	 * 获取枚举值。
	 * 如果不存在对应名字的值，则返回defaultValue。
	 */
	public static <T extends Enum<T>> T getEnum(T[] values, int resId, T defaultValue) {
		// A missing resource is replaced by the default's name, which parseEnumArray then maps
		// back to the default.
		String valueName = getString(resId, defaultValue == null ? null : defaultValue.toString());
		return EnumUtils.parseEnumArray(values, valueName, defaultValue);
	}

}
