/*
 * Supplies the SDK's configuration values: the message server endpoint, version, device id,
 * user-agent strings and fixed feature flags. The only mutable state is the offline switch and two
 * override URLs, and getSendMessageUrl reads the switch to choose the offline or the online
 * override, using a built-in default when that override is empty. The device id combines the app
 * id held by SdkVerifyManager with a platform CUID. The extended user agent is read from
 * WebSettings once and then cached in mUA.
 */
package com.baidu.duersdk.sdkconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.baidu.android.common.util.CommonParam;
import com.baidu.duersdk.SDKVersion;
import com.baidu.duersdk.sdkverify.SdkVerifyManager;
import com.baidu.duersdk.utils.DebugUtil;
import org.velreren.video.security.MD5Util;
import com.baidu.duersdk.utils.SystemUtil;

/**
 * 所有配置信息都在这了
 */
public class NullSdkConfigImpl implements SdkConfigInterface {
    private Context mContext;
    /**
     * false selects the online endpoint; setIsOffline changes it, and getSendMessageUrl reads it
     * on every call.
     */
    private boolean mChangeOffline = false;//默认为false表示线上环境
    /**
     * An empty value means the built-in offline default is used; this is only read while
     * mChangeOffline is true.
     */
    private String mOfflineServerUrl = "";
    private String mOnlineServerUrl = "";
    /**
     * Cache for the WebView user agent; it stays empty until a lookup in getExtendUserAgent
     * returns a non-empty value on API 17 or later.
     */
    private String mUA = "";

    public NullSdkConfigImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void setIsOffline(boolean isOffline) {
        mChangeOffline = isOffline;
    }

    @Override
    public void setOfflineServerUrl(String url) {
        mOfflineServerUrl = url;
    }

    @Override
    public void setOnlineServerUrl(String url) {
        mOnlineServerUrl = url;
    }

    /**
     * 判断是否是线下环境
     */
    @Override
    public boolean getIsOffline() {
        return mChangeOffline;
    }

    @Override
    public String getSendMessageUrl() {
        // The defaults are rebuilt on every call, and an override wins only when non-empty:
        // setIsOffline(true) with no offline URL set returns offlineDefaultUrl, and
        // TextUtils.isEmpty treats both null and "" as empty.
        String onlineDefaultUrl = "https://xiaodu.baidu.com" + "/saiya/ws2";
        String offlineDefaultUrl = "http://offline-server.example:8206/saiya/ws";
        if (mChangeOffline) {
            return TextUtils.isEmpty(mOfflineServerUrl) ? offlineDefaultUrl : mOfflineServerUrl;
        } else {
            return TextUtils.isEmpty(mOnlineServerUrl) ? onlineDefaultUrl : mOnlineServerUrl;
        }
    }

    @Override
    public String getAppVersion() {
        // A version constant of "0" is replaced by a fixed fallback, so getUserAgent never reports
        // "0".
        return SDKVersion.SDK_VERSION.equals("0") ? "2.0.3.0" : SDKVersion.SDK_VERSION;
    }

    @Override
    public String getSdkWithUi() {
        return "no";
    }

    @Override
    public String getCUID() {
        // MD5 of "appId|cuid". The app id comes from SdkVerifyManager's memory or its stored
        // preference, so an empty app id still yields the hash of "|" followed by the CUID.
        return MD5Util.toMd5(SdkVerifyManager.getInstance().getAppId() + "|" + CommonParam.getCUID(mContext));
    }

    @Override
    public String getFromClient() {
        // Both branches return the same value, so the offline switch has no effect here.
        if (mChangeOffline) {
            return "sdk";
        } else {
            return "sdk";
        }
    }

    @Override
    public String getUserAgent() {
        return "duersdkversion=" + getAppVersion() + " duersdk";
    }

    @Override
    public String getOperationSystem() {
        // Both branches return the same value, so the offline switch has no effect here.
        if (mChangeOffline) {
            return "android";
        } else {
            return "android";

        }
    }

    @Override
    public String getExtendUserAgent() {
        try {
            // WebSettings.getDefaultUserAgent exists from API level 17. The empty check repeats
            // the lookup on each call only until it first yields a value.
            if (TextUtils.isEmpty(mUA) && Build.VERSION.SDK_INT >= 17) {
                mUA = WebSettings.getDefaultUserAgent(this.mContext);
            }
        } catch (Throwable e) {

            // Any Throwable from the WebView lookup is printed and ignored, and the code below
            // then falls back to the system default.
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mUA)) {
            return SystemUtil.getDefaultUserAgent();
        } else {
            // A trailing space is added to the cached WebView value; the fallback path adds none.
            return mUA + " ";
        }

    }

    @Override
    public void destory() {
        // Afterwards getCUID, getRuntimeProcessName and a first user-agent lookup all receive a
        // null context.
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getRuntimeProcessName() {
        return DebugUtil.getCurProcessName(mContext);
    }

    @Override
    public boolean isNeedDataBase() {
        return false;
    }

    @Override
    public String getAutoFillUrl() {
        // The fixed URL ends with '?', so a query string can be appended directly.
        return "https://sp0.baidu.com/yLsHczq6KgQFm2e88IuM_a/saiya/automan/autoorder?";
    }

    @Override
    public boolean getIsUseDefaultCrabInit() {
        return true;
    }

    @Override
    public String getBoxVersion() {
        return "";
    }

    @Override
    public String getChannelFrom() {
        return "";
    }

    /**
     * The value is ignored; getChannelFrom keeps returning "".
     */
    @Override
    public void setChannelFrom(String ctag) {

    }

    @Override
    public String getChannelCtag() {
        return "";
    }

    /**
     * The value is ignored; getChannelCtag keeps returning "".
     */
    @Override
    public void setChannelCtag(String ctag) {

    }

    @Override
    public boolean getIsTTSOffline() {
        return true;
    }
}
