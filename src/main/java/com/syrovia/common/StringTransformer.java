/*
 * Computes the MD5 digest of a string's UTF-8 bytes, either as raw bytes or as uppercase hex with
 * no separators. It uses one lazily created MessageDigest shared under the class lock.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressLint("DefaultLocale")
public abstract class StringTransformer {

	public static final Logger2 log = Logger2.getLogger("DzCommon");

	/** 以MD5结果保存的字符串 */
	public static byte[] md5Bytes(String sourceStr) {
		byte[] ret = null;
		synchronized (StringTransformer.class) {
			if (digest == null) {
				try {
					digest = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					log.error("Create MD5 helper failed for " + e.toString());
					return ret;
				}
				if (digest == null) {
					log.error("Create MD5 helper failed!");
					return ret;
				}
			}
			try {
				// digest() resets the MessageDigest, so each call starts clean. A null source
				// throws inside the try, and the method then returns null.
				digest.update(sourceStr.getBytes("utf-8"));
				ret = digest.digest();
			} catch (Throwable th) {
				log.error("MD5 encoding failed for " + th.toString());
			}
			return ret;
		}
	}

	public static String md5(String sourceStr) {
		return md5Hex(sourceStr);
	}

	/** 以十六进制字符串保存的MD5结果 */
	public static String md5Hex(String sourceStr) {
		byte[] ret = md5Bytes(sourceStr);
		return ret == null ? null : DzArrays.toHexString(ret, DzArrays.HexSeperator.None).toUpperCase();
	}

	private static MessageDigest digest;

}
