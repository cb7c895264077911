package com.iqiyi.passportsdk.external;

import android.content.Context;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * What the host app does for passport: keeps its small values (by key, in the named preferences
 * file), shows its toasts, and runs its background work.
 */
public interface IBaseCore {

    void saveKeyValue(String key, String value, String spName);

    void saveKeyValue(String key, int value, String spName);

    void saveKeyValue(String key, boolean value, String spName);

    void saveKeyValue(String key, long value, String spName);

    /** The value kept under key in spName, or defaultValue when there is none. */
    String getValue(String key, String defaultValue, String spName);

    int getValue(String key, int defaultValue, String spName);

    boolean getValue(String key, boolean defaultValue, String spName);

    long getValue(String key, long defaultValue, String spName);

    void toast(Context context, String msg);

    void toast(Context context, int resId);

    /** A toast in the middle of the screen, shown for time (a Toast length). */
    void toastByCenter(Context context, String msg, int time);

    /** Runs runnable off the main thread. */
    void asyncPost(Runnable runnable);

    /** Loads the image at url as a bitmap (cropped round when asked) and hands it to listener. */
    void getBitmapRawData(Context context, String url, boolean isRound, AbstractImageLoader.ImageLoadListener listener);
}
