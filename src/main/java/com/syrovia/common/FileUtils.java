/*
 * Static helpers for string paths, directory listing, file copy, move and delete, whole-file text
 * and byte I/O, zip extraction, and turning Android content URIs into filesystem paths. The
 * path-string helpers (getFileName, getDirectory, getBaseName, getExtension) split on
 * File.separator and feed buildPath, the listing code and FileNameInfo. The wildcard-based bulk
 * operations go through listFileNames, then copyFile or deleteFilePath per name. getPathFromUri
 * picks a strategy by URI authority or scheme and usually ends in a getDataColumn query. Many
 * methods catch their own exceptions and report failure as null, false or -1 rather than throwing;
 * the only shared state is the static logger and comparators.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syrovia.view.ContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

	public static final Logger2 LOG = Logger2.getLogger("DzCommon");

	public static final Comparator<File> FILE_COMPARATOR = new FileComparator();

	public static final Comparator<String> STRING_COMPARATOR = new VersionComparator();

	/**
	 * Returns the suffix from the last dot of the name part, dot included: "dir/a.tar.gz" gives
	 * ".gz", "README" gives "". Null or empty input is returned unchanged.
	 */
	public static String getExtension(String fileName) {
		fileName = getFileName(fileName);
		if (!TextUtils.isEmpty(fileName)) {
			int index = fileName.lastIndexOf('.');
			fileName = index < 0 ? "" : fileName.substring(index);
		}
		return fileName;
	}

	/**
	 * Strips everything up to and including the last separator; input without a separator, null or
	 * empty comes back as given.
	 */
	public static String getFileName(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int index = filePath.lastIndexOf(File.separator);
			if (index >= 0) {
				filePath = filePath.substring(index + 1);
			}
		}
		return filePath;
	}

	/**
	 * Keeps the trailing separator: "a/b/c.txt" gives "a/b/", and a bare "c.txt" gives "", so the
	 * result can be prefixed directly to a name.
	 */
	public static String getDirectory(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int index = filePath.lastIndexOf(File.separator);
			filePath = (index < 0) ? "" : filePath.substring(0, index + 1);
		}
		return filePath;
	}

	public static String addTrailingSeparator(String dir) {
		return (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator)) ? (dir + File.separator) : dir;
	}

	public static String getBaseName(String fileName) {
		fileName = getFileName(fileName);
		if (!TextUtils.isEmpty(fileName)) {
			int index = fileName.lastIndexOf('.');
			if (index >= 0) {
				fileName = fileName.substring(0, index);
			}
		}
		return fileName;
	}

	/**
	 * Passing a null directory keeps the source directory, so "/x/a.txt" with ".bak" becomes
	 * "/x/a.bak"; the extension must carry its own dot.
	 */
	public static String changeExtension(String fileName, String extension) {
		return buildPath(fileName, null, extension);
	}

	/**
	 * A null directory or extension means "keep the one from sourcePath"; an empty extension drops
	 * it, which FileNameInfo relies on to get directory plus base name.
	 */
	public static String buildPath(String sourcePath, String directory, String extension) {
		return sourcePath == null ? null
				: ((directory == null ? getDirectory(sourcePath) : DirectoryUtils.appendSeparator(directory)) + getBaseName(sourcePath) + (extension == null ? getExtension(sourcePath) : extension));
	}

	/**
	 * Dots are swapped for a placeholder char first so the dots produced from '?' and '*' are not
	 * escaped later; "*.txt" becomes the regex .*\.txt and, being case-insensitive, matches
	 * "A.TXT". An empty wildcard matches every name.
	 */
	public static Pattern wildcardToPattern(String wildcard) {
		return TextUtils.isEmpty(wildcard) ? Pattern.compile(".*") : Pattern.compile(wildcard.replace('.', (char) 1).replace('?', '.').replace("*", ".*").replace("\\", "\\\\")
				.replace("" + (char) 1, "\\."), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	/**
	 * Returns bare names, not full paths; an existing directory with no matches gives an empty
	 * list, while a missing path, non-directory or exception gives null.
	 */
	public static DzArrayList<String> listFileNames(String path, String wildcard) {
		try {
			File dir = new File(path);
			if (dir.isDirectory()) {
				Pattern p = wildcardToPattern(wildcard);
				String[] files = dir.list();
				DzArrayList<String> results = new DzArrayList<String>();
				if (files != null && files.length > 0) {
					for (String file : files) {
						if (p.matcher(file).matches()) {
							results.add(file);
						}
					}
				}
				return results;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Extensions are compared against getExtension, so they need the leading dot (".jpg"); the
	 * labeled continue adds each file at most once even if extensions repeat. No extensions, or a
	 * path that is not a directory, yields null.
	 */
	public static DzArrayList<String> listFiles(String path, String... extensions) {
		try {
			if (extensions == null || extensions.length <= 0)
				return null;
			File dir = new File(path);
			if (dir.isDirectory()) {
				String[] files = dir.list();
				DzArrayList<String> results = new DzArrayList<String>();
				if (files != null && files.length > 0) {
					loopFiles: for (String file : files) {
						String ext = getExtension(file);
						for (String extension : extensions) {
							if (StringUtils.equalsIgnoreCase(ext, extension)) {
								results.add(file);
								continue loopFiles;
							}
						}
					}
				}
				return results;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * "First" follows dir.list() order, which File does not guarantee to be sorted; the result is
	 * the full path with a separator inserted.
	 */
	public static String findFirstFile(String path, String wildcard) {
		try {
			File dir = new File(path);
			if (dir.isDirectory()) {
				Pattern p = wildcardToPattern(wildcard);
				String[] files = dir.list();
				if (files != null && files.length > 0) {
					for (String file : files) {
						if (p.matcher(file).matches()) {
							return addTrailingSeparator(path) + file;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean isFilePath(String path) {
		return TextUtils.isEmpty(path) ? false : isFile(new File(path));
	}

	/**
	 * True only for an existing regular file, so a directory path gives false.
	 */
	public static boolean isFile(File file) {
		try {
			return file.exists() && file.isFile();
		} catch (Exception e) {
			LOG.error("", "DzFile.exists(%s) failed for %s", file.getName(), e.toString());
		}
		return false;
	}

	public static String ensureDir(String dir) {
		dir = addTrailingSeparator(dir);
		ensureDirExists(dir);
		return dir;
	}

	/**
	 * Returns true when the path already exists, whether as a directory or a file; otherwise
	 * reports whether mkdirs created the whole chain.
	 */
	public static boolean ensureDirExists(String dir) {
		try {
			File file = new File(dir);
			if (!file.exists()) {
				return file.mkdirs();
			}
			return true;
		} catch (Exception e) {
			LOG.error("", "DzFile.ensureDirExist(%s) failed for %s", dir, e.toString());
		}
		return false;
	}

	/**
	 * Gives -1 both for a missing path and for a directory, so callers cannot tell those cases
	 * apart from the result.
	 */
	public static long getFileSize(String path) {
		try {
			File file = new File(path);
			return isFile(file) ? file.length() : -1;
		} catch (Exception e) {
			LOG.error("", "DzFile.size(%s) failed for %s", path, e.toString());
		}
		return -1;
	}

	public static boolean copyFile(String srcFileName, String dstFileName) {
		return copyFile(srcFileName, dstFileName, true);
	}

	/**
	 * Source and destination are compared ignoring case, and copying a path onto itself returns
	 * false instead of truncating it; with overwrite true an existing destination is truncated by
	 * the FileOutputStream.
	 */
	public static boolean copyFile(String srcFileName, String dstFileName, boolean overwrite) {
		InputStream is = null;
		OutputStream os = null;
		try {
			if (isFilePath(srcFileName) && !TextUtils.isEmpty(dstFileName) && !srcFileName.equalsIgnoreCase(dstFileName)) {
				if (!overwrite && isFilePath(dstFileName)) {
					return false;
				}
				is = new FileInputStream(srcFileName);
				os = new FileOutputStream(dstFileName);
				return copyStream(is, os);
			}
		} catch (FileNotFoundException e) {
			LOG.error("", "DzFile.copy(%s, %s) failed for %s", srcFileName, dstFileName, e.toString());
		} catch (Exception e) {
			LOG.error("", "DzFile.copy(%s, %s) failed for %s", srcFileName, dstFileName, e.toString());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	public static boolean writeStreamToFile(InputStream is, String fileName) {
		return writeStreamToFile(is, fileName, true);
	}

	/**
	 * The input stream is never closed here; the caller owns it, while the output stream is closed
	 * in the finally block.
	 */
	public static boolean writeStreamToFile(InputStream is, String fileName, boolean overwrite) {
		OutputStream os = null;
		if (is != null && !TextUtils.isEmpty(fileName) && (overwrite || !isFilePath(fileName))) {
			try {
				os = new FileOutputStream(fileName);
				return copyStream(is, os);
			} catch (FileNotFoundException e) {
				LOG.error("", "DzFile.copy(.., %s) failed for %s", fileName, e.toString());
			} finally {
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return false;
	}

	/**
	 * Copies in 4 KB chunks until read returns end of stream, then flushes; neither stream is
	 * closed, so callers close both.
	 */
	public static boolean copyStream(InputStream is, OutputStream os) {
		boolean ok = false;

		if (is != null && os != null)
			try {
				byte buf[] = new byte[4096];
				int readLength;
				while ((readLength = is.read(buf)) > 0) {
					os.write(buf, 0, readLength);
				}
				os.flush();
				ok = true;
			} catch (IOException e) {
				LOG.error("", "DzFile.copy(.., ..) failed for %s", e.toString());
			}

		return ok;
	}

	/**
	 * Returns the number of files copied, 0 when the source has no matches or is not a directory,
	 * and -1 at the first failed copy, leaving the files already copied in place.
	 */
	public static int copyMatchingFiles(String srcDir, String wildcard, String dstDir) {
		String srcPathWithSep = addTrailingSeparator(srcDir);
		String dstPathWithSep = addTrailingSeparator(dstDir);
		List<String> files = listFileNames(srcPathWithSep, wildcard);
		if (files != null && !files.isEmpty()) {
			for (String file : files) {
				if (!copyFile(srcPathWithSep + file, dstPathWithSep + file)) {
					return -1;
				}
			}
			return files.size();
		}
		return 0;
	}

	/**
	 * Delegates with fileOnly true, so a directory is emptied recursively before being removed.
	 */
	public static boolean deleteFilePath(String path) {
		try {
			return deleteFile(new File(path));
		} catch (Exception e) {
			LOG.error("", "DzFile.delete(%s) failed for %s", path, e.toString());
		}
		return false;
	}

	public static boolean deleteFile(File file) {
		try {
			boolean ok = deleteRecursive(file, true);
			return ok;
		} catch (Exception e) {
			LOG.error("", "DzFile.delete(%s) failed for %s", file.getName(), e.toString());
		}
		return false;
	}

	/**
	 * A file or an empty or unlistable directory is deleted directly; a non-empty directory is
	 * recursed into only when fileOnly is true, and the first child that fails stops the walk with
	 * earlier children already gone. With fileOnly false a non-empty directory is left untouched
	 * and false is returned, as is a path that does not exist.
	 */
	public static boolean deleteRecursive(File file, boolean fileOnly) {
		boolean ok = false;
		try {
			if (file.exists()) {
				if (file.isFile()) {
					ok = file.delete();
				} else if (file.isDirectory()) {
					File[] children = file.listFiles();
					if (children == null || children.length == 0) {
						ok = file.delete();
					} else if (children.length <= 0 || fileOnly) {
						for (File child : children) {
							if (!deleteRecursive(child, fileOnly))
								return false;
						}
						ok = file.delete();
					}
				}
			}
		} catch (Exception e) {
			LOG.error("", "DzFile.delete(%s) failed for %s", file.getPath(), e.toString());
		}
		return ok;
	}

	public static int deleteFiles(String path, String wildcard) {
		String pathWithSep = FileUtils.addTrailingSeparator(path);
		List<String> files = listFileNames(pathWithSep, wildcard);
		if (files != null && !files.isEmpty()) {
			for (String file : files) {
				// Same counting as copyMatchingFiles: -1 on the first failure, with earlier
				// deletions kept.
				if (!deleteFilePath(pathWithSep + file)) {
					return -1;
				}
			}
			return files.size();
		}
		return 0;
	}

	/**
	 * Fails when the destination already exists as a file. For an absolute destination the parent
	 * directory is created first and its failure aborts; a relative one skips that step, and an
	 * empty name throws inside the try and yields false.
	 */
	public static boolean moveFile(String fileName, String newFileName) {
		boolean ok = false;
		try {
			File src = new File(fileName);
			if (isFile(src)) {
				File dst = new File(newFileName);
				if (!isFile(dst) && (newFileName.charAt(0) != File.separatorChar || DirectoryUtils.createDirectory(FileUtils.getDirectory(newFileName)))) {
					// renameTo fails across filesystems, so a failed rename falls back to a byte
					// copy followed by deleting the source.
					ok = src.renameTo(dst);
					if (!ok)
						ok = moveFileByCopy(src, dst);
				}
			}
		} catch (Exception e) {
			LOG.error("", "DzFile.move(%s, %s) failed for %s", fileName, newFileName, e.toString());
		}
		return ok;
	}

	/**
	 * transferTo may move fewer bytes than asked, so the loop advances pos by each result until
	 * size is reached; a zero-byte transfer returns false and leaves a partial destination.
	 */
	public static boolean moveFileByCopy(File src, File dst) {
		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		try {
			srcChannel = new FileInputStream(src).getChannel();
			dstChannel = new FileOutputStream(dst).getChannel();
			long size = srcChannel.size();
			long pos = 0;
			while (pos < size) {
				long n = srcChannel.transferTo(pos, size - pos, dstChannel);
				if (n <= 0)
					return false;
				pos += n;
			}
			srcChannel.close();
			// Nulling the channel after closing it keeps the finally block from closing it a
			// second time, and the source must be closed before it is deleted.
			srcChannel = null;
			// the copy counts as moved even if removing the source fails
			FileUtils.deleteRecursive(src, true);
			return true;
		} catch (Exception e) {
			LOG.error("", "DzFile.move(%s) failed from %s to %s", src.getPath(), dst.getPath(), e.toString());
		} finally {
			if (srcChannel != null) {
				try {
					srcChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dstChannel != null) {
				try {
					dstChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Decodes the bytes as UTF-8 and returns null for an empty name or any failure; the buffer is
	 * sized by available() and filled with one read call.
	 */
	public static String readTextFile(String fileName) {
		String sResults = null;
		if (!TextUtils.isEmpty(fileName)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileName);
				byte[] bs = new byte[fis.available()];
				fis.read(bs);
				fis.close();
				sResults = new String(bs, "utf-8");
			} catch (Throwable t) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Throwable t) { }
				}
			}
		}
		return sResults;
	}

	/**
	 * Same single-read approach as readTextFile, returning the raw bytes or null on failure.
	 */
	public static byte[] readBytes(String fileName) {
		byte[] bs = null;
		if (!TextUtils.isEmpty(fileName)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileName);
				byte[] data = new byte[fis.available()];
				fis.read(data);
				fis.close();
				bs = data;
			} catch (Throwable t) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Throwable t) { }
				}
			}
		}
		return bs;
	}

	public static boolean writeTextFile(String fileName, String sContent) {
		return writeTextFile(fileName, sContent, true);
	}

	/**
	 * An empty string encodes to zero bytes, which writeBytes rejects, so writing empty content
	 * returns false and creates no file.
	 */
	public static boolean writeTextFile(String fileName, String sContent, boolean overwrite) {
		boolean ok = false;
		try {
			return writeBytes(fileName, sContent.getBytes("utf-8"), overwrite);
		} catch (UnsupportedEncodingException e) {
		}
		return ok;
	}

	/**
	 * Returns false without touching the file for null or empty data, an empty name, or an
	 * existing file when overwrite is false.
	 */
	public static boolean writeBytes(String fileName, byte[] bs, boolean overwrite) {
		boolean ok = false;
		if (bs != null && bs.length > 0 && !TextUtils.isEmpty(fileName)) {
			if (!overwrite && isFilePath(fileName)) {
				return ok;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileName);
				fos.write(bs);
				fos.flush();
				ok = true;
			} catch (Exception e) {
				LOG.error("", "DzFile.saveFile(%s) failed for %s", fileName, e.toString());
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
        return ok;
	}

	/**
	 * Picks the unit by thresholds in binary steps: 500 gives "500B", 1536 gives "1.5KB", and
	 * 2621440 gives "2.50MB"; a negative size lands in the byte branch, e.g. "-1B".
	 */
	public static String formatFileSize(final long fileSize) {
		if (fileSize < 1024) {
			return Long.toString(fileSize) + "B";
		} else if (fileSize < 1024 * 1024) {
			double fs = fileSize / 1024.0;
			return new DecimalFormat("#.0").format(fs) + "KB";
		} else if (fileSize < 1024 * 1024 * 1024) {
			double fs = fileSize / (1024.0 * 1024.0);
			return new DecimalFormat("#.00").format(fs) + "MB";
		} else {
			double fs = fileSize / (1024.0 * 1024.0 * 1024.0);
			return new DecimalFormat("#.00").format(fs) + "GB";
		}
	}

	/**
	 * Creates outPath, then writes each file entry under it, decoding entry names as GBK and
	 * overwriting existing files; directory entries are skipped because parents are created from
	 * each file's path. Returns true once all entries are written and false on any throwable,
	 * keeping the files already extracted.
	 */
	public static boolean unzip(String srcPath, String outPath) {
		InputStream in = null;
		OutputStream out = null;
		ZipFile zFile = null;
		byte[] buf = new byte[1024 * 1024];

		try {
			File dir = new File(outPath);
			if (!dir.exists())
				dir.mkdirs();

			zFile = new ZipFile(new File(srcPath), Charset.forName("GBK"));
			Enumeration<? extends ZipEntry> en = zFile.entries();
			while (en.hasMoreElements()) {
				ZipEntry ze = en.nextElement();
				if (ze.isDirectory())
					continue;

				String fileName = addTrailingSeparator(outPath) + ze.getName();
				File outFile = new File(fileName);
				// Entries whose resolved path leaves the output directory, such as "../x", are
				// skipped rather than written.
				if (!isInsideDirectory(dir, outFile))
					continue;

				in = zFile.getInputStream(ze);
				if (!outFile.exists()) {
					File parent = outFile.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					outFile.createNewFile();
				}
				out = new FileOutputStream(outFile);
				int c;
				while ((c = in.read(buf)) > 0) {
					out.write(buf, 0, c);
				}
				in.close();
				out.close();
				in = null;
				out = null;
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (Throwable e) {
				}
			if (in != null)
				try {
					in.close();
				} catch (Throwable e) {
				}
			if (zFile != null)
				try {
					zFile.close();
				} catch (Throwable e) {
				}
		}
		return false;
	}

	/**
	 * The trailing separator stops a sibling such as "/out2/x" from passing as inside "/out";
	 * canonical paths resolve ".." segments and symbolic links before the prefix test.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String basePath = addTrailingSeparator(dir.getCanonicalPath());
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * 根据Uri获取文件路径
	 */
	public static String getPathFromUri(Uri srcUri) {
		return getPathFromUri(null, srcUri);
	}

	@SuppressLint("NewApi")
	public static String getPathFromUri(Context context, Uri srcUri) {
		String regionPath = null;

		if (srcUri != null) {
			if (context == null) {
				context = ContextUtils.getAppContext();
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, srcUri)) {
				if ("com.android.externalstorage.documents".equals(srcUri.getAuthority())) {
					String docId = DocumentsContract.getDocumentId(srcUri);
					String[] split = docId.split(":");
					String type = split[0];

					if ("primary".equalsIgnoreCase(type)) {
						regionPath = Environment.getExternalStorageDirectory() + "/" + split[1];
					}
				} else if ("com.android.providers.downloads.documents".equals(srcUri.getAuthority())) {

					String id = DocumentsContract.getDocumentId(srcUri);
					try {
						// Download document IDs must parse as a number to be appended to the
						// public downloads URI; a non-numeric ID yields null instead of throwing.
						Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
						regionPath = getDataColumn(context, contentUri, null, null);
					} catch (NumberFormatException e) {
						regionPath = null;
					}
				} else if ("com.android.providers.media.documents".equals(srcUri.getAuthority())) {
					String docId = DocumentsContract.getDocumentId(srcUri);
					String[] split = docId.split(":");
					String type = split[0];

					Uri contentUri = null;
					if ("image".equals(type)) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(type)) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(type)) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}

					final String selection = "_id=?";
					final String[] selectionArgs = new String[] { split[1] };

					if (contentUri != null) {
						regionPath = getDataColumn(context, contentUri, selection, selectionArgs);
					}
				}
			} else if ("content".equalsIgnoreCase(srcUri.getScheme())) {
				// For this authority the last path segment is itself returned as the path, with no
				// query.
				regionPath = "com.google.android.apps.photos.content".equals(srcUri.getAuthority()) ? srcUri.getLastPathSegment() : getDataColumn(context, srcUri, null, null);
			} else if ("file".equalsIgnoreCase(srcUri.getScheme())) {
				regionPath = srcUri.getPath();
			}
		}
		return regionPath;
	}

	/**
	 * Asks only for the _data column and returns it from the first row; a null cursor or no rows
	 * gives null, while a missing column throws from getColumnIndexOrThrow. The cursor is closed
	 * in every case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				return null;
			}
			int index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Splits a name into base, trailing number and extension: "img007.png" gives "img", 7, ".png".
	 * The base keeps any directory prefix, since it comes from buildPath with an empty extension.
	 */
	public static class FileNameInfo {
		public final String baseName;
		public final String extension;
		public final int number;

		public FileNameInfo(String fileName) {
			if (!TextUtils.isEmpty(fileName)) {
				String s = FileUtils.getExtension(fileName);
				String fileBaseName = FileUtils.buildPath(fileName, null, "");
				// A closing bracket right before the extension is moved into the extension, so
				// "photo(12).jpg" gives base "photo(", number 12 and extension ").jpg".
				if (fileBaseName.length() > 0) {
					char ch = fileBaseName.charAt(fileBaseName.length() - 1);
					switch (ch) {
					case ']':
					case ')':
					case '}':
						s = ch + s;
						fileBaseName = fileBaseName.substring(0, fileBaseName.length() - 1);
						break;
					}
				}
				int i = 0;
				// At most 9 trailing digits are taken, so the parsed value stays below
				// 1,000,000,000 and parseInt cannot overflow an int.
				int j = 9;
				while (i < j && i < fileBaseName.length() && Character.isDigit(fileBaseName.charAt(fileBaseName.length() - i - 1)))
					i++;
				if (i > 0) {
					baseName = fileBaseName.substring(0, fileBaseName.length() - i);
					number = Integer.parseInt(fileBaseName.substring(fileBaseName.length() - i, fileBaseName.length()));
				} else {
					baseName = fileBaseName;
					// -1 marks a name with no trailing digits, as it does for null or empty input.
					number = -1;
				}
				extension = s;
			} else {
				baseName = "";
				number = -1;
				extension = "";
			}
		}
	}
}
