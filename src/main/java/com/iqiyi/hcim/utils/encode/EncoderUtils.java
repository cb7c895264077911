/*
 * Static helpers for URL encoding, MD5 hashing, hex formatting and choosing a message cipher from
 * a numeric type. decryptMessage and encryptMessage map the int through
 * BaseMessage.EncryptType.newInstance. They pass the text and the device id to the AES-128 or
 * AES-256 helper, so the device id is the key material on both sides. The MD5 helpers form a
 * chain: encodeMD5Byte hashes bytes, encodeMD5 turns the digest into a string through HCTools, and
 * encode16BitMD5 takes a slice of that string.
 */
package com.iqiyi.hcim.utils.encode;

import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.utils.HCTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncoderUtils {

	public static String decodeURL(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 is reported unsupported, in which case the value is returned
		// undecoded.
		return value;
	}

	public static String decryptMessage(int encryptType, String message, String deviceId) {
		// An empty message or an empty device id skips decryption and returns the message as
		// given, so null stays null.
		if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(deviceId)) {
			BaseMessage.EncryptType encryptTypeEnum = BaseMessage.EncryptType.newInstance(encryptType);
			switch (encryptTypeEnum) {
				case AES128:
					return EncryptAES128Utils.decrypt(message, deviceId);
				case QIM_ENCRYPT:
				// QIM_ENCRYPT shares the AES-256 path with AES256.
				case AES256:
					return EncryptAES256Utils.decrypt(message, deviceId);
				case NO_ENCRYPT:
					return message;
				// Any other type yields a fixed placeholder text in place of the payload.
				default:
					return "***************\n(\u8be5\u6d88\u606f\u4f7f\u7528\u4e86\u66f4\u5f3a\u7684\u52a0\u5bc6\u89c4\u5219\uff0c\u8bf7\u66f4\u65b0\u60a8\u7684\u70ed\u804a\u3002)";
			}
		}
		return message;
	}

	public static String encode16BitMD5(String str) {
		String dest = encodeMD5(str);
		// Keeps characters 8 through 23 of the full digest string, so a 32-character digest gives
		// its middle 16. A string shorter than 24 characters gives the empty string.
		if (!TextUtils.isEmpty(dest) && dest.length() >= 8 + 16) {
			dest = dest.substring(8, 8 + 16);
			return dest;
		}
		return "";
	}

	public static String encodeMD5(String str) {
		byte[] bytes = encodeMD5Byte(str);
		if (bytes == null) return "";
		return HCTools.toString(bytes);
	}

	/**
	 * Returns null for null input or when no MD5 provider exists, and encodeMD5 turns that null
	 * into an empty string.
	 */
	public static byte[] encodeMD5Byte(byte[] b) {
		if (b == null) return null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(b);
			byte[] md5sum = messageDigest.digest();
			return md5sum;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] encodeMD5Byte(String str) {
		if (str == null) return null;
		// getBytes uses the platform default charset, so for non-ASCII text the digest depends on
		// that charset.
		return encodeMD5Byte(str.getBytes());
	}

	public static String encodeString2Hex(String str) {
		byte[] b = str.getBytes();
		String tmp = "";
		StringBuffer buf = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps negative bytes to 0..255, and single digits are zero padded,
			// e.g. byte 0x0A gives "a" and then "0a".
			tmp = Integer.toHexString(b[n] & 0XFF);
			buf.append((tmp.length() == 1) ? "0" + tmp : tmp);
		}
		return buf.toString();
	}

	public static String encodeURL(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String encryptMessage(String sendText, String deviceId, int encryptType) {
		// Empty or null text gives an empty string, while decryptMessage returns its input in that
		// case.
		if (TextUtils.isEmpty(sendText)) {
			return "";
		}
		BaseMessage.EncryptType encryptTypeEnum = BaseMessage.EncryptType.newInstance(encryptType);
		switch (encryptTypeEnum) {
			case AES128:
				return EncryptAES128Utils.encrypt(sendText, deviceId);
			case QIM_ENCRYPT:
			case AES256:
				return EncryptAES256Utils.encrypt(sendText, deviceId);
			// NO_ENCRYPT and any unmatched type send the text unchanged.
			default:
				return sendText;
		}
	}

	/**
	 * Pads on the left with zeros up to size but never cuts a longer string, e.g. n=255 with
	 * size=4 gives "00ff", and with size=1 gives "ff".
	 */
	public static String toHexStr(long n, int size) {
		String str = Long.toHexString(n);
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < size) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
