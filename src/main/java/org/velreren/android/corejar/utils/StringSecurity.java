/*
 * Static helpers: an MD5 routine and two getSignedHeader overloads that build header tables,
 * alongside fixed key constants.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * 字符串信息安全处理类
 */
public class StringSecurity {
	/**
	 * 第一份下一条视频处理密钥
	 */
	public static final int NEXT_SECRET_KEY_ONE = 0;
	/**
	 * 第二分下一条视频处理密钥
	 */
	public static final String NEXT_SECRET_KEY_TWO = "";
	
	/**
	 * 第一分银河密钥
	 */
	public static final int GALAXY_SECRET_KEY_ONE = 0;
	
	/**
	 * 第二分银河密钥
	 */
	public static final String GALAXY_SECRET_KEY_TWO = "";

	/**
	 * 全网插件第一份配置开关key
	 */
	public static final int MORE_SECRET_KEY_ONE = 0;
	
	/**
	 * 全网插件第二份配置开关key
	 */
	public static final String MORE_SECRET_KEY_TWO = "";
	
	/**
	 * MD5加密工具
	 * 
	 * @param string 需要加密的字符串
	 * @return 加密完的字符串
	 */
	public static String stringMD5(String string) {
		// Returns null only if no MD5 implementation is available; a null argument throws at
		// getBytes.
		String strResult = null;
			try {
				MessageDigest bmd = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so the same text can hash
				// differently on platforms with different defaults.
				bmd.update(string.getBytes());
				// The 16 digest bytes are decoded directly as characters in the default charset;
				// they are not turned into hex.
				strResult = new String(bmd.digest());
			} catch (NoSuchAlgorithmException e) {
			}

		return strResult;
	}

	/**
	 * 始终返回空的header
	 */
	public static Hashtable<String, String> getSignedHeader(Context context, String string, int type, String appendInfo) {
		// Each call builds a new table, so a caller can add entries without affecting other
		// callers.
		Hashtable<String, String> header = new Hashtable<String, String>();
		return header;
	}

	/**
	 * 始终返回空的header
	 */
	public static Hashtable<String, String> getSignedHeader(Context context, String string) {
		return new Hashtable<String, String>();
	}
}
