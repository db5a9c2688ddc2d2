/*
 * Encrypts bytes with AES using the given raw key and renders bytes as uppercase hex text; crypto
 * failures are rethrown unchecked.
 */
package com.obbetia.net.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) encryption of the request sign and device ids, as hex text.
 */
public class AESUtil {

	public static byte[] Encrypt(byte[] content, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key must be 16, 24 or 32 bytes long; any other length fails here and comes out
			// as an IllegalArgumentException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			// PKCS5 padding rounds the output up to whole 16-byte blocks: 20 bytes in gives 32
			// bytes out, and 16 bytes in also gives 32.
			return cipher.doFinal(content);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
