/*
 * Static helpers for MD5, SHA-1 and CRC32 digests, hex formatting, URL encoding, and AES
 * encryption and decryption over strings, byte arrays and streams. The MD5 paths all end in
 * md5DigestRange or md5Stream, which read input in 1024-byte chunks, and toHex turns each digest
 * byte into two lowercase hex digits. Every AES method gets its cipher from getCipher, which
 * prefers the "BC" provider and falls back to the platform default. Except aesEncryptBytes, each
 * AES method cuts or zero-pads its key bytes to exactly 16. The MD5 helpers log or swallow errors
 * and return null, while the AES, SHA-1 and CRC32 helpers let failures propagate.
 */
package com.mob.tools;

import android.text.TextUtils;

import com.mob.privacy.config.StringTable;
import logging.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	/**
	 * 对指定文件执行MD5摘要操作。如果遇到任何异常都会返回null，而不是抛出异常。
	 *
	 * @param file 将被执行摘要操作的文件
	 * @return 摘要后的文件的hex形式
	 */
	public static String md5File(File file) {
		// A null or missing file gives null without opening anything. md5Stream swallows its own
		// read errors and returns null, which is checked below.
		if (file != null && file.exists()) {
			byte[] digest = null;
			try {
				FileInputStream fis = new FileInputStream(file);
				digest = md5Stream(fis);
				// md5Stream does not close the stream, so it is closed here. A failure to close is
				// caught and also gives null.
				fis.close();
				if (digest == null) {
					return null;
				}
				return toHex(digest);
			} catch (Throwable ignore) {
			}
		}
		return null;
	}

	/**
	 * 对指定字符串执行MD5摘要操作。如果遇到任何异常都会返回null，而不是抛出异常。
	 *
	 * @param input 源文本
	 * @return 摘要后文本的hex形式
	 */
	public static String md5String(String input) {
		if (input == null) {
			return null;
		}
		byte[] digest = md5Digest(input);
		if (digest == null) {
			return null;
		}
		return toHex(digest);
	}

	/**
	 * 对给定字符串进行URL编码
	 *
	 * @param value  给定字符串
	 * @param params 编码格式
	 */
	public static String urlEncode(String value, String params) throws Throwable {
		String str = URLEncoder.encode(value, params);
		// URLEncoder turns spaces into "+" and encodes a literal plus as "%2B", so this
		// replacement rewrites only spaces; "a b" becomes "a%20b".
		return TextUtils.isEmpty(str) ? str : str.replace("+", "%20");
	}

	/**
	 * 将摘要输出转换为16进制字符串
	 */
	private static String toHex(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// %02x on a byte prints its unsigned value, so -1 becomes "ff" and 10 becomes "0a"; a
			// 16-byte MD5 digest gives 32 characters.
			sb.append(String.format("%02x", digest[i]));
		}
		return sb.toString();
	}

	/**
	 * AES解密
	 *
	 * @param src 密钥文本（取其UTF-8编码的前16字节）
	 * @param key 待解密的数据
	 * @return 解密之后的结果
	 */
	public static String aesDecryptString(String src, byte[] key) throws Throwable {
		if (src == null || key == null) {
			return null;
		}
		// The UTF-8 bytes of src act as the key and key is the ciphertext, because aesDecryptBytes
		// takes the key first. The decrypted bytes are then read back as UTF-8 text.
		byte[] encrypted = src.getBytes("UTF-8");
		byte[] original = aesDecryptBytes(encrypted, key);
		return new String(original, "UTF-8");
	}

	/** 计算字节数组的MD5摘要，并返回十六进制格式 */
	public static String md5Hex(byte[] input) {
		if (input == null) {
			return null;
		}
		return md5HexRange(input, 0, input.length);
	}

	/** 计算crc32值，返回去掉前导0的16进制字符串 */
	public static String crc32Hex(byte[] input) throws Throwable {
		CRC32 crc32 = new CRC32();
		crc32.update(input);
		// 进制转换
		long values = crc32.getValue();
		StringBuilder hex = new StringBuilder();
		// A CRC32 value fits in 32 bits, so the first four bytes formatted here are always "00".
		// The (byte) cast binds before & 0xFF, which gives %02x a value from 0 to 255.
		hex.append(String.format("%02x", (byte) (values >>> 56) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 48) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 40) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 32) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 24) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 16) & 0xFF));
		hex.append(String.format("%02x", (byte) (values >>> 8) & 0xFF));
		hex.append(String.format("%02x", (byte) values & 0xFF));
		// Strips leading zeros but keeps at least one character. A CRC of 0xABC first formats as
		// "0000000000000abc" and ends as "abc"; a CRC of zero ends as "0".
		while (hex.length() > 1 && hex.charAt(0) == '0') {
			hex = hex.deleteCharAt(0);
		}
		return hex.toString().toLowerCase();

	}

	private static Cipher getCipher(String transformation, String provider) throws Throwable {
		Cipher cipher = null;
		// Tries the named provider first. A missing provider or a failed lookup through it is
		// swallowed, and the default lookup below is used instead; a failure there propagates.
		if (!TextUtils.isEmpty(provider)) {
			try {
				Provider p = Security.getProvider(provider);
				if (p != null) {
					cipher = Cipher.getInstance(transformation, p);
				}
			} catch (Throwable ignore) {
			}
		}
		if (cipher == null) {
			cipher = Cipher.getInstance(transformation);
		}
		return cipher;
	}

	/**
	 * 将摘要输出转换为16进制字符串
	 */
	public static String toHexOrEmpty(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		// Unlike toHex, a null digest gives an empty string.
		if (digest != null) {
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * 执行AES的ECB方式加密操作
	 *
	 * @param input       密钥文本（取其UTF-8编码的前16字节）
	 * @param fillKey     原始数据，会以空格补齐到16的整数倍
	 * @return 由数据源+空格构成的数据的加密结果
	 */
	public static byte[] aesEncryptPadded(String input, String fillKey) throws Throwable {
		// Here input supplies the key and fillKey supplies the plaintext, as the code below shows.
		if (TextUtils.isEmpty(input) || fillKey == null) {
			return null;
		}
		byte[] plainText = input.getBytes("utf-8");
		byte[] key = new byte[16];
		// The key is the first 16 UTF-8 bytes of input, and shorter input leaves the rest zero;
		// "abc" gives 'a','b','c' followed by 13 zero bytes.
		System.arraycopy(plainText, 0, key, 0, Math.min(plainText.length, key.length));
		// Always appends 1 to 16 spaces, so the UTF-8 length becomes a multiple of 16, as ECB
		// without padding requires. For example, 5 bytes get 11 spaces, and exactly 16 bytes get a
		// full extra block of 16 spaces.
		int fl = 16 - fillKey.getBytes("UTF-8").length % 16;
		StringBuilder sb = new StringBuilder(fillKey);
		for (int i = 0; i < fl; i++) {
			sb.append(" ");
		}
		fillKey = sb.toString();
		byte[] pt = fillKey.getBytes("UTF-8");

		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		// The concatenation yields "AES/ECB/NoPadding".
		Cipher cipher = getCipher("AES" + "/EC" + "B/" + "NoP" + "adding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return cipher.doFinal(pt);
	}

	/** 计算MD5摘要 */
	public static byte[] md5Digest(String input) {
		if (input != null) {
			try {
				byte[] buf = input.getBytes("utf-8");
				// Hashes the whole UTF-8 encoding; any failure is logged and gives null.
				return md5DigestRange(buf, 0, buf.length);
			} catch (Throwable t) {
				DebugLog.logThrowable(t);
			}
		}

		return null;
	}

	/** 计算指定缓冲区范围的MD5摘要，并返回十六进制格式。 */
	public static String md5HexRange(byte[] buffer, int start, int len) {
		byte[] digest = md5DigestRange(buffer, start, len);
		if (digest == null) {
			return null;
		}

		return toHex(digest);
	}

	/** 计算指定缓冲区范围的MD5摘要。 */
	static byte[] md5DigestRange(byte[] buffer, int start, int len) {
		byte[] digest = null;
		if (buffer != null) {
			try {
				// ByteArrayInputStream yields at most len bytes starting at start, clamped to the
				// end of the array, so the digest covers only that range.
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer, start, len);
				try {
					byte[] tmp = new byte[1024];
					MessageDigest msgDigest = MessageDigest.getInstance("MD5");
					while (true) {
						int l = bais.read(tmp);
						if (l != -1) {
							msgDigest.update(tmp, 0, l);
						} else {
							break;
						}
					}

					// The inner catch logs digest failures and leaves digest null while still
					// letting the stream be closed.
					digest = msgDigest.digest();
				}catch (Throwable t) {
					DebugLog.logThrowable(t);
				}
				bais.close();
			} catch (Throwable t) {
				DebugLog.logThrowable(t);
			}
		}

		return digest;
	}
	/** 执行AES解密操作 */
	public static void aesDecryptStream(String key, InputStream encrypted,
										OutputStream plainText) throws Throwable {
		if (key == null) {
			return;
		}

		// A null key returns without reading or writing. The text's UTF-8 bytes are cut to 16 in
		// aesDecryptStreamWithKey.
		aesDecryptStreamWithKey(key.getBytes("UTF-8"), encrypted, plainText);
	}

	/** 执行AES解密操作 */
	public static byte[] aesDecryptBytes(byte[] raw, byte[] src) throws Throwable {
		if (raw == null || src == null) {
			return null;
		}

		byte[] key = new byte[16];
		// Key bytes are cut or zero-padded to exactly 16.
		System.arraycopy(raw, 0, key, 0, Math.min(raw.length, key.length));
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		// The transformation comes from StringTable entry 7, while the encrypting methods and the
		// stream decryption use entry 6.
		Cipher cipher = getCipher(StringTable.get(7), "BC");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] original = new byte[cipher.getOutputSize(src.length)];
		// update fills original from offset 0, and doFinal writes any remaining bytes after the
		// first len.
		int len = cipher.update(src, 0, src.length, original, 0);
		cipher.doFinal(original, len);
		return original;
	}
	/** 执行AES解密操作 */
	public static void aesDecryptStreamWithKey(byte[] key, InputStream encrypted,
											   OutputStream plainText) throws Throwable {
		// Any null argument ends the call without reading or writing.
		if (key == null || encrypted == null || plainText == null) {
			return;
		}

		byte[] sKey = new byte[16];
		System.arraycopy(key, 0, sKey, 0, Math.min(key.length, sKey.length));
		SecretKeySpec keySpec = new SecretKeySpec(sKey, "AES");
		Cipher cipher = getCipher(StringTable.get(6), "BC");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		// CipherInputStream decrypts as bytes are read, and the loop copies 1024-byte chunks until
		// end of stream. Neither stream is closed here, so the caller keeps ownership of both.
		CipherInputStream cis = new CipherInputStream(encrypted, cipher);
		byte[] b = new byte[1024];
		while (true) {
			int len = cis.read(b);
			if (len != -1) {
				plainText.write(b, 0, len);
			} else {
				break;
			}
		}
		plainText.flush();
	}

	/** 计算MD5摘要 */
	public static byte[] md5Stream(InputStream input) {
		if (input == null) {
			return null;
		}

		byte[] digest = null;
		try {
			// Reads until end of stream but does not close input. Any read or digest error gives
			// null.
			byte[] tmp = new byte[1024];
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			while (true) {
				int len = input.read(tmp);
				if (len != -1) {
					msgDigest.update(tmp, 0, len);
				} else {
					break;
				}
			}

			digest = msgDigest.digest();
		} catch (Throwable ignore) {
		}

		return digest;
	}

	/** 计算SHA-1摘要 */
	public static byte[] sha1Bytes(String input) throws Throwable {
		// Null or empty input gives null; encoding or algorithm errors propagate.
		if (!TextUtils.isEmpty(input)) {
			byte[] buf = input.getBytes("utf-8");
			MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
			msgDigest.update(buf);
			return msgDigest.digest();
		}

		return null;
	}

	/**
	 * 执行AES加密
	 *
	 * @param src 密钥文本（取其UTF-8编码的前16字节）
	 * @param key 原始数据
	 * @return 加密之后的结果
	 */
	public static byte[] aesEncrypt(String src, String key) throws Throwable {
		if (src == null || key == null) {
			return null;
		}

		byte[] bData = src.getBytes("UTF-8");
		byte[] ks = new byte[16];
		// src supplies the key (its first 16 UTF-8 bytes, zero-padded), and key supplies the
		// plaintext below.
		System.arraycopy(bData, 0, ks, 0, Math.min(bData.length, 16));
		byte[] kData = key.getBytes("UTF-8");
		SecretKeySpec keySpec = new SecretKeySpec(ks, "AES");
		Cipher cipher = getCipher(StringTable.get(6), "BC");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encrypted = new byte[cipher.getOutputSize(kData.length)];
		int len = cipher.update(kData, 0, kData.length, encrypted, 0);
		cipher.doFinal(encrypted, len);
		return encrypted;
	}

	/**
	 * 执行AES加密操作
	 *
	 * @param raw       密钥
	 * @param bData     原始数据
	 */
	public static byte[] aesEncryptBytes(byte[] raw, byte[] bData) throws Throwable {
		// raw becomes the key unchanged, so its length must be one that AES accepts or init
		// throws. A null raw or bData throws instead of returning null.
		SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = getCipher(StringTable.get(6), "BC");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encrypted = new byte[cipher.getOutputSize(bData.length)];
		int len = cipher.update(bData, 0, bData.length, encrypted, 0);
		cipher.doFinal(encrypted, len);
		return encrypted;
	}
}
