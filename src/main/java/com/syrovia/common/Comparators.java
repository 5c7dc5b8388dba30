package com.syrovia.common;

final class Comparators {

	/**
	 * Splits "name + number + suffix": "app_v12b" gives name "app_v", version 12 and extra "b".
	 * Text without digits is all name, with version 0 and extra "".
	 */
	static class VersionKey {
		final String name;
		final long version;
		final String extra;

		VersionKey(String text) {
			int start = 0;
			// Only the first run of digits counts, so "a1b2" gives name "a", version 1 and extra
			// "b2".
			while (start < text.length() && !Character.isDigit(text.charAt(start)))
				start++;
			int end = start;
			// At most 18 digits are read, so the number stays below the long limit.
			while (end < text.length() && end - start < 18 && Character.isDigit(text.charAt(end)))
				end++;
			name = text.substring(0, start);
			// After 18 digits the rest goes to extra: a run of 19 digits keeps its last digit in
			// extra.
			version = end > start ? Long.parseLong(text.substring(start, end)) : 0;
			extra = text.substring(end);
		}
	}
}
