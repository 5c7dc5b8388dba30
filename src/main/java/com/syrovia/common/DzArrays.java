/*
 * Static byte array helpers: hex formatting of a range with a chosen separator, copying between or
 * within arrays, and comparing the same index range of two arrays. copyOfRange clamps its range
 * and builds on the copy routine.
 */
package com.syrovia.common;

/**
 * 辅助类，提供数组相关的方法
 */
public final class DzArrays {

	public static enum HexSeperator {
		None, Space, WithOx
	}

	public static String toHexString(byte[] data) {
		return data == null ? null : toHexString(data, 0, data.length, HexSeperator.WithOx);
	}

	public static String toHexString(byte[] data, HexSeperator seperator) {
		return data == null ? null : toHexString(data, 0, data.length, seperator);
	}

	public static String toString(byte[] data, int startIdx, int endIdx) {
		return data == null ? null : toHexString(data, startIdx, endIdx, HexSeperator.WithOx);
	}

	/**
	 * A negative endIdx means the end of the array, and an empty range gives an empty string.
	 * WithOx puts "0x" before the first byte and ", 0x" between bytes. Space puts a blank between
	 * bytes, and None joins them directly.
	 */
	public static String toHexString(byte[] data, int startIdx, int endIdx, HexSeperator seperator) {
		if (data == null) return null;
		if (endIdx < 0) endIdx = data.length;
		if (startIdx >= endIdx) return "";
		String ret = (seperator == HexSeperator.WithOx ? "0x" : "") + IntValue.toHexString(data[startIdx]);
		for (int idx = startIdx + 1; idx < endIdx; idx++) {
			switch (seperator) {
			case Space:
				ret += " ";
				break;
			case None:
				break;
			default:
				ret += ", 0x";
				break;
			}
			ret += IntValue.toHexString(data[idx]);
		}
		return ret;
	}

	public static void copyInto(byte[] dest, int dstStartIdx, byte[] src) {
		if (src != null && src.length > 0) {
			copyInto(dest, dstStartIdx, src, 0, src.length);
		}
	}

	public static void copyInto(byte[] dest, int dstStartIdx, byte[] src, int startIdx, int endIdx) {
		// When copying within one array to a later position, bytes are copied back to front so
		// overlapping source bytes are read before they are overwritten. A copy to an earlier
		// position is done front to back.
		if (dest == src) {
			if (dstStartIdx == startIdx) {
				return;
			} else if (dstStartIdx > startIdx) {
				dstStartIdx += endIdx - startIdx - 1;
				while (endIdx-- > startIdx) {
					dest[dstStartIdx--] = src[endIdx];
				}
				return;
			}
		}
		while (startIdx < endIdx) {
			dest[dstStartIdx++] = src[startIdx++];
		}
	}

	public static boolean regionEquals(byte[] array1, byte[] array2, int startIdx, int endIdx) {
		// Both arrays are read at the same indices. An empty or out-of-bounds range gives false.
		if (startIdx < 0 || startIdx >= endIdx || endIdx > array1.length || endIdx > array2.length) return false;
		while (startIdx < endIdx) {
			if (array1[startIdx] != array2[startIdx]) return false;
			startIdx++;
		}
		return true;
	}

	public static byte[] copyOfRange(byte[] data, int startIdx, int endIdx) {
		byte[] ret = null;
		// Returns null for a null array or an empty or invalid range. An end past the array is
		// clamped, so 2..10 on a 4-byte array gives 2 bytes.
		if (data != null && startIdx >= 0 && endIdx >= 0 && startIdx < endIdx && startIdx < data.length) {
			if (endIdx > data.length) endIdx = data.length;
			ret = new byte[endIdx - startIdx];
			copyInto(ret, 0, data, startIdx, endIdx);
		}
		return ret;
	}

}
