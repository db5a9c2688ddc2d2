/*
 * Encrypts and decrypts data with DES in CBC mode and PKCS5 padding, using a caller-given string
 * key and a fixed IV. Ciphertext travels as Base64 text: encode returns it, decodeValue takes it,
 * and the byte-level decode sits between them. Every call builds a new key and cipher, so no state
 * is shared beyond the constant IV.
 */
package com.mellerio.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
	/**
	 * ALGORITHM DES/CBC/PKCS5Padding
	 */
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
	/**
	 * 密钥
	 */
	public static final String KEY = "YOUR_KEY";// 密钥

	/**
	 * 初始化向量
	 */
	private static byte[] iv_byte = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90,
			(byte) 0xab, (byte) 0xcd, (byte) 0xef };

	/**
	 * 加密
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String encode(String key, String data) throws Exception {
		// The text is encoded as UTF-8 before encryption.
		return encode(key, data.getBytes("UTF8"));
	}

	/**
	 * 加密
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String encode(String key, byte[] data) throws Exception {
		try {
			// DESKeySpec reads the first 8 bytes of the UTF-8 key; a shorter key throws, and that
			// error is rethrown wrapped.
			DESKeySpec dks = new DESKeySpec(key.getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			// The same 8-byte IV is used for both directions, so decryption needs the same IV as
			// well as the same key.
			IvParameterSpec iv = new IvParameterSpec(iv_byte);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] bytes = cipher.doFinal(data);
			// DEFAULT Base64 adds line breaks, and decodeValue's DEFAULT decode accepts them.
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			// Every failure, whether key, algorithm or padding, is rethrown as a plain Exception
			// that wraps the cause.
			throw new Exception(e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] decode(String key, byte[] data) throws Exception {
		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes("UTF8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec(iv_byte);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			// A wrong key or altered data usually fails the padding check here and reaches the
			// caller as an exception.
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * 解密字符串
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static String decodeValue(String key, String value) {
		// Returned unchanged if decoding or decryption throws, so callers get "" rather than an
		// error.
		String result = "";
		try {
			byte[] data = null;
			if (System.getProperty("os.name") != null
					&& (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
							.getProperty("os.name").equalsIgnoreCase("linux")))
				data = DES.decode(key, Base64.decode(value, Base64.DEFAULT));
			else
				data = DES.decode(key, Base64.decode(value, Base64.DEFAULT));
			// Bytes become text with the platform default charset, not the UTF-8 that
			// encode(String, String) used.
			result = new String(data);
		} catch (Exception e) {

		}
		return result;
	}
}
