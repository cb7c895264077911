/*
 * Checks user-entered registration data: which password characters are allowed, the password's
 * length and variety, the phone number's shape, and a password strength score. checkPasswdValid
 * runs checkValid, checkLength and checkPwdComplexity in that order and returns the first failing
 * message. judgePasswdStrength adds length, letter, digit, symbol and bonus points into a total
 * mapped to 0–3. The per-character tests look up the constant alphabets with indexOf and log each
 * hit at info level.
 */
package com.velreren.video.child.common;

import android.text.TextUtils;
import android.util.Log;

public class RegisterHelper {
	public static final String TAG = "RegisterHelper";
	public static final String UPPER_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";// 大写字母
	public static final String LOWER_ALPHA = "abcdefghijklmnopqrstuvwxyz";// 小写字母
	public static final String ALL_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ LOWER_ALPHA;
	public static final String DIGIT = "0123456789";// 数字
	/**
	 * The string also holds spaces and a backslash, so hasSpecialChar counts both as special,
	 * while checkValid's regex accepts neither.
	 */
	public static final String SPECIAL_CHAR = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";// 特殊字符
	/**
	 * Eleven digits: a 1, then one of 3, 4, 5, 7, 8 or 9,
	 * then nine digits.
	 */
	public static final String SPECIAL_PHONE_CHAR = "^1[345879]\\d{9}$";// 手机号validator
	    
	/**
	 * 判断密码强度
	 * @param s
	 * @return
	 */
	public static int judgePasswdStrength(String s){
		// Worked examples: "Abc12345!" scores 5+40+30+10+5 = 90, giving strength 3. "abc123"
		// scores 5+15+30+0+2 = 52, giving 2.
		int strength = 0;//强度
		int totalScore = 0;//总分
		int passwdLength = 0;//密码长度
		int passwdScore = 0;//密码长度得分
		int alphaScore = 0;//字母分数
		int digitScore = 0;//数字分数
		int specialCharScore = 0;//特殊字符得分
		int complementScore = 0;//奖励
		int digitCount = 0;
		boolean hasLowerAlpha = false;
		boolean hasUpperAlpha = false;
		boolean hasDigit = false;
		boolean hasSpecialChar = false;
		int specialCharCount =0;
		// A null or empty password skips all scoring and returns 0.
		if (!TextUtils.isEmpty(s)) {
			passwdLength = s.length();
			// Fewer than 6 characters earns no length points.
			if (passwdLength >= 6 && passwdLength <= 10) {
				passwdScore += 5;
			} else if (passwdLength >= 11 && passwdLength <= 15) {
				passwdScore += 10;
			}else if(passwdLength > 15){
				passwdScore += 25;
			}
			Log.i(TAG, "passwdLength = " + passwdLength + ">>passwdScore = " + passwdScore);
			
			char[] items = s.toCharArray();
			for (int i = 0; i < items.length; i++) {
				if (hasLowerAlpha(items[i])) {
					hasLowerAlpha = true;
				}
				if (hasUpperAlpha(items[i])) {
					hasUpperAlpha = true;
				}
				if (hasDigit(items[i])) {
					digitCount ++;
					hasDigit = true;
				}
				if (hasSpecialChar(items[i])) {
					hasSpecialChar = true;
					specialCharCount++;
				}
			}
			
			if (hasLowerAlpha && hasUpperAlpha) {
				alphaScore += 40;
			}else if(hasLowerAlpha || hasUpperAlpha){
				alphaScore += 15;
			}
			Log.i(TAG, "alphaScore = " + alphaScore);
			
			// One or two digits earn 15 points; three or more earn 30.
			if(digitCount == 0){
				digitScore +=0;
			} else if(digitCount == 1 || digitCount == 2){
				digitScore +=15;
			} else if(digitCount >= 3){
				digitScore +=30;
			}
			Log.i(TAG, "digitCount = " + digitCount + ">>digitScore = " + digitScore);
			if(specialCharCount == 0){
				specialCharScore+=0;
			}else if(specialCharCount == 1){
				specialCharScore+=10;
			}else if(specialCharCount > 1){
				specialCharScore+=25;
			}
			Log.i(TAG, "specialCount = " + specialCharCount + ">>specialScore = " + specialCharScore);
			
			//奖励
			if(hasDigit){
				// The bonus needs at least one digit. Digits with both letter cases but no symbol
				// earn nothing here.
				if(hasLowerAlpha && hasUpperAlpha){
					if(hasSpecialChar){//大小写字母+数字+符号
						complementScore +=5;
						Log.i(TAG, "大小写字母、数字和符号 ");
					}
				}else if(hasLowerAlpha || hasUpperAlpha){
					if(hasSpecialChar){//（字母不区分大小写）数字+字母+符号
						complementScore +=3;
						Log.i(TAG, "字母、数字和符号 ");
					}else{
						complementScore +=2;//数字+字母
						Log.i(TAG, "字母和数字");
					}
				}
			}
			Log.i(TAG, "complementScore = " + complementScore);
			totalScore = passwdScore + alphaScore + digitScore + specialCharScore +complementScore;  
			Log.i(TAG, "totalScore = " + totalScore);
			
			// Totals of 70 and above give 3, 41–69 give 2, and 40 or less give 1.
			if(totalScore >= 70){
				strength = 3;
			}else if(totalScore < 70 && totalScore > 40){
				strength = 2;
			}else if(totalScore <= 40){
				strength = 1;
			}else{
				strength = 0;
			}
			Log.i(TAG, "strength = " + strength);
		}
		return strength;
	}
	
