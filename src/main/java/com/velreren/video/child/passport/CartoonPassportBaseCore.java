/*
 * Adapts the passport SDK's base-core hooks to the host app's own helpers for preferences,
 * large-string files, logging, toasts, image loading and background jobs. No state is kept in the
 * object. Each storage call looks up the context through Passport.getApplicationContext at the
 * moment it runs, rather than holding a context of its own.
 */
package com.velreren.video.child.passport;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IBaseCore;
import com.velreren.video.child.utils.ToastUtil;

import logging.DebugLog;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CartoonPassportBaseCore implements IBaseCore {
    public CartoonPassportBaseCore() {
    }

    /**
     * The four saveKeyValue overloads differ only in value type. spName picks the preferences
     * file, so a value can be read back only with the same key and spName.
     */
    @Override
    public void saveKeyValue(String key, String value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, int value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, boolean value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    @Override
    public void saveKeyValue(String key, long value, String spName) {
        SharedPreferencesFactory.set(Passport.getApplicationContext(), key, value, spName);
    }

    /**
     * Each getValue overload passes the caller's default straight to SharedPreferencesFactory and
     * returns whatever it gives back.
     */
    @Override
    public String getValue(String key, String defaultValue, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defaultValue, spName);
    }

    @Override
    public int getValue(String key, int defaultValue, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defaultValue, spName);
    }

    @Override
    public boolean getValue(String key, boolean defaultValue, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defaultValue, spName);
    }

    @Override
    public long getValue(String key, long defaultValue, String spName) {
        return SharedPreferencesFactory.get(Passport.getApplicationContext(), key, defaultValue, spName);
    }

    public void removeKeyValue(String key, String spName) {
        SharedPreferencesFactory.remove(Passport.getApplicationContext(), key, spName);
    }

    /**
     * The write is handed off through addKeyAsync, while getStringFromFile reads with getKeySync.
     * Nothing in this class orders a read after an earlier save of the same key.
     */
    public void saveStringToFile(String key, String content) {
        SPBigStringFileFactory.getInstance(Passport.getApplicationContext()).addKeyAsync(key, content);
    }

    public String getStringFromFile(String key, String defaultValue) {
        return SPBigStringFileFactory.getInstance(Passport.getApplicationContext()).getKeySync(key, defaultValue);
    }

    public void printLog(String tag, String msg) {
        DebugLog.d(tag, msg);
    }

    public void printLog(String tag, Object... msg) {

    }

    @Override
    public void toast(Context context, String msg) {
        ToastUtil.shortShow(context, msg);
    }

    @Override
    public void toastByCenter(Context context, String msg, int time) {
    }

    @Override
    public void toast(Context context, int resId) {
        ToastUtil.shortShow(context, resId);
    }

    /**
     * The image is not returned here; it arrives through imgListener. isRound is passed on as the
     * loader's flag argument.
     */
    @Override
    public void getBitmapRawData(Context context, String coverUrl, boolean isRound, AbstractImageLoader.ImageLoadListener imgListener) {
        ImageLoader.loadUrlWithFlag(context, coverUrl, imgListener, isRound);
    }

    /**
     * The runnable is posted through JobManagerUtils under the tag "Passport".
     */
    @Override
    public void asyncPost(Runnable runnable) {
        JobManagerUtils.postRunnable(runnable, "Passport");
    }

    public void downloadFile(String url, String path, String fileName) {

    }
}
