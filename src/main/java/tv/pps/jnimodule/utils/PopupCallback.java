package tv.pps.jnimodule.utils;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * Device and app facts the local server is started with, read from the app context helper.
 */
public final class PopupCallback {
    private PopupCallback() {
    }

    public static String getAppVersion(Context context) {
        return QyContext.getAppVersion(context);
    }

    public static String getMacAddress(Context context) {
        return QyContext.getMacAddress(context);
    }

    /** The app's persistent device id. */
    public static String getUuid(Context context) {
        return QyContext.getUniqueId(context);
    }
}
