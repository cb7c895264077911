/*
 * Encrypts strings with AES/CBC/PKCS5Padding to Base64 and decrypts them back, deriving both the
 * key and the IV from one caller-supplied string. The public encrypt and decrypt hash that string
 * with SHA-256 to 32 hex characters and take characters 8 to 23 of it as the IV. Both then go
 * through the single static instance to encryptDecrypt. Since both derivations are deterministic,
 * decrypt recovers the text only when given the same key string used to encrypt. Failures are
 * caught and printed: decrypt then returns its input, and encrypt returns null.
 */
package com.iqiyi.hcim.utils.encode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAES256Utils {

	/**
	 * The only instance, created in the static initializer so the static entry points can reach
	 * the private instance methods.
	 */
	private static EncryptAES256Utils instance;

	static {
		instance = new EncryptAES256Utils();
	}

	private EncryptAES256Utils() {
	}

	/**
	 * Produces the digest as 64 lowercase hex characters cut to size, and a size above 64 returns
	 * all 64. With size 32 the hex text itself, not the raw digest, later becomes the key bytes.
	 */
	private static String SHA256(String strIn, int size) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(strIn.getBytes("UTF-8"));
		byte byteData[] = md.digest();
		StringBuffer sb = new StringBuffer();
		for (byte b : byteData) {
			sb.append(String.format("%02x", b));
		}
		if (size > sb.toString().length()) {
			return sb.toString();
		} else {
			return sb.toString().substring(0, size);
		}
	}

	public static String decrypt(String originalString, String encryptKey) {
		try {
			// encryptKey now holds 32 ASCII hex characters, which fill the 32-byte key buffer in
			// encryptDecrypt exactly.
			encryptKey = EncryptAES256Utils.SHA256(encryptKey, 32);
			String initialVector = encryptKey.substring(8, 8 + 16);
			return instance.decrypt(originalString, encryptKey, initialVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including bad Base64 or bad padding, hands the ciphertext back unchanged.
		return originalString;
	}

	public static String encrypt(String originalString, String encryptKey) {
		try {
			encryptKey = EncryptAES256Utils.SHA256(encryptKey, 32);  // 256 bit key
			String initialVector = encryptKey.substring(8, 8 + 16);   // 16 bytes IV
			return instance.encrypt(originalString, encryptKey, initialVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers get null rather than the plain text when encryption fails.
		return null;
	}

	private enum CipherMode {
		ENCRYPT, DECRYPT;
	}

	private String encryptDecrypt(String input, String key, CipherMode mode, String initialVector) throws
			UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		String output = "";
		// Fixed-size buffers drop key bytes beyond 32 and IV bytes beyond 16 and zero-pad shorter
		// input. The cipher therefore always receives a 32-byte key and a 16-byte IV.
		byte[] keyb = new byte[32];
		byte[] initialVectorb = new byte[16];
		int len = key.getBytes("UTF-8").length;
		if (key.getBytes("UTF-8").length > keyb.length) {
			len = keyb.length;
		}
		int vectorSize = initialVector.getBytes("UTF-8").length;
		if (initialVector.getBytes("UTF-8").length > initialVectorb.length) {
			vectorSize = initialVectorb.length;
		}
		System.arraycopy(key.getBytes("UTF-8"), 0, keyb, 0, len);
		System.arraycopy(initialVector.getBytes("UTF-8"), 0, initialVectorb, 0, vectorSize);
		SecretKeySpec keySpec = new SecretKeySpec(keyb, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(initialVectorb);
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			e.printStackTrace();
			// If the transformation is unavailable, the input is returned unprocessed.
			return input;
		}
		if (mode.equals(CipherMode.ENCRYPT)) {
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			byte[] results = cipher.doFinal(input.getBytes("UTF-8"));
			// Flag 0 equals Base64.DEFAULT, which puts line breaks into long output, and the
			// DEFAULT decode below accepts them.
			output = Base64.encodeToString(results, 0); // it returns base64
			// encoded
			// string
		}
		if (mode.equals(CipherMode.DECRYPT)) {
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			byte[] decodedValue = Base64.decode(input.getBytes(), Base64.DEFAULT);
			byte[] decryptedVal = cipher.doFinal(decodedValue);
			// The plain bytes are turned back into text with the platform default charset, while
			// encryption read them as UTF-8.
			output = new String(decryptedVal);
		}
		return output;
	}

	private String decrypt(String encrypted, String key, String initVector) throws InvalidKeyException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		return this.encryptDecrypt(encrypted, key, CipherMode.DECRYPT, initVector);
	}

	private String encrypt(String value, String key, String initVector) throws InvalidKeyException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		return this.encryptDecrypt(value, key, CipherMode.ENCRYPT, initVector);
	}

	/**
	 * Turns 16 random bytes into 32 hex characters and cuts the result to size, and sizes over 32
	 * return all 32. Only main calls it.
	 */
	private static String generateRandomIV(int size) {
		SecureRandom ranGen = new SecureRandom();
		byte[] aesKey = new byte[16];
		ranGen.nextBytes(aesKey);
		StringBuffer result = new StringBuffer();
		for (byte b : aesKey) {
			result.append(String.format("%02x", b));
		}
		if (size > result.toString().length()) {
			return result.toString();
		} else {
			return result.toString().substring(0, size);
		}
	}

	/**
	 * A demonstration round trip that calls the private instance methods directly with a random
	 * IV, so here the IV is not derived from the key.
	 */
	public static void main(String[] args) {
		try {
			String key = EncryptAES256Utils.SHA256("my secret key", 32); // 256 bit key
			// must be kept hidden
			String initVector = EncryptAES256Utils.generateRandomIV(16); // 16 bytes IV
			// can be public
			String encrypted = instance.encrypt("This is the text to be encrypted.", key, initVector);
			System.out.println("encrypted text=" + encrypted);
			String decrypted = instance.decrypt(encrypted, key, initVector);
			System.out.println("decrypted text=" + decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
