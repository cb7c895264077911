/*
 * Reads launch-related values from Android activities and intents. getReferrer pulls the private
 * mReferrer field of Activity by reflection and wraps a non-empty value as an android-app URI.
 * getJumpTarget looks for a "to" value first in the intent's data URI query and then in its string
 * extras. sourceType and sourceName are only read here, through their getters, and keep their
 * initial values -1 and "".
 */
package app.device5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import passport.util.ExceptionLogger;

import java.lang.reflect.Field;

public class ReferrerUtil {
    private static int sourceType = -1;
    private static String sourceName = "";

    public static String getReferrer(Activity activity) {
        String referrer = "";
        try {
            // Reflection throws NoSuchFieldException when the running Activity class lacks this
            // field; both caught exceptions fall through to return "".
            Field founder = Activity.class.getDeclaredField("mReferrer");
            founder.setAccessible(true);
            referrer = (String) founder.get(activity);

            if (!TextUtils.isEmpty(referrer)) {
                // 以 android-app 协议包装 referrer
                return new Uri.Builder().scheme("android-app").authority(referrer).build().toString();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The reflected field can hold null, so it is turned into "" for callers.
        if (referrer == null) {
            referrer = "";
        }
        return referrer;
    }

    public static String getSourceName() {
        return sourceName;
    }

    public static int getSourceType() {
        return sourceType;
    }

    public static String getJumpTarget(Intent mIntent) {
        if (mIntent != null) {
            // 先判断data是否有to=
            try {
                Uri rawData = mIntent.getData();
                String data = "";
                if (rawData != null) {
                    data = rawData.getQueryParameter("to");
                }

                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
            } catch (Exception e) {
                ExceptionLogger.report(e);
            }

            // 取不到 再判断自身是否有to=
            try {
                String stringExtra = mIntent.getStringExtra("to");
                if (!TextUtils.isEmpty(stringExtra)) {
                    return stringExtra;
                }
            } catch (Exception e) {
                ExceptionLogger.report(e);
            }
        }
        return "";
    }
}
