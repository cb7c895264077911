/*
 * Pulls the "fv" value out of an ad URL, keeps it in static fields and in default shared
 * preferences together with the time it was stored, and hands it back until it is three days old.
 * Callers save a value through either setLocalAdFv overload and read it with getLocalAdFv, which
 * reloads from preferences when the in-memory copy is empty.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public final class AdCupidTrackingUtils {
    private static final String TAG = "AdCupidTrackingUtils";
    public static final String AD_CUPID_FV = "AD_CUPID_FV";
    public static final String AD_CUPID_TIMESTAMP = "AD_CUPID_TIMESTAMP";
    private static volatile String adFv;
    private static long timeStamp;
    private static final int TIMEUNIT = 1000 * 3600 * 24;
    private AdCupidTrackingUtils()
    {}

    private static String getFvFromAdUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fv = null;
        try {
            fv = uri.getQueryParameter("fv");
        } catch (Exception e) {
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.e(TAG, e);
            }
        }
        if (fv == null && (uri.toString().contains("&fv=") || uri.toString().contains("//fv="))) {
            String[] array = uri.toString().split("&fv=");
            if (array.length <= 1) {
                array = uri.toString().split("//fv=");
            }
            if (array.length > 1) {
                if (array[1].contains("&")) {
                    array = array[1].split("&");
                    fv = array[0];
                } else {
                    fv = array[1];
                }
            } else {
                // Reached when the marker ends the string, since split drops trailing empty pieces
                // and leaves one element; fv becomes "" rather than null.
                fv = "";
            }
        }
        return fv;
    }

    public static String getLocalAdFv() {
        Context context = QyContext.j();
        // Reload from preferences only when the cached value or its timestamp is missing, e.g.
        // after process restart.
        if (TextUtils.isEmpty(adFv) || timeStamp == 0) {
            adFv = SharedPrefs.getDefaultString(context, AD_CUPID_FV, null);
            timeStamp = SharedPrefs.getDefaultLong(context, AD_CUPID_TIMESTAMP, 0L);
        }
        if(!TextUtils.isEmpty(adFv) && timeStamp != 0) {
            // TIMEUNIT is 86,400,000 ms, and integer division floors, so 2.9 days counts as 2 and
            // the value is kept.
            long days = (System.currentTimeMillis() - timeStamp) / TIMEUNIT;
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "days: ", days);
            }
            // A negative age means the stored time lies ahead of the clock; both that and three or
            // more days reset the cache to null and 0.
            if (days >= 3 || days < 0) {
                SharedPrefs.unsetDefaultBoolean(context, AD_CUPID_FV);
                SharedPrefs.unsetDefaultBoolean(context, AD_CUPID_TIMESTAMP);
                adFv = null;
                timeStamp = 0;
            }
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "getLocalAdFv: ", adFv);
            }
        }

        return adFv;
    }

    public static String setLocalAdFv(Uri uri) {
        String fv = getFvFromAdUrl(uri);
        setLocalAdFv(fv);
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d(TAG, "currentFv: ", fv);
        }
        return fv;
    }

    /**
     * Null or empty fv is ignored, so the earlier value and timestamp stay; any other value
     * restarts the three-day window.
     */
    public static void setLocalAdFv(String fv) {
        if (!TextUtils.isEmpty(fv)) {
            adFv = fv;
            timeStamp = System.currentTimeMillis();
            SharedPrefs.putDefaultString(QyContext.j(), AD_CUPID_FV, adFv);
            SharedPrefs.putDefaultLong(QyContext.j(), AD_CUPID_TIMESTAMP, timeStamp);
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "fv: ", adFv, "   timestamp:", timeStamp);
            }
        }
    }
}
