/*
 * Fills a pingback with common device, user, time and model parameters and exposes the getters
 * that supply them. PingbackBase.sendNow runs fillParams before the map is encoded. Because
 * addParam never overwrites a key, values the caller added earlier win over these defaults. After
 * the defaults are added, the optional Callback2 runs so it can add more.
 */
package pingback3;

import android.os.Build;
import android.text.TextUtils;

import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.PingbackInfoUtils;
import forpay.ui.UserInfoProxy;

public class DefaultPingback extends PingbackBase<DefaultPingback> {

    private Callback2 callback;

    public DefaultPingback(String url) {
        super(url);
    }

    public static DefaultPingback create() {
        // Each call returns a new sender with its own empty parameter map.
        return new DefaultPingback("https://msg.example/v5/alt/act?");
    }

    @Override
    protected DefaultPingback self() {
        return this;
    }

    @Override
    protected DefaultPingback fillParams() {
        // Keys already present keep their values, so only the first value for a given key is kept,
        // including the empty key.
        addParam("", getDeviceId())
            .addParam("", getCookie()).addParam("", getUserId()).addParam("", getNetwork())
            .addParam("", getTimestamp())
            .addParam("", getPlatformId())
            .addParam("", getEmpty())
            .addParam("", getAppVersion())
            .addParam("mkey", getMkey())
            .addParam("stime", getSendTime())
            .addParam("mod", getModel())
            .addParam("ua_model", getUaModel()).addParam("", getOsVersion())
            .addParam("biqid", getBiqid());
        // Runs after the defaults are added but before sendNow builds the JSON, so anything the
        // callback adds goes into the same message.
        if (callback != null) callback.onFilled();
        return this;
    }

    ///提供参数的方法
    public String getBiqid() {
        return PingbackInfoUtils.getBiqid();
    }

    public String getOsVersion() {
        // API level as a decimal string, e.g. "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getPlatformId() {
        return PingbackInfoUtils.getDeviceExtra();
    }

    public String getAppVersion() {
        return PingbackInfoUtils.getHuToken();
    }

    public String getMkey() {
        return PingbackInfoUtils.getKey();
    }

    public String getModel() {
        return PingbackInfoUtils.getMode();
    }

    public String getDeviceId() {
        return PingbackInfoUtils.getP1Token();
    }

    public String getEmpty() {
        return "";
    }

    public String getUserId() {
        // Returns an empty string when no uid is available, and addParam then stores "".
        if (!TextUtils.isEmpty(UserInfoProxy.getUid())) {
            return UserInfoProxy.getUid();
        }
        return "";
    }

    public String getTimestamp() {
        // Epoch milliseconds as a decimal string; getSendTime reads the clock separately, so the
        // two values can differ by a few milliseconds.
        if (!TextUtils.isEmpty(String.valueOf(System.currentTimeMillis()))) {
            return String.valueOf(System.currentTimeMillis());
        }
        return "";
    }

    public String getSendTime() {
        if (!TextUtils.isEmpty(String.valueOf(System.currentTimeMillis()))) {
            return String.valueOf(System.currentTimeMillis());
        }
        return "";
    }

    public String getCookie() {
        return PayInfoUtils.getUserAuthCookie();
    }

    public String getUaModel() {
        if (!TextUtils.isEmpty(CommonUtils.getDeviceModel())) {
            return CommonUtils.getDeviceModel();
        }
        return "";
    }

    public String getNetwork() {
        return PayInfoUtils.getClientVersion();
    }

    ///回调函数的设置与使用
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * 填充完所有数据之后的回调函数
     */
    public interface Callback2 {
        void onFilled();
    }
}
