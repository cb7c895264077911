/*
 * Hides parts of strings before they reach Android's log. maskString keeps the first, third, fifth
 * and so on matching character and replaces the ones in between with '*'. concatMessage joins a
 * plain prefix to a masked suffix. logErrorWithDetail is the only public entry that masks;
 * logError and logInfo pass false to formatMessage and log the text unchanged.
 */
package logging;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class MaskedLog {

    /**
     * 正则表达式，判断单个字符属于数字、大小写字母，汉字
     */
    private static final Pattern allowedCharPattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4e00-\u9fa5]*");

    /**
     * 将一个字符串进行掩盖处理,奇数位不处理，偶数位变为*
     *
     * @param sourceString 需要掩盖的字符串
     * @return 返回掩盖后的字符串
     */
    private static String maskString(String sourceString) {
        // Null or empty input is returned as it is, so a null stays null.
        if (TextUtils.isEmpty(sourceString)) {
            return sourceString;
        }

        // A one-character string always becomes "*", even when the character would not match the
        // pattern.
        if (1 == sourceString.length()) {
            return String.valueOf('*');
        }

        final int length = sourceString.length();

        StringBuilder sb = new StringBuilder(length);
        // diff counts only characters that match the pattern, starting at 1. Other characters pass
        // through without advancing it. Example: "a-b1" gives a (1, kept), '-' (unchanged), b (2,
        // masked), 1 (3, kept), so the result is "a-*1".
        for (int i = 0, diff = 1; i < length; i++) {
            char currentChar = sourceString.charAt(i);
            if (allowedCharPattern.matcher(String.valueOf(currentChar)).matches()) {
                // 数字、大小写字母，汉字替换，其它字符不变
                currentChar = diff % 2 == 0 ? '*' : currentChar;
                diff++;
            }
            sb.append(currentChar);
        }
        return sb.toString();
    }

    /**
     * @param message   前段明文message
     * @param shallMask 需要掩盖的字符串
     * @return 合并并掩盖后的字符串
     */
    private static String concatMessage(final String message, final String shallMask) {
        // Either part may be null or empty and is then skipped; if both are, the result is "".
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (!TextUtils.isEmpty(shallMask)) {
            sb.append(maskString(shallMask));
        }
        return sb.toString();
    }

    /**
     * Returns "" for null or empty input. Only when shallMask is set is the text masked before it
     * is appended.
     */
    private static String formatMessage(String message, boolean shallMask) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (shallMask) {
                message = maskString(message);
            }
            sb.append(message);
        }
        return sb.toString();
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String info = MaskedLog.formatMessage(message, false);
        Log.e(tag, info);
    }

    /**
     * @param tag       打印的tag
     * @param message   前段明文message
     * @param shallMask 需要掩盖的字符串
     */
    public static void logErrorWithDetail(String tag, String message, String shallMask) {
        // Logs nothing only when both parts are empty; a single non-empty part is enough to write
        // a line.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(shallMask)) {
            return;
        }
        String info = MaskedLog.concatMessage(message, shallMask);
        android.util.Log.e(tag, info);
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String info = MaskedLog.formatMessage(msg, false);
        android.util.Log.i(tag, info);
    }
}
