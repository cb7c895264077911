/*
 * Stores a token and its expiry data in static fields. getToken returns the token only while
 * isExpired, given a one-hour grace of 3,600,000 ms, reports it as still valid. Otherwise it
 * returns an empty string.
 */
package app.device4;

import android.text.TextUtils;

public class TokenCache {
    public static String token;
    public static String extra;
    public static String expiry;
    public static String fallbackExpiry;
    public static long fetchTime = 0;
    
    public static String getToken() {
        if (TextUtils.isEmpty(token) || DeviceInfoUtils.isExpired(expiry, fallbackExpiry, fetchTime, 3600000L)) {
            return "";
        }
        return token;
    }
}
