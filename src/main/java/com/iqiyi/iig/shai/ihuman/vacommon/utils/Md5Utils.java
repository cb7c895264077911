/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.iqiyi.iig.shai.ihuman.vacommon.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	public static String md5(String in)
	{
		// Null or empty input gives an empty string, not a hash.
		if (TextUtils.isEmpty(in))
			return "";
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] results = digest.digest(in.getBytes());
			StringBuilder smt = new StringBuilder();
			for (byte result : results) {
				// Masking with 0xFF turns a signed byte such as -1 into 255, giving ff, and single
				// digits are zero-padded, so 10 becomes 0a.
				String tmp = Integer.toHexString(result & 0xFF);
				if (tmp.length() == 1) {
					tmp = "0" + tmp;
				}
				smt.append(tmp);
			}
			return smt.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
		
	}
}
