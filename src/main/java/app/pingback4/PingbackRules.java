/*
 * Classifies a Pingback by its parameters: type 20 when "t" equals "20", and routing-related when
 * r_area or r_source is not a null string per StringUtils.isNullString, or bstp contains the token
 * "3".
 */
package app.pingback4;

import android.text.TextUtils;

import app.util3.StringUtils;

import org.velreren.android.pingback.Pingback;

public class PingbackRules {

    private static boolean hasTypeThree(String bstp) {
        // bstp matches when it is exactly "3" or a comma-separated list with a "3" element; "1,3"
        // matches while "13" and "1, 3" do not, because tokens are not trimmed.
        boolean result = false;
        if ("3".equals(bstp)) {
            result = true;
        } else if (!TextUtils.isEmpty(bstp) && bstp.contains(",")) {
            String[] arr = bstp.split(",");
            for (int i = 0; i < arr.length; i++) {
                if ("3".equals(arr[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 判断是不是类型等于20的pingback
     *
     * @param pingback pingback对象
     * @return 是否命中
     */
    public static boolean isTypeTwenty(Pingback pingback) {
        Object t = pingback.getParams().get("t");
        return "20".equals(t);
    }

    /**
     * 判断是不是bi寻路相关pingback
     *
     * @param pingback pingback对象
     * @return 是否命中
     */
    public static boolean isRoutingPingback(Pingback pingback) {
        boolean isRoute = false;
        // A ClassCastException while reading the params is swallowed, leaving the result false.
        try {
            if (!StringUtils.isNullString(pingback.getParams().get("r_area"))
                    || !StringUtils.isNullString(pingback.getParams().get("r_source"))
                    || hasTypeThree(pingback.getParams().get("bstp"))) {
                isRoute = true;
            }
        } catch (ClassCastException e) {
            // do nothing
        }
        return isRoute;
    }
}
