/*
 * Wraps android.util.Log with per-tag level filtering. Loggers are registered in a map under their
 * upper-cased tag and also chained newest-first through previous, so refreshLevels() can later
 * walk every logger ever created. Loggers made before refreshLevels() get the placeholder level 1
 * and log everything until it runs; calling it once the application can answer isDebugAllowed()
 * gives them VERBOSE or INFO.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger based on android.util.Log, much like log4j, jcl, etc.
 */
@SuppressLint("DefaultLocale")
public class Logger2 {
	protected static Logger2 latestLogger;
	// Below Log.VERBOSE until refreshLevels() assigns the real default
	protected static int defaultLevel = 1;
	protected static Map<String, Logger2> loggers = new HashMap<String, Logger2>();

	public static Logger2 getLogger(String tag) {
		return getLogger(tag, defaultLevel);
	}

	public static Logger2 getLogger(String tag, int level) {
		// Lookup ignores case, so "DzCommon" and "DZCOMMON" share one logger, and an existing
		// logger is returned with its own level, not the requested one.
		String upperTag = tag.toUpperCase();
		if (loggers.containsKey(upperTag)) {
			return loggers.get(upperTag);
		} else {
			return new Logger2(tag, level);
		}
	}

	public final String tag;
	public int level;
	protected Logger2 previous;

	/**
	 * Logger with the tag and level.
	 * 
	 * @param level The log level
	 */
	public Logger2(String tag, int level) {
		this.tag = tag;
		this.level = level;
		// Building a logger directly with a tag already in the map replaces the map entry, but the
		// older one stays in the chain and still gets refreshed.
		this.previous = latestLogger;
		latestLogger = this;
		loggers.put(tag.toUpperCase(), this);
	}

	public boolean isVerboseEnabled() {
		return level <= Log.VERBOSE;
	}

	public void verbose(String message) {
		if (isVerboseEnabled())
			Log.v(tag, message);
	}

	/**
	 * The tag argument is not used; output goes under this logger's tag, and args are formatted
	 * only when the level passes.
	 */
	public void verbose(String tag, String format, Object... args) {
		if (isVerboseEnabled())
			Log.v(this.tag, String.format(format, args));
	}

	public boolean isDebugEnabled() {
		return level <= Log.DEBUG;
	}

	public void debug(String message) {
		if (isDebugEnabled())
			Log.d(tag, message);
	}

	public void debug(String tag, String format, Object... args) {
		if (isDebugEnabled())
			Log.d(this.tag, String.format(format, args));
	}

	public boolean isInfoEnabled() {
		return level <= Log.INFO;
	}

	public void info(String message) {
		if (isInfoEnabled())
			Log.i(tag, message);
	}

	public void info(String tag, String format, Object... args) {
		if (isInfoEnabled())
			Log.i(this.tag, String.format(format, args));
	}

	public boolean isWarnEnabled() {
		return level <= Log.WARN;
	}

	public void warn(String message) {
		if (isWarnEnabled())
			Log.w(tag, message);
	}

	public void warn(String tag, String format, Object... args) {
		if (isWarnEnabled())
			Log.w(this.tag, String.format(format, args));
	}

	public boolean isErrorEnabled() {
		return level <= Log.ERROR;
	}
	
	public void error(String message) {
		if (isErrorEnabled())
			Log.e(tag, message);
	}

	public void error(String tag, String format, Object... args) {
		if (isErrorEnabled())
			Log.e(this.tag, String.format(format, args));
	}

	public static void refreshLevels() {
		defaultLevel = DzApplication.isDebugAllowed() ? Log.VERBOSE : Log.INFO;
		Logger2 next = latestLogger;
		while (next != null) {
			// Only placeholder levels below VERBOSE (2) are replaced; a level set explicitly, such
			// as ERROR, is kept across refreshes.
			if (next.level < Log.VERBOSE) {
				next.level = defaultLevel;
			}
			next = next.previous;
		}
	}
}
