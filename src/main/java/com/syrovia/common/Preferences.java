/*
 * Wraps a private SharedPreferences file that is read directly and written through one lazily
 * created Editor. The Editor collects puts until commit writes them and drops it. getInstance
 * returns a shared instance on the file DzPrefConfig, while the public constructor opens any other
 * named file. Enum values are stored by their toString name.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于SharedPreferences的配置信息。
 */
public class Preferences {

	protected static Preferences instance = null;

	protected final SharedPreferences prefs;

	protected SharedPreferences.Editor editor;

	private Preferences() {
		this("DzPrefConfig");
	}

	public Preferences(String name) {
		prefs = DzApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static Preferences getInstance() {
		// Double-checked locking means only callers arriving while no instance exists contend on
		// the class lock.
		if (instance == null) {
			synchronized (Preferences.class) {
				if (instance == null) {
					instance = new Preferences();
				}
			}
		}
		return instance;
	}

	/**
	 * One editor batches every put until commit. Reads through prefs do not see pending puts
	 * before then.
	 */
	public SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public Preferences commit() {
		if (editor != null) {
			// commit writes synchronously on the calling thread. Clearing editor makes the next
			// put start a fresh batch.
			editor.commit();
			editor = null;
		}
		return this;
	}

	/**
	 * 获取字符串值
	 */
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * 设置字符串值
	 */
	public Preferences putString2(String key, String value) {
		getEditor().putString(key, value);
		return this;
	}

	/**
	 * 获取布尔值
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * 设置布尔值
	 */
	public Preferences putBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value);
		return this;
	}

	/**
	 * 获取枚举值
	 */
	public <T extends Enum<T>> T getEnum(T[] values, String key, T defaultValue) {
		// A missing key falls back to the default's name, which parseEnumArray turns back into the
		// default.
		String enumValue = getString(key, defaultValue == null ? null : defaultValue.toString());
		return EnumUtils.parseEnumArray(values, enumValue, defaultValue);
	}

	/**
	 * 设置枚举值
	 */
	public <T extends Enum<T>> Preferences put(String key, T value) {
		String enumValue = value == null ? null : value.toString();
		return putString2(key, enumValue);
	}

}
