/*
 * Sends fingerprint preference reads and writes through one replaceable static IFingerPrintSp
 * backend and logs each access. It adds an expiry layer on top: the deadline for a key is stored
 * as text under the key plus "_EXPIRE_TIME". On read, that deadline is compared with the current
 * time before the real value is returned.
 */
package app.fingerprint;

import android.content.Context;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

public class FingerPrintSpHelper {

    /**
     * Shared backend used by every helper here, and it can be reassigned; it starts as the
     * SharedPreferences-based implementation.
     */
    public static IFingerPrintSp spStorage = new DefaultFingerPrintSp();

    public static String getSp(Context context, String key, String defaultValue) {
        FpDebugLog.log("get sp :" + key);
        return spStorage.get(context, key, defaultValue);
    }

    public static void putWithExpiry(Context context, String key, String value, long expriedSeconds) {
        putSp(context, key, value);
        // The deadline is saved exactly as passed; getWithExpiry compares it with
        // System.currentTimeMillis().
        putSp(context, key + "_EXPIRE_TIME", expriedSeconds + "");
    }

    public static String getWithExpiry(Context context, String key, String defaultVaule) {
        String expiredTime = getSp(context, key + "_EXPIRE_TIME", defaultVaule);
        // The two numbers are compared as strings, character by character. For example, now
        // "1700000000500" against stored "1700000000000" differs at '5' versus '0', so the result
        // is positive, the key counts as expired and the default is returned.
        if ((System.currentTimeMillis() + "").compareTo(expiredTime) > 0) {
            FpDebugLog.logPackage(key + " expired at " + expiredTime);
            return defaultVaule;
        } else {
            return getSp(context, key, defaultVaule);
        }
    }

    public static void putSp(Context context, String key, String value) {
        FpDebugLog.log("set sp:" + key + ",value:" + value);
        spStorage.set(context, key, value);
    }
}
