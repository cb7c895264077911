package com.velreren.video.child.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static String encoding(String paramString)
	{
		if (isEmpty(paramString)) {
			return "";
		}
		// The single-argument encode uses the platform default charset.
		return URLEncoder.encode(paramString);
	}

	public static String maskNull(String paramString)
	{
		if (isEmpty(paramString)) {
			return "";
		}
		return paramString;
	}

	public static boolean isEmpty(String paramString)
	{
		if ((paramString == null) || ("".equals(paramString))) {
			return true;
		}
		// Strings longer than four characters cannot be "null", so the case-insensitive comparison
		// is skipped.
		if (paramString.length() > 4) {
			return false;
		}
		// The literal text "null", in any case, also counts as empty.
		return paramString.equalsIgnoreCase("null");
	}
	
	public static boolean isEmptyStr(String paramString)
	{
		if ((paramString == null) || ("".equals(paramString))) {
			return true;
		}
		return false;
	}
	
	public static String toStr(Object str, String ifErrorDefaultValue) {
		// String.valueOf(null) gives "null", which is not empty, so a null input returns "null"
		// rather than the default.
		return !TextUtils.isEmpty(String.valueOf(str)) ? String.valueOf(str) : ifErrorDefaultValue;
	}

	public static String[] split(String paramString1, String paramString2)
	{
		String[] paramToType = null;
		if ((paramString1 != null) && (paramString2 != null))
		{
			Vector vector = new Vector();
			int i = paramString2.indexOf(paramString1);
			if (i == -1) {
				vector.addElement(paramString2);
			} else {
				while (i != -1)
				{
					String str1 = paramString2.substring(0, i);
					vector.addElement(str1);
					// Skips exactly one character after each match, so this is correct only for a
					// one-character separator.
					paramString2 = paramString2.substring(i + 1, paramString2.length());
					i = paramString2.indexOf(paramString1);
				}
				// i is always -1 here, so the trailing piece is always added, including an empty
				// one.
				if (i != paramString2.length() - 1) {
					vector.addElement(paramString2);
				}
			}
			paramToType = new String[vector.size()];
			vector.copyInto(paramToType);
		}
		return paramToType;
	}

	public static int toInt(Object value,int ifErrorDefaultValue) 
	{
		// A null value becomes "null", which fails to parse and yields the default.
		if (!TextUtils.isEmpty(String.valueOf(value))) {
			try {
				return Integer.parseInt(String.valueOf(value));
			} catch (Exception e) {
				return ifErrorDefaultValue;
			}
		}
		return ifErrorDefaultValue;
	}
	
	public static int getInt(String infoString, int defaultValue) {
		
		try {
			
			if (!isEmpty(infoString)) {
				
				defaultValue = Integer.valueOf(infoString);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defaultValue;
	}

	public static final float toFloat(Object value, float ifErrorDefaultValue)
	{
		// This isEmpty also treats the text "null" as empty.
		if (!isEmpty(String.valueOf(value))) {
			try {
				return Float.parseFloat(String.valueOf(value));
			} catch (Exception e) {
				return ifErrorDefaultValue;
			}

		}
		return ifErrorDefaultValue;
	}

	public static final long toLong(Object value, long ifErrorDefaultValue)
	{
		if (!isEmpty(String.valueOf(value))) {
			try {
				return Long.parseLong(String.valueOf(value));
			} catch (Exception e) {
				return ifErrorDefaultValue;
			}
		}
		return ifErrorDefaultValue;
	}
	
	public static boolean isEmptyList(List<?> list) {
		return isEmptyList(list, 1);
	}

	public static boolean isEmptyList(List<?> list, int length) {
		// length is a minimum size; fewer elements counts as empty.
		return list == null || list.size() < length;
	}

	public static boolean isEmptyArray(Object[] array){
		return isEmptyArray(array,1);
	}

	/**
	 * This overload takes any non-array object and checks only for null.
	 */
	public static boolean isEmptyArray(Object object){
		return object == null;
	}
	
	public static boolean isEmptyArray(Object[] array,int len){
		return array==null || array.length<len;
	}
	
	public static String stringForTime(int timeMs) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		// Hours are not wrapped, e.g. 90061000 ms gives "25:01:01"; under an hour the output is
		// mm:ss.
		int hours = totalSeconds / 3600;

		String time;
		if (hours > 0) {
			time = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			time = mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
		mFormatter.close();
		return time;
	}

	public static String readString(JSONObject jSONObject, String key) {
		return readString(jSONObject, key, "");
	}

	public static String readString(JSONObject jSONObject, String key, String string) {
		if ((jSONObject == null) || (isEmpty(key))) {
			return string;
		}
		try {
			if (jSONObject.has(key)) {
				String value = jSONObject.optString(key, string);
				// A JSON null read by optString comes back as the text "null", which maskNull
				// turns into "".
				return maskNull(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	public static boolean compileExChar(String s) { // 特殊字符验证
		String chReg = "[`~!@#$%^&*+=|{}':;',\\[\\].<>/?~！@#￥%……&*——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(chReg);
		Matcher m = p.matcher(s);
		return m.find();
	}

	/**
	 * 高效拼接字符串
	 * 
	 * @param objs
	 * @return String
	 */
	public static String buffer(final Object... objs) {
		StringBuffer sb = new StringBuffer();
		for (Object obj : objs) {
			sb.append(obj);
		}
		return sb.toString();
	}

	/**
	 * 高效拼接字符串
	 * 
	 * @param strs
	 * @return String
	 */
	public static String builder(final String... strs) {
		StringBuilder sb = new StringBuilder();
		for (String str : strs) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * 方法说明:字符串是否为null或""!
	 * 
	 * @param cs
	 * @return boolean
	 */
	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * <p>
	 * 方法说明:两字符串是否相等!
	 * 
	 * @param cs1
	 * @param cs2
	 * @return boolean
	 */
	public static boolean equals(final CharSequence cs1, final CharSequence cs2) {
		if (cs1 == cs2) {
			return true;
		}
		if (cs1 == null || cs2 == null) {
			return false;
		}
		final int length1 = cs1.length();
		final int length2 = cs2.length();
		if (length1 != length2) {
			return false;
		}
		if (cs1 instanceof String && cs2 instanceof String) {
			return cs1.equals(cs2);
		}
		for (int i = 0; i < length1; i++) {
			if (cs1.charAt(i) != cs2.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * 方法说明:字符串长度,null为0!
	 * 
	 * @param cs
	 * @return int
	 */
	public static int length(final CharSequence cs) {
		return cs == null ? 0 : cs.length();
	}

	/**
	 * <p>
	 * 方法说明:字符串反转!
	 * 
	 * @param str
	 * @return String
	 */
	public static String reverse(String str) {
		int len = length(str);
		if (len > 1) {
			int reverse = len >> 1;
			char[] arr = str.toCharArray();
			for (int i = 0; i < reverse; i++) {
				char a = arr[i];
				arr[i] = arr[len - i - 1];
				arr[len - i - 1] = a;
			}
			str = new String(arr);
		}
		return str;
	}

	/**
	 * <p>
	 * 方法说明:计算出字符串的长度,中文字符加两个字符的长度!
	 * 
	 * @param str
	 * @return int 含其他非中文,数字,字母的字符串返回-1,长度不在4-10范围返回-2
	 */
	public static int getlenWidthChinese(String str) {
		int length = -1;
		if (!TextUtils.isEmpty(str)) {
			int len = 0;
			for (int i = 0; i < str.length(); i++) {
				String s = str.charAt(i) + "";
				if (isDigital(s) || isCharacter(s)) {
					len += s.length();
				} else if (isChinese(s)) {
					// Each CJK character counts as two, e.g. "ab中" is 4.
					len += s.length() * 2;
				} else {
					return length;
				}
			}
			length = len;
		}
		if (length < 4 || length > 10) {
			length = -2;
		}
		return length;
	}

	/**
	 * <p>
	 * 方法说明:判断字符是否为中文!
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isChinese(String str) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		return p.matcher(str).matches();
	}

	/**
	 * <p>
	 * 方法说明:判断字符是否为数字!
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isDigital(String str) {
		// The star also accepts an empty string, but callers here pass only single characters.
		Pattern p = Pattern.compile("[0-9]*");
		return p.matcher(str).matches();
	}

	/**
	 * <p>
	 * 方法说明:判断字符是否为字母!
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isCharacter(String str) {
		Pattern p = Pattern.compile("[a-zA-Z]");
		return p.matcher(str).matches();
	}

	/**
	 * <p>
	 * 方法说明:判断是否为手机号!
	 * 
	 * @param phoneNumber
	 * @return boolean
	 */
	public static boolean verifyPhoneNumber(String phoneNumber) {
		if (!org.velreren.basecore.utils.StringUtils.isEmpty(phoneNumber)) {
			// Exactly eleven ASCII digits, with no prefix or separators.
			Pattern p = Pattern.compile("^[0-9]{11}$");
			Matcher m = p.matcher(phoneNumber);
			return m.find();
		}
		return false;
	}

	/**
	 * 把传入的单位为分的价格转换为元
	 */
	public static String priceFormat(int priceFen) {
		String priceYuan;
		if (priceFen == 0)
			return String.valueOf(priceFen);
		try {
			// Cents to yuan, e.g. 123456 becomes "1,234.56".
			BigDecimal priceFenBig = new BigDecimal(String.valueOf(priceFen / 100.00));
			priceYuan = new DecimalFormat("#,##0.######").format(priceFenBig);
		} catch (Exception e) {
			priceYuan = String.valueOf(priceFen /100.00);
		}

		return priceYuan;
	}
	
	/**
	 * 把传入的价格格式化为千位分隔的整数形式
	 */
	public static String priceFormat(String priceFen) {
		String priceYuan = priceFen;
		if (equals("0", priceFen))
			return String.valueOf(priceFen);
		try {
			if (priceFen.length() > 17) {
				// Longer inputs are cut to 16 characters, near the limit of what a double holds
				// exactly.
				priceFen = priceFen.substring(0, 16);
			}
			double price = Double.parseDouble(priceFen);
			BigDecimal priceFenBig = new BigDecimal(price);
			// The pattern has no fraction digits, so any decimals are rounded away.
			priceYuan = new DecimalFormat("#,###").format(priceFenBig);
		} catch (Exception e) {
			priceYuan = priceFen;
		}

		return priceYuan;
	}

	/**
	 * 数字不小于一万时转换为以万(w)为单位并保留一位小数
	 */
	public static String numFormatMillons(int numberInt) {
		String number = "";
		if (numberInt >= 10000) {
			// Rounded half-up to one decimal via a float, e.g. 15560 becomes "1.6w".
			number = new BigDecimal((float) numberInt * 1 / 10000).setScale(
					1, BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "w";
		} else {
			number = numberInt + "";
		}
		return number;
	}
}
