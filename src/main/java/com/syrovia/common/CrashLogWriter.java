package com.syrovia.common;

import java.io.FileOutputStream;

/**
 * Appends crash reports to crash.log in the app path, and to the system log.
 */
class CrashLogWriter {
	static final Logger2 LOG = Logger2.getLogger("DzCrash");

	static void write(String info) {
		// This is logged before the file is touched, so the report reaches the system log even if
		// writing fails.
		LOG.error(info);
		FileOutputStream os = null;
		try {
			String dir = DzApplication.getAppPath(true);
			FileUtils.ensureDirExists(dir);
			// Opened in append mode, so earlier reports stay in the file.
			os = new FileOutputStream(dir + "crash.log", true);
			os.write(info.getBytes("utf-8"));
		} catch (Throwable e) {
			// Failures are logged and never thrown out of write.
			LOG.error("", "CrashLogWriter.write() failed for %s", e.toString());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Throwable e) {
				}
			}
		}
	}
}
