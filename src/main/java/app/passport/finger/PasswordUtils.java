/*
 * Checks and scores password text against fixed character sets: ASCII letters, ASCII digits and a
 * punctuation list. The type predicates feed both hasMultipleCharTypes and getPasswordStrength.
 * getPasswordStrength sums length, letter, digit, symbol and mix points from Constants and maps
 * the total to a level from 0 to 3. Most checks write a trace line to PassportLog, and the digit,
 * case and symbol predicates log once per matching character.
 */
package app.passport.finger;

import android.text.TextUtils;

import passport.util.PassportLog;

public class PasswordUtils {


    /**
     * 至少两种字符组合
     */
    public static boolean hasMultipleCharTypes(String passwd) {
        // Letters and digits each count as one type; symbols are looked for only when fewer than
        // two types were found. For example, "abc!" scores a letter, no digit, then a symbol, so
        // it returns true. "abcdef" stays at one type and returns false, as do null and empty
        // input.
        boolean hasMultipleCharTypes = false;
        if (!TextUtils.isEmpty(passwd)) {
            char[] chars = passwd.toCharArray();
            int charTypes = 0;
            for (int i = 0; i < chars.length; i++) {
                if (isLetter(chars[i])) {
                    charTypes++;
                    break;
                }
            }
            for (int i = 0; i < chars.length; i++) {
                if (isDigit(chars[i])) {
                    charTypes++;
                    break;
                }
            }
            if (charTypes > 1) {
                hasMultipleCharTypes = true;
            } else {
                for (int i = 0; i < chars.length; i++) {
                    if (isSpecialChar(chars[i])) {
                        charTypes++;
                        break;
                    }
                }
                if (charTypes > 1) {
                    hasMultipleCharTypes = true;
                }
            }
        }
        return hasMultipleCharTypes;
    }

    /**
     * Both bounds are inclusive and null or empty input always fails; for example, min 6 and max
     * 20 accept lengths 6 through 20.
     */
    public static boolean isLengthValid(int minLength,int maxLength,String passwd) {
        boolean isLengthValid = false;
        if (!TextUtils.isEmpty(passwd)) {
            int passwdLength = passwd.length();
            if (passwdLength >=minLength && passwdLength <= maxLength) {
                isLengthValid = true;
            }
        }
        if (isLengthValid) {
            PassportLog.log("RegisterHelper", "密码长度正确");
        } else {
            PassportLog.log("RegisterHelper","密码必须是6-20位");
        }

        return isLengthValid;
    }

    /**
     * Square brackets are removed before matching because the character class does not list them,
     * so they are allowed. matches needs the whole remaining string to fit and at least one
     * character: "[]" becomes empty and fails, while "a[1]" becomes "a1" and passes.
     */
    public static boolean isValidCharset(String source) {
        if(source.contains("[")){
            source=source.replace("[","");
            PassportLog.log("RegisterHelper", "source length = " + source.length());
        }
        if(source.contains("]")){
            source=source.replace("]","");
            PassportLog.log("RegisterHelper", "source length = " + source.length());
        }
        boolean isSpecialChar =source.matches("[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;\\-?\"']+");
        PassportLog.log("RegisterHelper", "是否是有效字符：" + isSpecialChar);
        return isSpecialChar;
    }

