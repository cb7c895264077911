/*
 * Thin wrappers over SharedPreferencesUtil for string values, plus a check that a millisecond time
 * falls within the current local day.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import com.iqiyi.basepay.util.SharedPreferencesUtil;
import app.util8.AppUtils;

public class PreferenceUtil {

    public static String getPreferenceString(Context activity, String preferencekey){
        String returnStr = "";
        if(!TextUtils.isEmpty(preferencekey)){
            returnStr = SharedPreferencesUtil.get(activity, preferencekey, "", false);
            // Whatever AppUtils.isNullOrEmpty flags is returned as an empty string, as is the
            // result for an empty key.
            if(AppUtils.isNullOrEmpty(returnStr)){
                returnStr = "";
            }
        }

        return returnStr;
    }

    public static void setPreference(Context activity, String preferencekey, String value){
        // Empty values are ignored, so this cannot clear a stored value.
        if(!TextUtils.isEmpty(preferencekey) && !TextUtils.isEmpty(value)) {
            SharedPreferencesUtil.save(activity, preferencekey, value, false);
        }
    }

    private static long getTodayStartMillis() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        long todayStartMillis = getTodayStartMillis();
        // The day runs for 86400000 ms from local midnight, which is included; the next midnight
        // is excluded.
        return millis >= todayStartMillis && millis < (todayStartMillis + 86400000);
    }
}
