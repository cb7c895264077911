/*
 * Static helpers for text, numbers, JSON, URLs, intents and display formatting, with no fields and
 * no state kept between calls. Many later members only forward to a few core routines:
 * isEmpty(String), toInt, toLong, toFloat, encode, stringForTime, formatSize and abbreviateNumber.
 * Changing a core routine therefore changes every forwarder with it. isEmpty(String) treats the
 * literal text "null" as empty, while TextUtils.isEmpty does not, so which one a method calls
 * decides how such text is handled. A String argument to isEmpty always selects the String
 * overload, not the CharSequence one.
 */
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

	/** The text as the speech engine is given it: without surrounding blanks ("" for none). */
	public static String formatSpeechText(String text) {
		return text == null ? "" : text.trim();
	}


	public static String encoding(String str)
	{
		if (isEmpty(str)) {
			return "";
		}
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into '+'; because isEmpty(String) guards it, the text "null" also gives "".
		return URLEncoder.encode(str);
	}

	public static String maskNull(String str)
	{
		if (isEmpty(str)) {
			return "";
		}
		return str;
	}

	/**
	 * Three cases. null or "" is empty. Anything longer than four characters cannot be "null" and
	 * returns false early. The rest is empty only if it equals "null" ignoring case, so "NULL" is
	 * empty but "nul" and " null" are not.
	 */
	public static boolean isEmpty(String str)
	{
		if ((str == null) || ("".equals(str))) {
			return true;
		}
		if (str.length() > 4) {
			return false;
		}
		return str.equalsIgnoreCase("null");
	}
	
	/**
	 * Unlike isEmpty(String), the text "null" counts as non-empty here.
	 */
	public static boolean isEmptyStr(String str)
	{
		if ((str == null) || ("".equals(str))) {
			return true;
		}
		return false;
	}
	
	/**
	 * The default is used only when the value's text is empty, such as "" or an object whose
	 * toString gives "".
	 */
	public static String toStr(Object str, String ifErrorDefaultValue) {
		return !TextUtils.isEmpty(String.valueOf(str)) ? String.valueOf(str) : ifErrorDefaultValue;
	}

	/**
	 * Splits on the exact separator text, not on a regex; text without the separator comes back as
	 * a one-element array, and a null separator or text gives null rather than an empty array.
	 */
	public static String[] split(String separator, String text)
	{
		String[] parts = null;
		if ((separator != null) && (text != null))
		{
			Vector vector = new Vector();
			int i = text.indexOf(separator);
			if (i == -1) {
				vector.addElement(text);
			} else {
				while (i != -1)
				{
					String piece = text.substring(0, i);
					vector.addElement(piece);
					// Skips the whole separator after each match.
					text = text.substring(i + separator.length(), text.length());
					i = text.indexOf(separator);
				}
				// After the loop i is always -1, so this drops only a final empty piece: "a,b,"
				// gives [a, b], while "a,,b" gives [a, "", b].
				if (i != text.length() - 1) {
					vector.addElement(text);
				}
			}
			parts = new String[vector.size()];
			vector.copyInto(parts);
		}
		return parts;
	}

	/**
	 * A null value becomes the text "null", which fails to parse and gives the default; the text
	 * is not trimmed, so " 5" also gives the default.
	 */
	public static int toInt(Object value,int ifErrorDefaultValue) 
	{
		if (!TextUtils.isEmpty(String.valueOf(value))) {
			try {
				return Integer.parseInt(String.valueOf(value));
			} catch (Exception e) {
				return ifErrorDefaultValue;
			}
		}
		return ifErrorDefaultValue;
	}
	
	/**
	 * The default is replaced only after a successful parse; the text "null" is skipped by
	 * isEmpty, and a parse error is logged and leaves the default.
	 */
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

	/**
	 * The empty check here is isEmpty(String), so "null" is caught before parsing;
	 * Float.parseFloat trims whitespace itself and accepts forms such as "1e3".
	 */
	public static final float toFloat(Object value, float ifErrorDefaultValue)
	{
		if (!isEmpty(String.valueOf(value))) {
			try {
				return Float.parseFloat(String.valueOf(value));
			} catch (Exception e) {
				return ifErrorDefaultValue;
			}

		}
		return ifErrorDefaultValue;
	}

	/**
	 * Long.parseLong does not trim, so " 5" gives the default, as do values outside the long
	 * range.
	 */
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

	/**
	 * Compares against a minimum size: isEmptyList(list, 3) is true for a two-item list, and the
	 * one-argument form uses 1.
	 */
	public static boolean isEmptyList(List<?> list, int length) {
		return list == null || list.size() < length;
	}

	public static boolean isEmptyArray(Object[] array){
		return isEmptyArray(array,1);
	}

	/**
	 * Chosen for arguments that are not Object[], such as an int[]; it checks only for null, so an
	 * int[0] counts as not empty.
	 */
	public static boolean isEmptyArray(Object object){
		return object == null;
	}
	
	public static boolean isEmptyArray(Object[] array,int len){
		return array==null || array.length<len;
	}
	
	/**
	 * Integer division drops the milliseconds and hours are not capped. For 3725000 ms: 3725 s
	 * gives 5 s, 2 min and 1 h, so "01:02:05". 65000 ms gives "01:05". Digits follow the default
	 * locale.
	 */
	public static String stringForTime(int timeMs) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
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

	/**
	 * The fallback comes back for a null object, a key rejected by isEmpty(String), a missing key
	 * or an exception. For a present key, optString gives its text and maskNull turns "" or "null"
	 * into "", not into the fallback.
	 */
	public static String readString(JSONObject jSONObject, String key, String string) {
		if ((jSONObject == null) || (isEmpty(key))) {
			return string;
		}
		try {
			if (jSONObject.has(key)) {
				String value = jSONObject.optString(key, string);
				return maskNull(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * True as soon as any one character of the class appears anywhere in s, since find is used
	 * rather than matches; letters, digits, spaces, '_', '-' and parentheses are not in the class.
	 */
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
		// Each object is appended through its toString, so a null element shows as "null".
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
		// Identity covers both-null and the same instance. After the length check, two Strings use
		// String.equals, and any other pair, such as a StringBuilder and a String, is compared
		// char by char.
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
			// Swaps mirrored characters up to the midpoint, leaving the middle one of an odd
			// length in place: "abc" has one swap of positions 0 and 2, giving "cba"; null and
			// one-character strings come back as given.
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
					len += s.length() * 2;
				} else {
					// A character that is not a digit, an ASCII letter or an ideograph returns -1
					// at once, before the range check below.
					return length;
				}
			}
			length = len;
		}
		// Digits and letters count 1 and ideographs 2, and totals outside 4 to 10 become -2: "ab中"
		// gives 4, "abc" gives 3 and so -2, and an empty string keeps -1, which also becomes -2.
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
		// The whole input must match, so only a one-character string in U+4E00 to U+9FA5 is true;
		// "中文" is false.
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
		// Because of '*', the empty string matches too, as does an all-digit string of any length.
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
		// Exactly one ASCII letter; longer strings are false.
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
		// isEmpty(String) rejects null, "" and "null"; the pattern then needs exactly eleven ASCII
		// digits, with no check on the first digit, unlike isPhoneNumber.
		if (!com.velreren.video.child.utils.StringUtils.isEmpty(phoneNumber)) {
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
		// Zero returns "0" directly. Otherwise the fen value is divided by 100 as a double and
		// formatted with grouping and up to six decimals, with trailing zeros dropped: 150 gives
		// "1.5" and 123456789 gives "1,234,567.89".
		String priceYuan;
		if (priceFen == 0)
			return String.valueOf(priceFen);
		try {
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
		// Only the exact text "0" returns early. Input longer than 17 characters keeps its first
		// 16 before parsing. The value is formatted as a grouped whole number with half-even
		// rounding, so "1234567.5" gives "1,234,568". Any failure, including null input, returns
		// the input as given.
		String priceYuan = priceFen;
		if (equals("0", priceFen))
			return String.valueOf(priceFen);
		try {
			if (priceFen.length() > 17) {
				priceFen = priceFen.substring(0, 16);
			}
			double price = Double.parseDouble(priceFen);
			BigDecimal priceFenBig = new BigDecimal(price);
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
		// Below ten thousand the plain number is returned; above it, doubleValue keeps the ".0",
		// so 20000 gives "2.0w".
		String number = "";
		if (numberInt >= 10000) {
			// Rounded half-up to one decimal, e.g. 15560 becomes "1.6w".
			number = new BigDecimal(numberInt).movePointLeft(4).setScale(
					1, BigDecimal.ROUND_HALF_UP).doubleValue()
					+ "w";
		} else {
			number = numberInt + "";
		}
		return number;
	}

	// ---- Members called under the StringUtils names of the base libraries (baselib, basecore,
	// passport, util ...), which all point here.

	public static boolean isNotEmpty(CharSequence cs) {
		// TextUtils.isEmpty counts the text "null" as not empty, unlike isEmpty(String).
		return !TextUtils.isEmpty(cs);
	}

	/** Empty, or the literal text "null" in any case. */
	public static boolean isNullString(String str) {
		return isEmpty(str);
	}

	public static boolean isStringEmpty(String str) {
		return isEmpty(str);
	}

	/**
	 * trim strips every character up to U+0020, so a string of only spaces, tabs or newlines is
	 * blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Two CharSequences are compared by content, so a String and a StringBuilder holding the same
	 * text are equal; other pairs use identity or a.equals(b).
	 */
	private static boolean same(Object a, Object b) {
		if (a instanceof CharSequence && b instanceof CharSequence) {
			return TextUtils.equals((CharSequence) a, (CharSequence) b);
		}
		return a == b || (a != null && a.equals(b));
	}

	public static boolean isEqual(Object a, Object b) {
		return same(a, b);
	}

	public static boolean isSame(Object a, Object b) {
		return same(a, b);
	}

	public static boolean isSameString(String a, String b) {
		return TextUtils.equals(a, b);
	}

	public static boolean contentEquals(CharSequence a, CharSequence b) {
		return TextUtils.equals(a, b);
	}

	public static boolean contains(String str, String part) {
		return str != null && part != null && str.contains(part);
	}

	/** True for null, an empty CharSequence, collection, map or array. */
	public static boolean isNullOrEmpty(Object obj) {
		// The checks run in order; Array.getLength also covers primitive arrays such as int[0],
		// and any other type, such as an Integer, is never empty.
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof java.util.Collection) {
			return ((java.util.Collection<?>) obj).isEmpty();
		}
		if (obj instanceof java.util.Map) {
			return ((java.util.Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return java.lang.reflect.Array.getLength(obj) == 0;
		}
		return false;
	}

	public static boolean isListEmpty(java.util.Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isCollectionEmpty(java.util.Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmptyCollection(java.util.Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isObjectArrayEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmptyMap(java.util.Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** True when the map is null or holds fewer than {@code size} entries. */
	public static boolean isEmptyMap(java.util.Map<?, ?> map, int size) {
		return map == null || map.size() < size;
	}

	/** True when the collection is null or holds fewer than {@code size} items. */
	public static boolean isEmpty(java.util.Collection<?> collection, int size) {
		return collection == null || collection.size() < size;
	}

	/** True when the map is null or holds fewer than {@code size} entries. */
	public static boolean isEmpty(java.util.Map<?, ?> map, int size) {
		return map == null || map.size() < size;
	}

	/** True when the array is null or holds fewer than {@code size} items. */
	public static boolean isEmpty(Object[] array, int size) {
		return array == null || array.length < size;
	}

	/** True when the array is null or has fewer than {@code count} items. */
	public static boolean isArgMissing(Object[] params, int count) {
		return params == null || params.length < count;
	}

	public static boolean isLengthLessThan(Object[] array, int length) {
		return array == null || array.length < length;
	}

	public static boolean isShorterThan(Object[] array, int length) {
		return array == null || array.length < length;
	}

	public static boolean isSizeBelow(java.util.Collection<?> collection, int size) {
		return collection == null || collection.size() < size;
	}

	public static boolean isSizeLessThan(java.util.Collection<?> collection, int size) {
		return collection == null || collection.size() < size;
	}

	/** The item at {@code index} as text, or "" when the array is too short or the item null. */
	public static String getStringFromParas(Object[] paras, int index) {
		if (paras == null || index < 0 || paras.length <= index || paras[index] == null) {
			return "";
		}
		return String.valueOf(paras[index]);
	}

	public static String toStr(Object value) {
		return toStr(value, "");
	}

	public static int toInt(Object value) {
		return toInt(value, 0);
	}

	public static int parseInt(Object value) {
		return toInt(value, 0);
	}

	public static int parseInt(Object value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static int parseIntOr(Object value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static int parseIntOrDefault(Object value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static int toIntOrDefault(Object value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static int objectToInt(Object value, int defaultValue) {
		return toInt(value, defaultValue);
	}

	public static long parseLong(Object value, long defaultValue) {
		return toLong(value, defaultValue);
	}

	public static double parseDouble(Object value, double defaultValue) {
		// Unlike toInt and toLong, the text is trimmed before parsing; null is handled first,
		// which leaves NumberFormatException as the failure to catch.
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float parseFloat(String value) {
		return toFloat(value, 0f);
	}

	/** "true"/"false" in any case; anything else gives the default. */
	public static boolean toBoolean(Object value, boolean defaultValue) {
		// Text is trimmed and compared ignoring case, so " TRUE " gives true, while "1" or "yes"
		// give the default.
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value == null) {
			return defaultValue;
		}
		String text = String.valueOf(value).trim();
		if ("true".equalsIgnoreCase(text)) {
			return true;
		}
		if ("false".equalsIgnoreCase(text)) {
			return false;
		}
		return defaultValue;
	}

	public static boolean getBoolean(Object value, boolean defaultValue) {
		return toBoolean(value, defaultValue);
	}

	public static boolean isNumeric(String str) {
		// Only runs of ASCII digits: "-5" and "1.0" are false, and there is no range limit, so a
		// 30-digit string is true.
		return !TextUtils.isEmpty(str) && str.matches("\\d+");
	}

	public static boolean isNumber(String str) {
		return isNumeric(str);
	}

	public static boolean isInteger(String str) {
		// Allows one leading minus but checks no range; isLong does that check.
		return !TextUtils.isEmpty(str) && str.matches("-?\\d+");
	}

	/** Whether str is a whole number that fits a long. */
	public static boolean isLong(String str) {
		// Long.parseLong accepts a leading '+' and rejects spaces, so "+7" is true and " 7" false.
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDigitsOnly(String str) {
		return isNumeric(str);
	}

	public static boolean isEmail(String str) {
		return !TextUtils.isEmpty(str) && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String str) {
		return !TextUtils.isEmpty(str) && str.matches("^1\\d{10}$");
	}

	public static boolean isPhoneFormat(String str) {
		return isPhoneNumber(str);
	}

	public static boolean isValidPhone(String phone) {
		return isPhoneNumber(phone);
	}

	/** With the mainland area code (86 or empty) the number must be a mainland mobile number. */
	public static boolean isValidPhone(String areaCode, String phone) {
		// For any other area code, the number may be any non-empty run of digits, with no length
		// check.
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		if (TextUtils.isEmpty(areaCode) || "86".equals(areaCode) || "+86".equals(areaCode)) {
			return isPhoneNumber(phone);
		}
		return phone.matches("\\d+");
	}

	public static boolean containsSpecialChar(String str) {
		return !TextUtils.isEmpty(str) && compileExChar(str);
	}

	/** Removes every whitespace character. */
	public static String trimAll(String str) {
		// \s covers space, tab, line breaks, form feed and vertical tab, but not the no-break
		// space U+00A0.
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/** At most {@code maxLength} characters. */
	public static String truncate(String str, int maxLength) {
		// Null, a negative limit or a string already short enough comes back unchanged;
		// truncate("abcdef", 3) gives "abc".
		if (str == null || maxLength < 0 || str.length() <= maxLength) {
			return str;
		}
		return str.substring(0, maxLength);
	}

	/** The value as text, left-padded with '0' to {@code width}. */
	public static String padLeft(Object value, int width) {
		// Never cuts: padLeft(7, 3) gives "007", while padLeft(1234, 3) stays "1234".
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/** CJK characters count two, the others one. */
	public static int getTextLength(String str) {
		// Unlike getlenWidthChinese, there is no range or character check: "ab中" gives 4.
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += isChinese(String.valueOf(str.charAt(i))) ? 2 : 1;
		}
		return len;
	}

	public static String replaceSegment(String source, String before, String after) {
		// Replaces every literal occurrence, not a regex match; a null replacement deletes them,
		// and an empty or null search text returns the source unchanged.
		if (source == null || TextUtils.isEmpty(before)) {
			return source;
		}
		return source.replace(before, after == null ? "" : after);
	}

	public static String emptyIfNull(String str) {
		return str == null ? "" : str;
	}

	public static String orEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String safeString(String str) {
		return str == null ? "" : str;
	}

	public static String toSafeString(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static String valueToString(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static String toParamValue(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** A JSON null that became the text "null" (or a null) turns into "". */
	public static String normalize(String str) {
		return isEmpty(str) ? "" : str;
	}

	/**
	 * Trims only after the empty check, so "null" and null give "" while " a " gives "a".
	 */
	public static String sanitize(String str) {
		return isEmpty(str) ? "" : str.trim();
	}

	public static String toStringOr(Object value, String defaultValue) {
		return value == null ? defaultValue : String.valueOf(value);
	}

	public static String toStringOrDefault(Object value, String defaultValue) {
		return value == null ? defaultValue : String.valueOf(value);
	}

	public static String valueOrDefault(String value, String defaultValue) {
		// Unlike toStringOr, an empty string also takes the default here.
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	public static String orDefault(String value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	public static String getOrDefault(String value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	public static String defaultIfEmpty(String value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	/** URL-encodes as UTF-8; null becomes "". */
	public static String encode(String str) {
		// Spaces become '+', and characters outside the unreserved set become %XX of their UTF-8
		// bytes, so "a b&c" gives "a+b%26c".
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String encodeForQuery(String str) {
		return encode(str);
	}

	public static String encodeParam(String str) {
		return encode(str);
	}

	public static String encodeUrl(String str) {
		return encode(str);
	}

	public static String urlEncode(String str) {
		return encode(str);
	}

	public static String encodeUtf8(String str) {
		return encode(str);
	}

	public static String encodingUTF8(String str) {
		return encode(str);
	}

	/**
	 * '+' decodes to a space; a malformed escape such as "%zz" or an unknown charset is caught,
	 * and the input is returned as given.
	 */
	public static String decode(String str, String charset) {
		if (str == null) {
			return "";
		}
		try {
			return java.net.URLDecoder.decode(str, charset);
		} catch (Exception e) {
			return str;
		}
	}

	public static String decoding(String str) {
		return decode(str, "UTF-8");
	}

	/** The host of a URL, or "" when it has none. */
	public static String getHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Uri.parse does not validate, so text without a scheme and authority, such as "abc", has
		// no host and gives "".
		String host = android.net.Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	public static String extractHost(String url) {
		return getHost(url);
	}

	/** The query parameters of a URL, in order. */
	public static java.util.Map<String, String> parseQuery(String url) {
		// Text after the first '?' and before any '#' is read; without a '?', the whole string is
		// taken as the query. Repeated keys keep the last value at the first key's position:
		// "a?x=1&y&x=2#f" gives {x=2, y=}.
		java.util.Map<String, String> result = new java.util.LinkedHashMap<>();
		if (TextUtils.isEmpty(url)) {
			return result;
		}
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			result.put(decode(key, "UTF-8"), decode(value, "UTF-8"));
		}
		return result;
	}

	/** Appends each entry as an encoded query parameter. */
	public static String appendParams(String url, java.util.Map<String, String> params) {
		if (url == null || params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean hasQuery = url.indexOf('?') >= 0;
		for (java.util.Map.Entry<String, String> e : params.entrySet()) {
			// Null keys are skipped; a null value encodes to "", giving "a=".
			if (e.getKey() == null) {
				continue;
			}
			char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : 0;
			if (!hasQuery) {
				sb.append('?');
				hasQuery = true;
			} else if (last != '?' && last != '&') {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	public static String appendParam(String url, java.util.Map<String, String> params) {
		return appendParams(url, params);
	}

	public static String concatParams(String url, java.util.Map<String, String> params) {
		return appendParams(url, params);
	}

	/** Sets each parameter, replacing a value the URL already has under that name. */
	public static String appendOrReplaceUrlParameter(String url, java.util.Map<String, String> params) {
		if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
			return url;
		}
		android.net.Uri uri = android.net.Uri.parse(url);
		android.net.Uri.Builder builder = uri.buildUpon().clearQuery();
		for (String name : uri.getQueryParameterNames()) {
			if (!params.containsKey(name)) {
				for (String value : uri.getQueryParameters(name)) {
					builder.appendQueryParameter(name, value);
				}
			}
		}
		for (java.util.Map.Entry<String, String> e : params.entrySet()) {
			builder.appendQueryParameter(e.getKey(), e.getValue());
		}
		return builder.build().toString();
	}

	/** Compares dotted versions part by part: negative, zero or positive. */
	public static int compareVersion(String v1, String v2) {
		// Each part keeps only the digits before its first non-digit, and a missing part counts as
		// 0: "1.2" equals "1.2.0", "1.10-beta" beats "1.9" because 10 > 9, and a part starting
		// with a letter counts as 0.
		String[] a = v1 == null ? new String[0] : v1.split("\\.");
		String[] b = v2 == null ? new String[0] : v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i].replaceAll("\\D.*", ""), 0) : 0;
			int y = i < b.length ? toInt(b[i].replaceAll("\\D.*", ""), 0) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** The string under {@code key} of a JSON object, given as a JSONObject or as JSON text. */
	public static String readJsonString(Object json, String key) {
		// Any other value is turned into text and parsed as a JSON object; null, unparsable text
		// or a missing key gives "".
		try {
			JSONObject obj = json instanceof JSONObject ? (JSONObject) json
					: (json == null ? null : new JSONObject(String.valueOf(json)));
			return obj == null ? "" : obj.optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns "" when no context is available. With no format arguments, the plain getString is
	 * used, so a '%' in the text is not treated as a format sign.
	 */
	public static String getString(int resId, Object... formatArgs) {
		android.content.Context context = app.globals.AppContext.getContext();
		if (context == null) {
			return "";
		}
		return formatArgs == null || formatArgs.length == 0 ? context.getString(resId)
				: context.getString(resId, formatArgs);
	}

	/**
	 * A null intent gives null rather than ""; any exception while reading the extras also gives
	 * null.
	 */
	public static String getStringExtra(android.content.Intent intent, String name) {
		try {
			return intent == null ? null : intent.getStringExtra(name);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIntentString(android.content.Intent intent, String name) {
		return getStringExtra(intent, name);
	}

	public static int getIntExtra(android.content.Intent intent, String name, int defaultValue) {
		try {
			return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static String stackTraceToString(Throwable t) {
		return android.util.Log.getStackTraceString(t);
	}

	public static boolean isFileExists(String path) {
		return !TextUtils.isEmpty(path) && new java.io.File(path).exists();
	}

	/** The colour of "#rrggbb"-style text, or transparent when it cannot be read. */
	public static int parseColor(String color) {
		// Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a colour name; null or other text
		// throws and gives 0, fully transparent.
		try {
			return android.graphics.Color.parseColor(color);
		} catch (Exception e) {
			return android.graphics.Color.TRANSPARENT;
		}
	}

	/**
	 * Without a context the density counts as 1; the +0.5 rounds positive values half up, so 10 dp
	 * at density 2.75 is 27.5 + 0.5, giving 28.
	 */
	public static int dip2px(float dp) {
		android.content.Context context = app.globals.AppContext.getContext();
		float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
	public static String formatTime(long timeMs) {
		// Hours also print with two digits, so 3725000 gives "01:02:05".
		return stringForTime((int) timeMs);
	}

	public static String formatPosition(long timeMs) {
		return stringForTime((int) timeMs);
	}

	/** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
	public static String formatDuration(long seconds) {
		// Seconds are turned into milliseconds first, so 65 gives "01:05".
		return stringForTime((int) (seconds * 1000));
	}

	/** Bytes as "1.5G", "20.3M", "512K" or "100B". */
	public static String formatSize(long bytes) {
		// Thresholds are powers of 1024 and units always keep one decimal: 1536 gives "1.5K",
		// 1048576 gives "1.0M" and 1023 gives "1023B". The format follows the default locale and
		// half-even rounding.
		DecimalFormat df = new DecimalFormat("0.0");
		if (bytes >= 1024L * 1024 * 1024) {
			return df.format(bytes / (1024d * 1024 * 1024)) + "G";
		}
		if (bytes >= 1024L * 1024) {
			return df.format(bytes / (1024d * 1024)) + "M";
		}
		if (bytes >= 1024L) {
			return df.format(bytes / 1024d) + "K";
		}
		return bytes + "B";
	}

	public static String formatByteSize(long bytes) {
		return formatSize(bytes);
	}

	public static String byte2XB(long bytes) {
		return formatSize(bytes);
	}

	/** Counts from ten thousand on in 万 with one decimal, e.g. 12345 as "1.2万". */
	public static String abbreviateNumber(String count) {
		// Text that toLong cannot read, including null and "null", counts as 0. "0.#" drops a
		// trailing zero, so 20000 gives "2万" and 15560 gives "1.6万"; negative counts print
		// plainly.
		long n = toLong(count, 0L);
		if (n < 10000) {
			return String.valueOf(n);
		}
		return new DecimalFormat("0.#").format(n / 10000d) + "万";
	}

	public static String abbreviateInt(int count) {
		return abbreviateNumber(String.valueOf(count));
	}

	public static String formatCountText(String count) {
		return abbreviateNumber(count);
	}

	public static String formatShortCount(int count) {
		return abbreviateNumber(String.valueOf(count));
	}

	public static String formatWanShortWithSuffix(long count) {
		return abbreviateNumber(String.valueOf(count));
	}

	public static boolean isEmpty(java.util.Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(java.util.Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static float parseFloat(String value, float defaultValue) {
		return toFloat(value, defaultValue);
	}

	public static boolean isEquals(CharSequence a, CharSequence b) {
		return TextUtils.equals(a, b);
	}

	/** A count for display: from ten thousand on in 万 with one decimal, e.g. "1.2万". */
	public static String formatCount(long count) {
		return abbreviateNumber(String.valueOf(count));
	}

	public static String formatCount(String count) {
		return abbreviateNumber(count);
	}
}
