/*
 * Hashes the text's UTF-8 bytes with MD5 and returns 32 uppercase hex digits; checked exceptions
 * are rethrown as IllegalStateException.
 */
package com.mellerio.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as hex text.
 */
public class MD5 {

	public static String md5ByUppercase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking makes negative bytes positive, so the byte -1 prints as FF.
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
