package com.syrovia.common;

import android.text.TextUtils;

import java.util.Comparator;

/*
 * Compare two version numbers.
 */
class VersionComparator implements Comparator<String> {
	@Override
	public int compare(String object1, String object2) {
		return compareVersions(object1, object2);
	}

	/*
	 * Compare with the VersionKey of version number. If the VersionKey is equal, comparing raw string with ignored cases.
	 */
	public int compareVersions(String version1, String version2) {
		int r = 0;
		if (TextUtils.isEmpty(version1)) {
			// Empty or null versions sort before any non-empty version.
			r = TextUtils.isEmpty(version2) ? 0 : -1;
		} else if (TextUtils.isEmpty(version2)) {
			r = 1;
		} else {
			Comparators.VersionKey key1 = new Comparators.VersionKey(version1);
			Comparators.VersionKey key2 = new Comparators.VersionKey(version2);

			r = key1.name.compareToIgnoreCase(key2.name);
			if (r != 0) {
				// If the version has different project name, the name decides the order.
				return r;
			}

			// Numeric parts are compared before the extra text, so for example "2" sorts before
			// "10".
			if (key1.version > key2.version) { // If the version has different version, comparing the version directly.
				return 1;
			} else if (key1.version >= key2.version) {
				r = key1.extra.compareToIgnoreCase(key2.extra); // If the version has different extra String, comparing the extra String.
				if (r == 0) {
					// If the version has same extra String, comparing the raw String directly.
					r = version1.compareToIgnoreCase(version2);
				}
			} else {
				r = -1;
			}
		}

		return r;
	}
}
