package org.velreren.context.utils;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The device ids that requests and pingbacks carry. No hardware id is read: each id is the app's
 * own stored one from {@link QyContext}.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /** The qyidv2: the one the servers assigned, or else the locally made one. */
    public static String getQyIdV2(Context context) {
        return QyContext.getQiyiIdV2(context);
    }

    /** Keeps the qyidv2 that the init response hands out. */
    public static void saveQyIdV2(Context context, String qyIdV2) {
        QyContext.saveQiyiIdV2(context, qyIdV2);
    }

    /** The origin ids (aqyid); without reading hardware ids this is the app's device id. */
    public static String getOriginIds(Context context) {
        return QyContext.getQiyiId(context);
    }
}
