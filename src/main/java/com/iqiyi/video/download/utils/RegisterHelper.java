/*
 * Validates and scores passwords with simple character checks and logs each step under TAG.
 * checkPasswdValid chains three checks in order: allowed characters, length 6 to 20, then whether
 * the password is a plain ascending, descending or repeated run. It returns the first failing
 * message, or null when all three pass. judgePasswdStrength separately sums points for length,
 * letter case, digits, special characters and a mix bonus into a level from 1 to 3, using
 * per-character helpers that test membership in the four character-set strings.
 */
package com.iqiyi.video.download.utils;

import android.text.TextUtils;
import android.util.Log;

public class RegisterHelper {

    public static final String TAG = "RegisterHelper";

    /**
     * The helpers use indexOf on these strings, so only ASCII letters and digits count.
     * SPECIAL_CHAR also contains spaces and a backslash, which hasSpecialChar therefore counts
     * even though the checkValid pattern does not admit them.
     */
    public static final String DIGIT = "0123456789",
                                UPPER_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                                LOWER_ALPHA = "abcdefghijklmnopqrstuvwxyz",
                                ALL_ALPHA = UPPER_ALPHA + LOWER_ALPHA,
                                SPECIAL_CHAR = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";

    /**
     * -- 检测密码有效性：字符、长度与复杂度，返回错误提示，合法时返回 null
     */
    public static String checkPasswdValid(String source) {
        String result = null;
        // Validity is checked first, so a null source throws inside checkValid at contains before
        // the length check runs.
        if (!checkValid(source)) {
            result = "密码包含无效字符";
        } else {
            if (!checkLength(6, 20, source)) {
                result = "密码长度应为6~20个字符";
            } else {
                // checkComplexity returns true when the password is too simple, so true is the
                // failing case here. For example, "123456" passes the first two checks but fails
                // this one.
                if (checkComplexity(source)) {
                    result = "密码过于简单";
                }
            }
        }
        return result;
    }

    /*
     * 检测密码长度要求 minLength ~ maxLength 位
     */
    public static boolean checkLength(int minLength, int maxLength, String source) {
        // Null or empty input gives false. The bounds are inclusive, so with 6 and 20 both length
        // 6 and length 20 pass.
        boolean flag = false;
        if (!TextUtils.isEmpty(source)) {
            int length = source.length();
            if (length >= minLength && length <= maxLength) {
                flag = true;
            }
        }
        if (flag) {
            Log.i(TAG, "密码长度正确");
        } else {
            Log.i(TAG, "密码必须是6-20位");
        }
        return flag;
    }

    /*
     * 检测密码是否是有效字符（无空字符）
     */
    public static boolean checkValid(String source) {
        boolean flag = false;
        // Brackets are stripped because the pattern's class does not list them. A password made
        // only of brackets, such as "[]", becomes empty and fails the "+", which needs at least
        // one character.
        if (source.contains("[")) {
            source = source.replace("[", "");
        }
        if (source.contains("]")) {
            source = source.replace("]", "");
        }
        //  允许的字符：字母、数字和部分符号，至少一个
        String regex = "[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;\\-?\"']+";
        // matches must fit the whole string, so a single space or non-ASCII character anywhere
        // makes the password invalid.
        if (source.matches(regex)) {
            flag = true;
        }
        if (flag) {
            Log.i(TAG, "有效字符");
        } else {
            Log.i(TAG, "无效字符");
        }
        return flag;
    }

