package com.syrovia.common;

import android.text.TextUtils;

import java.io.File;

/*
 * Extended methods for directory operations.
 */
public abstract class DirectoryUtils {
	public static final Logger2 LOG = Logger2.getLogger("DzCommon");

	public static String appendSeparator(String path) {
		// An empty or null path is returned unchanged rather than becoming a bare separator.
		if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
			return path + File.separator;
		}

		return path;
	}

	/**
	 * Judge whether a file is an existing directory.
	 * 
	 * @param file The file to test
	 * @return true if the file exists and it is a directory, otherwise false
	 */
	public static boolean isExistingDirectory(File file) {
		// Any exception from the file check counts as "not a directory", so callers only see true
		// or false.
		try {
			return file.exists() && file.isDirectory();
		} catch (Exception e) {
			LOG.error("", "DzDirectory.exists(%s) failed for %s", file.getPath(), e.toString());
			return false;
		}
	}

	/*
	 * Create directory
	 * 
	 * @param absolutePath The absolute path for directory.
	 * 
	 * @return Whether the directory exists or was created.
	 */
	public static boolean createDirectory(String absolutePath) {
		if (!TextUtils.isEmpty(absolutePath)) {
			try {
				File file = new File(absolutePath);
				// An existing directory counts as success; mkdirs() also creates missing parent
				// directories.
				return isExistingDirectory(file) || file.mkdirs();
			} catch (Throwable e) {
				LOG.error("", "DzDirectory.create(%s) failed for %s", absolutePath, e.toString());
			}
		}

		return false;
	}
}
