/*
 * Keeps the app id and app key used for SDK authentication in a process-wide singleton.
 * startVerifySdk stores both in memory and in encrypted preferences. getAppId and getAppKey return
 * the value held in memory and reload it from preferences while it is empty, so the values survive
 * a process restart. The setters and reSetMemAppkeyAppid change memory only, so storage remains
 * the fallback. All storage access uses the DuerSDKImpl context.
 */
package com.baidu.duersdk.sdkverify;

import android.text.TextUtils;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.utils.PreferenceUtil;

/**
 * 鉴权相关
 */

public class SdkVerifyManager {
    /**
     * The preference keys are the class's toString() plus a suffix, so they depend on the class's
     * full name.
     */
    public static final String SAVE_APPID = SdkVerifyManager.class.toString() + "_APPID";
    public static final String SAVE_APPKEY = SdkVerifyManager.class.toString() + "_APPKEY";
    /**
     * 单例锁
     */
    static final Object mLock = new Object();
    static SdkVerifyManager instance = null;
    /**
     * An empty string means not yet loaded; the getters then read storage.
     */
    String verifyAppId = "";
    String verifyAppKey = "";
    private final int CODE_VERIFY_PASS = 1300;


    public static SdkVerifyManager getInstance() {
        // The lock is held for the whole check, so two threads cannot create two instances; every
        // call takes the lock.
        synchronized (mLock) {
            if (instance == null) {
                instance = new SdkVerifyManager();
            }
            return instance;
        }
    }

    /**
     * 保存鉴权所用的appid和appkey
     */
    public void startVerifySdk(String appid, String appkey, VerifyCallBack callBack) {
        // Both values must be non-empty; otherwise nothing in memory or storage changes.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
            verifyAppId = appid;
            verifyAppKey = appkey;
        } else {
            return;
        }
        // Persisting after the memory update lets a later process recover both values through the
        // getters.
        PreferenceUtil.saveStringEncrypt(DuerSDKImpl.getInstance().getmContext(), SAVE_APPID, verifyAppId);
        PreferenceUtil.saveStringEncrypt(DuerSDKImpl.getInstance().getmContext(), SAVE_APPKEY, verifyAppKey);
    }

    public String getAppId() {
        //如果内存不存在，去存储中拿
        if (TextUtils.isEmpty(verifyAppId)) {
            // The default "" is returned when nothing is stored, so the result can still be empty
            // and the next call reads storage again.
            verifyAppId = PreferenceUtil.getStringEncrypt(DuerSDKImpl.getInstance().getmContext(), SAVE_APPID, "");
        }
        return verifyAppId;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(verifyAppKey)) {
            verifyAppKey = PreferenceUtil.getStringEncrypt(DuerSDKImpl.getInstance().getmContext(), SAVE_APPKEY, "");
        }
        return verifyAppKey;
    }

    /**
     * Memory only, nothing is persisted; setting "" makes the next getAppId reload the stored
     * value.
     */
    public void setAppId(String appid) {
        verifyAppId = appid;
    }

    public void setAppKey(String appkey) {
        verifyAppKey = appkey;

    }

    /**
     * Clears memory only; the stored values stay and are reloaded by the next getAppId or
     * getAppKey.
     */
    public void reSetMemAppkeyAppid() {
        verifyAppKey = "";
        verifyAppId = "";
    }

    private void requestServer(final VerifyCallBack callBack) {

    }

    public interface VerifyCallBack {
        public void onSucess();

        public void onFailure(int errorCode, String errorMessage);
    }


}