	/**
	 * 检查输入的密码是否含有大写字母
	 * 
	 * @return
	 */
	public static boolean hasUpperAlpha(char ch) {
		// Only the 26 ASCII capitals count; accented letters return false.
		if (UPPER_ALPHA.indexOf(ch) != -1) {
			Log.i(TAG, "大写字母");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查输入的密码是否含有小写字母
	 * 
	 * @param ch
	 * @return
	 */
	public static boolean hasLowerAlpha(char ch) {
		if (LOWER_ALPHA.indexOf(ch) != -1) {
			Log.i(TAG, "小写字母");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查输入的密码是否含有数字
	 * 
	 * @param ch
	 * @return
	 */
	public static boolean hasDigit(char ch) {
		if (DIGIT.indexOf(ch) != -1) {
			Log.i(TAG, "数字");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查输入的密码是否含有特殊字符
	 * 
	 * @param ch
	 * @return
	 */
	public static boolean hasSpecialChar(char ch) {
		if (SPECIAL_CHAR.indexOf(ch) != -1) {
			Log.i(TAG, "特殊字符");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 密码检查
	 * 
	 * @param pwd
	 * @return
	 */
	public static String checkPasswdValid(String pwd) {
		// A null result means the password passed every check. pwd must not be null, because
		// checkValid calls contains on it.
		String errorTip = null;
		if (!checkValid(pwd)) {
			errorTip = "密码包含无效字符";
		} else if (!checkLength(8, 20, pwd)) {
			errorTip = "密码长度应为8~20个字符";
		} else if (!checkPwdComplexity(pwd)) {
			errorTip = "请输入8-20位字母、数字或字符，至少两种";
		}
		return errorTip;
	}

	/**
	 * 判断输入的字符是否有效的（只能包含大小写字母、数字、字符，不能包含空格中文）
	 */
	public static boolean checkValid(String str) {
		// matches must fit the whole string, and '+' needs at least one character, so an empty
		// string, or one made only of brackets, returns false. Spaces and non-ASCII characters
		// also fail.
		boolean result = false;
		// Brackets are stripped before matching, which lets them pass: "ab[c]" becomes "abc" and
		// is accepted.
		if (str.contains("[")) {
			str = str.replace("[", "");
			Log.i(TAG, "source = [removed '[']");
		}
		if (str.contains("]")) {
			str = str.replace("]", "");
			Log.i(TAG, "source = [removed ']']");
		}
		// The hyphen is escaped, so it is a literal and not a range from ';' to '?'.
		if (str.matches("[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;\\-?\"']+")) {
			result = true;
		}
		if (result) {
			Log.i(TAG, "有效字符");
		} else {
			Log.i(TAG, "无效字符");
		}
		return result;
	}

	/**
	 * 验证手机号码格式是否正确
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isPhoneNumValid(String mobile) {
		// "13912345678" matches; "12912345678" fails on its second digit, and any length other
		// than 11 fails.
		if (!TextUtils.isEmpty(mobile) && mobile.matches(SPECIAL_PHONE_CHAR)) {
			return true;
		}
		return false;

	}

	/**
	 * 长度检查
	 * 
	 * @param min
	 * @param max
	 * @param pwd
	 * @return
	 */
	public static boolean checkLength(int min, int max, String pwd) {
		boolean result = false;
		if (!TextUtils.isEmpty(pwd)) {
			int length = pwd.length();
			// Both bounds are inclusive: with 8 and 20, lengths 8 and 20 pass and 7 fails. An
			// empty string always fails.
			if (length >= min && length <= max) {
				result = true;
			}
		}
		if (result) {
			Log.i(TAG, "密码长度正确");
		} else {
			Log.i(TAG, "密码必须是6-20位");
		}
		return result;
	}

	/**
	 * 特征值验证：判断字符是否按编码连续升序、连续降序或全部相同
	 * 
	 * @param source
	 * @return
	 */
	public static boolean checkComplexity(String source) {
		// Each loop compares neighbours by char code. "1234" passes the ascending loop, "cba" the
		// descending loop and "aaa" the equal loop, while "1243" passes none. A one-character or
		// empty string runs no loop and returns false.
		boolean compair = false;
		if (!TextUtils.isEmpty(source)) {
			char[] items = source.toCharArray();
			// 升序
			for (int i = 0; i < items.length - 1; i++) {
				Log.i(TAG, "升序-" + i);
				if (items[i] + 1 == items[i + 1] + 0) {
					compair = true;
				} else {
					compair = false;
					Log.i(TAG, "不是升序");
					break;
				}
			}
			if (compair) {
				Log.i(TAG, "是升序");
				return compair;
			}
			// 降序
			for (int i = 0; i < items.length - 1; i++) {
				Log.i(TAG, "降序-" + i);
				if (items[i] - 1 == items[i + 1] + 0) {
					compair = true;
				} else {
					compair = false;
					Log.i(TAG, "不是降序");
					break;
				}
			}
			if (compair) {
				Log.i(TAG, "是降序");
				return compair;
			}
			// 相同字符
			for (int i = 0; i < items.length - 1; i++) {
				Log.i(TAG, "相同-" + i);
				if (items[i] == items[i + 1]) {
					compair = true;
				} else {
					compair = false;
					Log.i(TAG, "不是相同字符");
					break;
				}
			}
			if (compair) {
				Log.i(TAG, "是相同字符");
				return compair;
			}
		}
		return compair;
	}
	
	
	/**
	 * 特征值验证：至少包含字母、数字、特殊字符中的两种
	 * 
	 * @param source
	 * @return
	 */
	public static boolean checkPwdComplexity(String source) {
		// count gains at most one for letters and one for digits; symbols are checked only when
		// that gives fewer than two. "abc123" reaches 2 and passes, "abcdef" stays at 1, and
		// "abc!!" reaches 2. Because SPECIAL_CHAR includes a space, "abc def" passes too. An empty
		// string returns false.
		boolean compair = true;
		if (!TextUtils.isEmpty(source)) {
			char[] items = source.toCharArray();
			//判断是否同时包含英文字母和数字
			int count= 0;
			for (int i = 0; i < items.length; i++) {
				if (hasAlpha(items[i])) {
					count++;
					break;
				}
			} 
			for (int i = 0; i < items.length; i++) {
			if (hasDigit(items[i])) {
				count++;
				break;
			} 
			}
			boolean result = false;
			if(count > 1){
				result = true;
			}else{
				//判断是否包含特殊字符
				for (int i = 0; i < items.length; i++) {
					if (hasSpecialChar(items[i])) {
						count++;
						break;
					} 
				}
				if(count > 1){
					result = true;
				}
			}
			return result;
		}else{
			compair = false;
		}
		return compair;
	}
	
	/**
	 * Matches ASCII letters of either case only.
	 */
	public static boolean hasAlpha(char ch) {
		if (ALL_ALPHA.indexOf(ch) != -1) {
			return true;
		} else {
			return false;
		}
	}

}
