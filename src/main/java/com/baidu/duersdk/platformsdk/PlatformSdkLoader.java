/*
 * Builds SDK instances by reflection; each class must have a public constructor taking a Context
 * and must implement CommonInterface. loadAllPlatformSDKs walks the rows of
 * PlatformSdkConfig.SDK_ARRAY, creates an instance only for rows marked "loadinit", and stores the
 * result or null in the caller's map under the caller's lock. loadSDKImpl tries the first class
 * name, then the second, and returns null if both fail.
 */
package com.baidu.duersdk.platformsdk;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duersdk.CommonInterface;
import com.baidu.duersdk.utils.AppLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class PlatformSdkLoader {

    private static final String TAG = "PlatSdkLoader";

    /**
     * Each row is read as name, class name and load flag. A row that throws, such as one with
     * fewer than three entries, is logged and skipped without stopping the loop.
     */
    public static void loadAllPlatformSDKs(Context context, HashMap<String, Object> sdkInsMap, Object Lock) {
        for (int i = 0; PlatformSdkConfig.SDK_ARRAY!=null && i < PlatformSdkConfig.SDK_ARRAY.length; i++) {
            try {
                String sdkName = PlatformSdkConfig.SDK_ARRAY[i][0];
                String implClass = PlatformSdkConfig.SDK_ARRAY[i][1];
                String loadInitStr = PlatformSdkConfig.SDK_ARRAY[i][2];

                CommonInterface sdkIns = null;
                if ("loadinit".equals(loadInitStr)) {
                    // The row's name is tried as the class first, with the row's class as the
                    // fallback.
                    sdkIns = loadSDKImpl(context, sdkName, implClass);
                }

                // Rows that are not marked still get an entry, mapped to null.
                synchronized (Lock) {
                    sdkInsMap.put(sdkName, sdkIns);
                }

            } catch (Exception e) {
                AppLogger.e(TAG,"loadAllPlatformSDKs",e);
            }
        }
    }

    public static CommonInterface loadSDKImpl(Context context, String implClassName, String defaultClassName) {
        CommonInterface sdkIns = null;

        // Only the case where both names are empty returns early. If just one is empty,
        // Class.forName on it throws, the exception is caught, and the other name is tried.
        if (TextUtils.isEmpty(implClassName) && TextUtils.isEmpty(defaultClassName)) {
            return null;
        }

        try {
            Class<?> implClass = Class.forName(implClassName);
            Constructor constructor = implClass.getConstructor(Context.class);
            sdkIns = (CommonInterface) constructor.newInstance(context);
        } catch (Exception e) {
            AppLogger.e(TAG, "implClass exception:" + implClassName);
        } catch (Error e) {
            AppLogger.e(TAG, "implClass error:" + implClassName);
        }

        // Reached when the first class is missing, lacks a Context constructor, is not a
        // CommonInterface (ClassCastException), or its constructor throws.
        if (sdkIns == null) {
            try {
                Class<?> defaultClass = Class.forName(defaultClassName);
                Constructor constructor = defaultClass.getConstructor(Context.class);
                sdkIns = (CommonInterface) constructor.newInstance(context);
            } catch (Exception e) {
                AppLogger.e(TAG, "defaultClass exception:" + implClassName, e);
            } catch (Error e) {
                AppLogger.e(TAG, "defaultClass error:" + implClassName, e);
            }
        }

        return sdkIns;
    }

}
