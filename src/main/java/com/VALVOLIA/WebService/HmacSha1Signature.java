/*
 * Provides static helpers for message protection: a hex HMAC-SHA1 checksum under the caller's key,
 * and AES-CBC encryption and decryption under a key derived from the fixed shared secret.
 * Encrypted output is a fresh random 16-byte IV followed by the cipher text, all Base64 encoded,
 * and decryption reads that same layout back.
 */
package com.VALVOLIA.WebService;

import android.content.Context;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The message protection the server and the client share: "data" is AES encrypted (a random IV
 * before the cipher text, in Base64) and every message carries an HMAC-SHA1 checksum of its data.
 */
public class HmacSha1Signature {

	private static final String HMAC_SHA1 = "HmacSha1";
	private static final String SHARED_SECRET = "myKyat~" + WebServiceControl.APPID;

	public static String calculateCheckSum(String data, String key) throws Exception {
		Mac mac = Mac.getInstance(HMAC_SHA1);
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
		StringBuilder hex = new StringBuilder();
		// Each of the 20 digest bytes becomes two lowercase hex digits, negative bytes included,
		// so the checksum is always 40 characters long.
		for (byte b : mac.doFinal(data.getBytes("UTF-8")))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	public static String encryptData(Context con, String data) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(data.getBytes("UTF-8"));
		// For example, 5 bytes of data pad to 16 bytes of cipher text, so out is 32 bytes and the
		// Base64 result is 44 characters.
		byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decryptData(Context con, String data) throws Exception {
		byte[] in = Base64.getDecoder().decode(data);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The decoded input must hold at least 16 bytes: the first 16 are the IV and the rest are
		// the cipher text.
		cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}

	private static SecretKeySpec key() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(SHARED_SECRET.getBytes("UTF-8"));
		// The key is recomputed on each call, and the first 16 of SHA-1's 20 bytes make an AES-128
		// key.
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
