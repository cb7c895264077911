/*
 * Computes a countdown's remaining time from server timestamps. It keeps in preferences the start
 * it last saw and an offset taken on first sight, under key names that buildSuffixKey can make per
 * user; clearKeys removes both so the next call starts over.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import paycontext.AppContextHolder;
import app.user2.UserInfoUtil;
import app.util8.ActivityUtils;
import app.util8.ParseUtil;

public class CountdownUtil {

    /**
     * Example: prefix "a" gives "a_" plus the user id; an empty prefix gives the user id alone.
     */
    public static String buildSuffixKey(String prefix){
        String newStr = "";
        if(!TextUtils.isEmpty(prefix)){
            newStr += prefix;
            newStr += "_";
        }

        return newStr + UserInfoUtil.getUserId();
    }

    public static long getRemainingMillis(Context activity, long endTimestamp, long startTimestamp,
                                          String startKey, String remainKey) {
        if (activity == null) {
            activity = AppContextHolder.getInstance().activity;
        }

        if (endTimestamp <= 0) {
            return 0L;
        }

        long currentTimeMillis = System.currentTimeMillis();

        long storedStartTimestamp = 0;
        if(!TextUtils.isEmpty(startKey)) {
            // Parsed as long so millisecond timestamps read back intact; a missing value reads as 0.
            storedStartTimestamp = ParseUtil.parseLongOrDefault(ActivityUtils.getString(activity, startKey, "", false), 0);
        }

        // A non-positive start is replaced by the current time, so it differs from the stored
        // start on nearly every call and the first branch returns endTimestamp minus now.
        long serverStartTimestamp = startTimestamp <= 0 ? currentTimeMillis : startTimestamp;
        if (storedStartTimestamp != serverStartTimestamp) {
            if(!TextUtils.isEmpty(startKey)) ActivityUtils.putString(activity, startKey, String.valueOf(serverStartTimestamp), false);
            // Example: start 1000, end 11000, first seen at now 3000: stores 2000 and returns
            // 10000; a later call at now 5000 takes the else branch and returns 11000 - 5000 +
            // 2000 = 8000.
            if(!TextUtils.isEmpty(remainKey)) ActivityUtils.putString(activity, remainKey, String.valueOf(currentTimeMillis - serverStartTimestamp), false);
            return endTimestamp - serverStartTimestamp;
        } else {
            long localRemainingTime = !TextUtils.isEmpty(remainKey) ? ParseUtil.parseLongOrDefault(ActivityUtils.getString(activity, remainKey, "", false), 0) : 0;
            return endTimestamp - currentTimeMillis + localRemainingTime;
        }
    }

    public static void clearKeys(Context activity, String startKey, String remainKey) {
        if (activity == null) {
            activity = AppContextHolder.getInstance().activity;
        }

        if(!TextUtils.isEmpty(startKey)) ActivityUtils.remove(activity, startKey, false);
        if(!TextUtils.isEmpty(remainKey)) ActivityUtils.remove(activity, remainKey, false);
    }
}
