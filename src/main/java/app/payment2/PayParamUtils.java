/*
 * Static helpers that sort numeric pay type codes into channel groups. They also pull a query-like
 * segment out of a string by splitting on '?' or ';', and parseParams turns that segment's
 * "key=value&..." text into a map. No helper keeps state.
 */
package app.payment2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayParamUtils {
    // Treats '?' and ';' as separators and returns the segment at the given index, or "" if absent.
    private static String splitParam(String content, int index) {
        String param = "";
        if (!TextUtils.isEmpty(content)) {
            String finalcontent = content.replace("?", ";");
            // With no separator, the whole text is segment 0 and any other index gives "".
            // Example: "abc" with index 1 gives "".
            if (!finalcontent.contains(";")) {
                if (index == 0) {
                    return finalcontent;
                }
                return param;
            }
            // String.split drops trailing empty strings, so "a;" gives one element and index 1
            // returns "". A leading empty segment stays, so ";x" has "" at 0.
            String[] splits = finalcontent.split(";");
            if (splits == null || splits.length <= index) {
                return param;
            }
            return splits[index];
        }
        return param;
    }

    /**
     * Example: "pay?x=1" gives "pay". Null or empty input gives "".
     */
    public static String getFirstSegment(String content) {
        return splitParam(content, 0);
    }

    /**
     * Matches twelve codes. These are every "ALI" code of getChannelName except 421, plus its
     * "HuaBei" codes 408, 413 and 471.
     */
    public static boolean isSpecialChannel(String payType) {
        if (("84".equals(payType)) || ("49".equals(payType)) || ("404".equals(payType)) || ("408".equals(payType)) || ("414".equals(payType)) || ("474".equals(payType)) || ("413".equals(payType)) || ("412".equals(payType)) || ("426".equals(payType)) || ("437".equals(payType)) || ("471".equals(payType)) || ("478".equals(payType))) {
            return true;
        }
        return false;
    }

    public static String getChannelName(String payType) {
        // Codes in this list give "ALI". Any other code, null included, runs through the later
        // checks and ends at "" if none match. Example: "413" is not listed here, so it reaches
        // the next check and gives "HuaBei".
        if (!("49".equals(payType)) && !("84".equals(payType)) && !("404".equals(payType)) && !("414".equals(payType)) && !("412".equals(payType)) && !("474".equals(payType)) && !("421".equals(payType)) && !("426".equals(payType)) && !("437".equals(payType)) && !("478".equals(payType))) {
            if (("408".equals(payType)) || ("413".equals(payType)) || ("471".equals(payType))) {
                return "HuaBei";
            }
            if (("65".equals(payType)) || ("55".equals(payType)) || ("64".equals(payType)) || ("380".equals(payType)) || ("427".equals(payType))) {
                return "WX";
            }
            if (("95".equals(payType)) || ("477".equals(payType))) {
                return "Bank";
            }
            if ("32".equals(payType)) {
                return "Qidou";
            }
            if ("378".equals(payType)) {
                return "Qrcode";
            }
            if ("436".equals(payType)) {
                return "Shuzi";
            }
            if (("458".equals(payType)) || ("459".equals(payType))) {
                return "DouYin";
            }
            return "";
        }
        return "ALI";
    }

    /**
     * True only for 64, 65, 380 and 427. "55" maps to "WX" in getChannelName but gives false here.
     */
    public static boolean isWechatChannel(String payType) {
        if (!"64".equals(payType) && !"65".equals(payType) && !"380".equals(payType) && !"427".equals(payType)) {
            return false;
        }
        return true;
    }

    public static Map<String, String> parseParams(String pp) {
        Map<String, String> map = new HashMap<>();
        // Only the part after the first separator is read. Example: "pay?a=1&b=2;c=3" gives {a=1,
        // b=2}. A repeated key keeps its last value.
        String sec = splitParam(pp, 1);
        if (!TextUtils.isEmpty(sec)) {
            String[] entries = sec.split("&");
            for (String entry : entries) {
                // An entry without '=' or with an empty value maps to "".
                // Text after a second '=' is dropped.
                String[] kv = entry.split("=", -1);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return map;
    }
}
