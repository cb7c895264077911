/*
 * Masks phone numbers and email addresses for display, and formats epoch seconds as a local date
 * and time.
 */
package com.iqiyi.passportsdk.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串格式化工具
 */
public class FormatStringUtils {

	/**
	 * 获取格式化的手机字符串
	 *
	 * @param areaCode 国际码
	 * @param phone    手机号
	 * @return 格式化后的手机字符串
	 */
	public static String getFormatNumber(String areaCode, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		if (!TextUtils.isEmpty(areaCode)) {
			result.append("+").append(areaCode).append(" ");
		}

		int length = phone.length();

		// Numbers under six characters are shown whole.
		if (length < 6) {
			result.append(phone);
		} else {
			// Four middle characters are masked from index (length-4)/2; e.g. 13812345678 gives
			// start 3 and 138****5678.
			int start = (length - 4) / 2;
			String startString = phone.substring(0, start);
			String endString = phone.substring(start + 4, length);
			result.append(startString).append("****").append(endString);
		}

		return result.toString();
	}

	/**
	 * 邮箱字符串格式化
	 *
	 * @param email 邮箱
	 * @return 格式化的邮箱字符串
	 */
	public static String getFormatEmail(String email) {
		if (PsdkUtils.isEmail(email)) {
			String[] splitArray = email.split("@");
			int length = splitArray[0].length();
			if (length == 2) {
				email = new StringBuilder(splitArray[0].substring(0, 1)).append("*").append("@").append(splitArray[1]).toString();
			} else if (length > 2) {
				StringBuilder esk = new StringBuilder(splitArray[0].substring(0, 1));
				for (int index = 0; index < length - 2; index++) {
					esk.append("*");
				}
				email = esk.append(splitArray[0].substring(length - 1, length + 0)).append("@").append(splitArray[1]).toString();
			}

		}
		return email;
	}

	public static String formatTime(int second) {
		// Multiplying by 1000L keeps the product long so large second counts do not overflow int;
		// the pattern uses the default time zone.
		Date date = new Date(second * 1000L);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		return sd.format(date);
	}
}