    /**
     * ======================== 密码强度等级算法 =======================
     */
    public static int judgePasswdStrength(String source) {
        //  总得分
        int totalScore = 0;
        //  1.密码长度分
        int passwdLength, lengthScore = 0;
        //  2.大小写字母分
        int alphaScore = 0;
        //  3.数字分
        int digitCount, digitScore = 0;
        //  4.特殊符号分
        int specialCount, specialScore = 0;
        //  密码等级
        int strength = 0;

        boolean hasLowerAlpha = false, hasUpperAlpha = false,
                hasDigit = false, hasSpecialChar = false;
        digitCount = 0; specialCount = 0;

        // Null or empty input skips scoring and returns 0, outside the 1 to 3 range produced
        // otherwise.
        if (!TextUtils.isEmpty(source)) {
            passwdLength = source.length();
            // Lengths below 6 score 0. For example, 8 characters give 5, 12 give 10 and 16 or more
            // give 25.
            if (passwdLength >= 6 && passwdLength <= 10) {
                lengthScore = 5;
            } else if (passwdLength >= 11 && passwdLength <= 15) {
                lengthScore = 10;
            } else if (passwdLength > 15) {
                lengthScore = 25;
            }
            Log.i(TAG, "passwdLength = " + passwdLength + ">>passwdScore = " + lengthScore);

            char[] characters = source.toCharArray();
            for (int i = 0; i < characters.length; i++) {
                if (hasLowerAlpha(characters[i])) {
                    hasLowerAlpha = true;
                }
                if (hasUpperAlpha(characters[i])) {
                    hasUpperAlpha = true;
                }
                //  逐个判断字符，如果是数字，则 digitCount+1 表示数字个数，并置标志位 true
                if (hasDigit(characters[i])) {
                    digitCount ++;
                    hasDigit = true;
                }
                if (hasSpecialChar(characters[i])) {
                    specialCount ++;
                    hasSpecialChar = true;
                }
            }
            //  判断字母得分
            if (hasLowerAlpha && hasUpperAlpha) {
                alphaScore = 20;
            } else if (hasLowerAlpha || hasUpperAlpha) {
                alphaScore = 10;
            } else {
                alphaScore = 0;
            }
            Log.i(TAG, "alphaScore = " + alphaScore);
            //  判断数字得分
            if (digitCount == 0) {
                digitScore = 0;
            } else if (digitCount == 1 || digitCount == 2) {
                digitScore = 10;
            } else if (digitCount >= 3) {
                digitScore = 20;
            }
            Log.i(TAG, "digitCount = " + digitCount + ">>digitScore = " + digitScore);
            //  判断特殊符号得分
            if (specialCount == 0) {
                specialScore = 0;
            } else if (specialCount == 1) {
                specialScore = 10;
            } else if (specialCount > 1) {
                specialScore = 25;
            }
            Log.i(TAG, "specialCount = " + specialCount + ">>specialScore = " + specialScore);
            //  5.判断是否包含大小写字母、数字、符号的分情况，此时 complementScore 为奖励分
            int complementScore = 0;
            // The bonus needs a digit and a letter: 5 with both cases and a symbol, 3 with one
            // case and a symbol, 2 with one case and no symbol. Both cases with a digit but no
            // symbol earn 0.
            if (hasDigit) {
                if (hasLowerAlpha && hasUpperAlpha) {
                    if (hasSpecialChar) {
                        complementScore = 5;
                        Log.i(TAG, "大小写字母、数字和符号 ");
                    }
                } else if (hasLowerAlpha || hasUpperAlpha) {
                    if (hasSpecialChar) {
                        complementScore = 3;
                        Log.i(TAG, "字母、数字和符号 ");
                    } else {
                        complementScore = 2;
                        Log.i(TAG, "字母和数字");
                    }
                }
            }
            Log.i(TAG, "complementScore = " + complementScore);
            // For example, "Abc123!@" scores 5 for length 8, 20 for both cases, 20 for three
            // digits, 25 for two symbols and a bonus of 5, totalling 75, which is level 3.
            totalScore = lengthScore + alphaScore + digitScore + specialScore + complementScore;
            Log.i(TAG, "totalScore = " + totalScore);
            // A total of 70 or more is level 3, 41 to 69 is level 2 and 40 or less is level 1. For
            // example, "abcdef" scores 5 + 10 = 15, which is level 1.
            if (totalScore >= 70) {
                strength = 3;
            } else if (totalScore < 70 && totalScore > 40) {
                strength = 2;
            } else if (totalScore <= 40) {
                strength = 1;
            }
            Log.i(TAG, "strength = " + strength);
        }

        return strength;
    }

    /**
     * 功能：检测密码是否过于简单
     */
    public static boolean checkComplexity(String source) {
        /*
         *  密码过于简单的规则：
         *  全部字符连续升序（如 012345）、连续降序（如 54321）或全部相同
         */
        boolean isSimple = false;
        // Null, empty and one-character input all return false, because the loops never run and
        // isSimple stays false.
        if (!TextUtils.isEmpty(source)) {
            char[] chars = source.toCharArray();
            for (int i = 0; i < chars.length-1; i++) {
                Log.i(TAG, "升序-" + i);
                // The loop compares char codes, so letter runs such as "abcdef" count as ascending
                // just like "12345". The first pair that breaks the run exits with isSimple false.
                if (chars[i] + 1 == chars[i+1] + 0) {
                    isSimple = true;
                } else {
                    isSimple = false;
                    Log.i(TAG, "不是升序");
                    break;
                }
            }
            if (isSimple) {
                Log.i(TAG, "是升序");
                return isSimple;
            }
            // isSimple is always false when this loop starts, so it ends true only if every pair
            // steps down by one, as in "54321".
            for (int i = 0; i < chars.length-1; i++) {
                Log.i(TAG, "降序-" + i);
                if (chars[i] - 1 == chars[i+1] + 0) {
                    isSimple = true;
                } else {
                    isSimple = false;
                    Log.i(TAG, "不是降序");
                    break;
                }
            }
            if (isSimple) {
                Log.i(TAG, "是降序");
                return isSimple;
            }
            // A password such as "12321", which is neither a full run nor all one character,
            // returns false after all three loops.
            for (int i = 0; i < chars.length-1; i++) {
                Log.i(TAG, "相同-" + i);
                if (chars[i] == chars[i+1]) {
                    isSimple = true;
                } else {
                    isSimple = false;
                    Log.i(TAG, "不是相同字符");
                    break;
                }
            }
            if (isSimple) {
                Log.i(TAG, "是相同字符");
                return isSimple;
            }
        }
        return isSimple;
    }

    /**
     * The four sets share no characters, so each character sets at most one flag in
     * judgePasswdStrength.
     */
    public static boolean hasDigit(char character) {
        boolean isDigit = false;
        //  判断字符是否为数字
        if (DIGIT.indexOf(character) != -1) {
            Log.i(TAG, "数字");
            isDigit = true;
        }
        return isDigit;
    }

    public static boolean hasUpperAlpha(char character) {
        boolean isUpperAlpha = false;
        if (UPPER_ALPHA.indexOf(character) != -1) {
            Log.i(TAG, "大写字母");
            isUpperAlpha = true;
        }
        return isUpperAlpha;
    }

    public static boolean hasLowerAlpha(char character) {
        boolean isLowerAlpha = false;
        if (LOWER_ALPHA.indexOf(character) != -1) {
            Log.i(TAG, "小写字母");
            isLowerAlpha = true;
        }
        return isLowerAlpha;
    }

    public static boolean hasSpecialChar(char character) {
        boolean isSpecialChar = false;
        if (SPECIAL_CHAR.indexOf(character) != -1) {
            Log.i(TAG, "特殊字符");
            isSpecialChar = true;
        }
        return isSpecialChar;
    }

}