    /**
     * Only the 52 ASCII letters count, so accented letters or other scripts return false.
     */
    public static boolean isLetter(char ch) {
        String letters="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        int str = letters.indexOf(ch);
        if (str != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only ASCII 0-9 count; full-width digits return false.
     */
    public static boolean isDigit(char ch) {
        String digits="0123456789";
        int str = digits.indexOf(ch);
        if (str != -1) {
            PassportLog.log("RegisterHelper", "数字>>");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLowerCase(char ch) {
        String lowerCases="abcdefghijklmnopqrstuvwxyz";
        int str = lowerCases.indexOf(ch);
        if (str != -1) {
            PassportLog.log("RegisterHelper", "小写字母>>");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The list includes brackets, a backslash, a slash, a question mark, quotes and spaces, so a
     * space counts as a special character here.
     */
    public static boolean isSpecialChar(char ch) {
        String specialChar="_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"'";
        int str = specialChar.indexOf(ch);
        if (str != -1) {
            PassportLog.log("RegisterHelper", "特殊字符>>");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUpperCase(char ch){
        String upperCases="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int str = upperCases.indexOf(ch);
        if (str != -1) {
            PassportLog.log("RegisterHelper", "大写字母>>");
            return true;
        } else {
            return false;
        }
    }

    //0:弱度， 1：低，2：中，3：高
    public static int getPasswordStrength(String password) {
        // Null or empty input yields 0; otherwise the five-part total maps to 1 for 0-40, 2 for
        // 41-69 and 3 for 70 or more. Example "Abc123!": length 7 gives 5, mixed case 20, three
        // digits 20, one symbol 10, and the full mix 5, so the total is 60 and the strength is 2.
        int strength = 0;
        int passwdLength = 0;
        int passwdScore = 0;
        if (TextUtils.isEmpty(password)) {
            strength=0;
        } else {
            passwdLength = password.length();
            // A length of 11 to 15 gives 10, above 15 gives 25, and below 6 gives no length
            // points.
            if (passwdLength >= 6 && passwdLength <= 10) {
                passwdScore = Constants.PASSWORD_LENGTH_LOW_SCORE;
            } else if (passwdLength >= 11 && passwdLength <= 15) {
                passwdScore = Constants.PASSWORD_LENGTH_MIDDLE_SCORE;
            } else if (passwdLength > 15) {
                passwdScore = Constants.PASSWORD_LENGTH_HIGH_SCORE;
            }
            PassportLog.log("RegisterHelper", "passwdLength = " + passwdLength + ">>passwdScore = " + passwdScore);

            int passwdAlphaScore = 0;
            int passwdDigitScore = 0;
            int passwdSpecialCharScore = 0;
            int multiTypeScore = 0;
            boolean isLowerCase=false;
            boolean isUpperCase=false;
            boolean hasNumerical=false;
            boolean hasSpecialChar=false;
            int numericalCount=0;
            int specialCharCount=0;

            char[] charPasswd = password.toCharArray();
            for (char aCharPasswd : charPasswd) {
                if (PasswordUtils.isLowerCase(aCharPasswd)) {
                    isLowerCase = true;
                }
                if (PasswordUtils.isUpperCase(aCharPasswd)) {
                    isUpperCase = true;
                }
                if (PasswordUtils.isDigit(aCharPasswd)) {
                    numericalCount++;
                    hasNumerical=true;
                }
                if (PasswordUtils.isSpecialChar(aCharPasswd)) {
                    specialCharCount++;
                    hasSpecialChar=true;
                }
            }
            if (isLowerCase && isUpperCase) {
                passwdAlphaScore=Constants.LETTERS_MIDDLE_SCORE;
            } else if (isLowerCase || isUpperCase) {
                passwdAlphaScore=Constants.LETTERS_LOW_SCORE;
            }

            PassportLog.log("RegisterHelper", "alphaScore = " + passwdAlphaScore);

            // One or two digits give 10 and three or more give 20. Below, one symbol gives 10 and
            // two or more give 25.
            if(numericalCount==1 || numericalCount==2){
                passwdDigitScore=Constants.NUMERICAL_LOW_SCORE;
            }else if(numericalCount>=3){
                passwdDigitScore=Constants.NUMERICAL_MIDDLE_SCORE;
            }
            PassportLog.log("RegisterHelper", "digitCount = " + numericalCount+ ">>digitScore = " + passwdDigitScore);

            if(specialCharCount==1){
                passwdSpecialCharScore=Constants.SPECIAL_CHAR_LOW_SCORE;
            }else if(specialCharCount>1){
                passwdSpecialCharScore=Constants.SPECIAL_CHAR_MIDDLE_SCORE;
            }
            PassportLog.log("RegisterHelper", "specialCount = " + specialCharCount+ ">>specialScore = " + passwdSpecialCharScore);

            // Mix points require at least one digit. Both cases plus a symbol give 5, one case
            // with a symbol gives 3, and one case alone gives 2. Both cases without a symbol, or
            // no letters at all, give nothing.
            if(hasNumerical){
                if(isLowerCase && isUpperCase) {
                    if(hasSpecialChar){
                        PassportLog.log("RegisterHelper", "大小写字母、数字和符号 ");
                        multiTypeScore=Constants.MORE_TYPE_HIGH_SCORE;
                    }
                }else if(isLowerCase || isUpperCase){
                    if(hasSpecialChar){
                        PassportLog.log("RegisterHelper", "字母、数字和符号 ");
                        multiTypeScore=Constants.THREE_TYPE_LOW_SCORE;
                    }else{
                        PassportLog.log("RegisterHelper", "字母和数字");
                        multiTypeScore=Constants.TWO_TYPE_LOW_SCORE;
                    }
                }
            }

            PassportLog.log("RegisterHelper", "complementScore = " + multiTypeScore);

            int totalScore=passwdScore+passwdAlphaScore+passwdDigitScore+passwdSpecialCharScore+multiTypeScore;
            PassportLog.log("RegisterHelper", "totalScore = " + totalScore);

            if(totalScore>=0 && totalScore<=40){
                strength=1;
            }else if(totalScore>=41 && totalScore<70){
                strength=2;
            }else if(totalScore>=70){
                strength=3;
            }
            PassportLog.log("RegisterHelper", "strength = " + strength);
        }
        return strength;
    }

    /**
     * Point values for getPasswordStrength, whose highest possible total is 25+20+20+25+5 = 95.
     * Changing any value shifts which passwords reach the 41 and 70 boundaries.
     */
    public class Constants{
        static final int LETTERS_LOW_SCORE = 10;
        static final int LETTERS_MIDDLE_SCORE = 20;
        static final int NUMERICAL_LOW_SCORE = 10;
        static final int NUMERICAL_MIDDLE_SCORE = 20;
        static final int SPECIAL_CHAR_LOW_SCORE = 10;
        static final int SPECIAL_CHAR_MIDDLE_SCORE = 25;
        static final int PASSWORD_LENGTH_LOW_SCORE = 5;
        static final int PASSWORD_LENGTH_MIDDLE_SCORE = 10;
        static final int PASSWORD_LENGTH_HIGH_SCORE = 25;
        static final int TWO_TYPE_LOW_SCORE = 2;
        static final int THREE_TYPE_LOW_SCORE = 3;
        static final int MORE_TYPE_HIGH_SCORE = 5;
    }
}
