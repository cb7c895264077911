/*
 * String helpers for null-tolerant comparison, symbol removal, edit distance and turning Chinese
 * numerals into ints. parseNum is the entry point for numerals: it tries digits2int for
 * digit-by-digit forms, then num2Int for forms with unit characters, then plain ASCII digits, and
 * it returns -1 when none of them applies.
 */
package com.iqiyi.iig.shai.ihuman.vacommon.utils;

import java.lang.reflect.Array;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static String bookTitleRegex = "[《》]+";

    /**
     * 去除字符串中的特殊符号, 如 书名号
     */
    public static String removeInvalidSymbols(String input) {
        // Trims first and then strips every 《 and 》, so " 《书名》 " gives 书名; the input must not be
        // null.
        input = input.trim();
        input = input.replaceAll(bookTitleRegex, "");
        return input;
    }

    // 两个String是否相等。两个均为null或者长度为0, 视作相等
    public static boolean isBothEmptyOrEqual(String string1, String string2) {
        // null is treated as an empty string, so null equals "" but does not equal a single space.
        if (string1 == null) {
            string1 = "";
        }
        if (string2 == null) {
            string2 = "";
        }
        return string1.equals(string2);
    }


    public static boolean isBothEmptyOrEqual(List<String> string1, List<String> string2) {
        // Compares pairwise over string1's length only; string2 must have at least that many
        // elements, and any extra ones in string2 are ignored.
        for (int i = 0; i < string1.size(); i++) {
            if (!isBothEmptyOrEqual(string1.get(i), string2.get(i))) {
                return false;
            }
        }
        return true;
    }

    // string2中是否包含string1
    public static boolean isContainWord(String string1, String string2) {
        // A null or empty value on either side gives false, even though contains would accept an
        // empty needle.
        if (isNullOrEmpty(string1) || isNullOrEmpty(string2))
            return false;
        return string2.contains(string1);
    }

    // 字符串是否为空
    public static boolean isNullOrEmpty(String s) {
        if (s == null)
            return true;
        if (s.length() == 0)
            return true;
        return false;
    }

    //两个字符串的距离
    public static int minEditDistance(String word1, String word2) {
        // When one word is empty, the distance is the other word's length, one insert per
        // character.
        if (word1.length() == 0 || word2.length() == 0) {
            return word1.length() == 0 ? word2.length() : word1.length();
        }
        // dp[i][j] is the distance between the first i characters of word1 and the first j
        // characters of word2; row 0 and column 0 hold the costs against an empty prefix.
        int[][] dp = new int[word1.length() + 1][word2.length() + 1];

        for (int i = 0; i <= word1.length(); i++)
            dp[i][0] = i;
        for (int j = 0; j <= word2.length(); j++)
            dp[0][j] = j;

        for (int i = 1; i <= word1.length(); i++) {
            for (int j = 1; j <= word2.length(); j++) {
                if (word1.charAt(i - 1) == word2.charAt(j - 1)) {
                    dp[i][j] = dp[i - 1][j - 1];
                } else {
                    int head_sub = dp[i - 1][j - 1] + 1;
                    int head_del = dp[i - 1][j] + 1;
                    int head_insert = dp[i][j - 1] + 1;

                    // Takes the cheapest of substitute, delete or insert, each costing 1; for
                    // kitten and sitting the table ends at 3.
                    dp[i][j] = Math.min(Math.min(head_sub, head_del), head_insert);
                }
            }
        }
        return dp[word1.length()][word2.length()];
    }

    /**
     * Each index equals the digit's value, so the lookup loops turn 五 into 5.
     */
    private static final String[] digitChars = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Order matters: num2Int's switch maps indexes 0 to 4 to 10, 100, 1000, 10^4 and 10^8.
     */
    private static final String[] unitChars = {"十", "百", "千", "万", "亿"};

    /**
     * 数字转为整型
     */
    public static int digits2int(String num) {
        // Reads the string one character at a time as decimal digits and handles 十 by its
        // position: a leading 十 reads as 一 (十五 gives 15), an inner 十 is skipped (二十三 gives 23), a
        // trailing 十 reads as 零 (三十 gives 30), and 十 alone gives 10.
        String[] ch2 = num.split("");
        int tmp = 0;
        int temp = 0;
        for (int i = 0; i < ch2.length; i++) {
            String char2 = ch2[i];
            if (char2.equals("十")) {
                if (i == 0) {
                    char2 = "一";
                    if (ch2.length == 1) {
                        return 10;
                    }
                } else if (i < ch2.length - 1) {
                    continue;
                } else {
                    char2 = "零";
                }
            }

            for (temp = 0; temp < digitChars.length; temp++) {
                if (digitChars[temp].equals(char2)) {
                    break;
                }
            }
            // Any character that is not a digit numeral, such as 百, leaves temp at 10 and makes
            // the whole result -1.
            if (temp < 0 || temp >= 10) {
                return -1;
            }

            tmp = tmp * 10 + temp;

        }

        return tmp;
    }

    public static boolean isAllChinese(String input) {
        if (input == null) {
            return false;
        }
        // The whole string must lie in U+4E00 to U+9FBF, so an empty string, spaces or punctuation
        // give false.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(input).matches();
    }

    /**
     * 数字字符串转为整数
     *
     * @param isOnlyNum : true，表示是 十二 这样的，false 表示 3024 ，300 这种 三百0二十四
     *                  可能是数字转为字符串
     */
    public static int num2Int(String cn, boolean isOnlyNum) {
        // chineContent holds completed groups and temp holds the value being built; temp starts at
        // 1 so that a leading 十 means ten, and 十二 gives 10 + 2 = 12.
        int chineContent = 0;
        boolean unitMultiplied = false;
        // 当前数字, 遇到单位时乘以单位
        int temp = 1;

        String cn1 = cn;
        // Inserts the implied 一 so that 十 scales 1; without it, 一百十 would multiply the 100 by ten
        // and give 1000 instead of 110.
        cn1 = cn1.replaceAll("百十", "百一十");
        cn1 = cn1.replaceAll("零十", "零一十");
        for (int i = 0; i < cn1.length(); i++) {
            String curchar = cn1.charAt(i) + "";
            int i1 = -1;
            for (i1 = 0; i1 < unitChars.length; i1++) {
                if (curchar.equals(unitChars[i1])) {
                    break;
                }
            }
            int i2 = -1;
            for (i2 = 0; i2 < digitChars.length; i2++) {
                if (curchar.equals(digitChars[i2])) {
                    break;
                }
            }
            // With isOnlyNum set, any other character returns -1; otherwise it is skipped, so
            // 三百0二十四 gives 324.
            if (i1 >= unitChars.length && i2 >= digitChars.length) {
                if (isOnlyNum) {
                    return -1;
                }
                continue;
            }
            int i0;
            for (i0 = 0; i0 < digitChars.length; i0++) {
                if (curchar.equals(digitChars[i0])) {
                    if (unitMultiplied) {
                        // A digit after a unit closes that group, so in 三百二十 the 300 is added when
                        // 二 arrives.
                        chineContent += temp;
                        temp = i0;
                        unitMultiplied = false;
                    } else {
                        temp = i0;
                    }
                    break;
                }
            }

            if (i1 >= 0) {
                for (i1 = 0; i1 < unitChars.length; i1++) {
                    if (curchar.equals(unitChars[i1])) {
                        switch (i1) {
                            case 0:
                                temp = 10 * temp;
                                break;

                            case 1:
                                temp = 100 * temp;
                                break;

                            case 2:
                                temp = 1000 * temp;
                                break;
                            case 3:
                                // 万 folds the part below 10^8 plus temp into one value times 10^4
                                // and removes that part from chineContent, which keeps any earlier
                                // 亿 group separate.
                                temp = 10000 * (chineContent % 100000000 + temp);
                                chineContent -= chineContent % 100000000;
                                break;
                            case 4:
                                // 万 and 亿 scale the whole group before them, so 三百二十万 gives
                                // 3200000.
                                temp = 100000000 * (chineContent + temp);
                                chineContent = 0;
                                break;

                            default:
                                break;
                        }
                        unitMultiplied = true;
                    }
                }
            }
            // The last character's pending temp is added at the end, which finishes 三百二十 at 300 +
            // 20 = 320.
            if (i == cn1.length() - 1) {
                chineContent += temp;
            }
        }

        return chineContent;

    }

    public static int parseNum(String num2) {
        if (num2 == null || num2.isEmpty()) {
            return 0;
        }

        int temp = StringUtils.digits2int(num2);
        // A digits2int result above 0 is used; a result of 0 or -1 falls through.
        if (temp > 0) {
            return temp;
        }

        temp = StringUtils.num2Int(num2, true);
        // num2Int must give more than 1, so 一百 fails digits2int at 百 and ends here as 100.
        if (temp > 1) {
            return temp;
        }

        // ASCII digit strings are the last resort, so 零 ends at -1, while null or empty input has
        // already returned 0.
        if (num2.matches("^\\d+$")) {
            return Integer.parseInt(num2);
        }
        return -1;
    }

    public static int str2int(String num2) {
        int temp;
        // Returns -1 for null or non-numeric text, so an input of -1 looks the same as a failure.
        try {
            temp = Integer.parseInt(num2);
            return temp;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
