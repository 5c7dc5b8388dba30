/*
 * Orders files by absolute path with StringUtils.caseSensitiveOrder, putting null before any file.
 */
package com.syrovia.common;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator<File> {
	@Override
	public int compare(File object1, File object2) {
		return compareAbsolutePaths(object1, object2);
	}

	public int compareAbsolutePaths(File file1, File file2) {
		// Two nulls compare as equal, so a sort keeps them together at the front.
		if (file1 == null) {
			return file2 == null ? 0 : -1;
		} else if (file2 == null) {
			return 1;
		}

		return StringUtils.caseSensitiveOrder.compare(file1.getAbsolutePath(), file2.getAbsolutePath());
	}
}
