/*
 * Supplies device and client details for the device-info interface, mostly by passing each call to
 * QyContext, QYContextUtil, PlatformUtil or PlayerCommonParameterHelper. Only three getters
 * compute something here: getMod builds a region-and-language tag, getMacAddress returns a hashed
 * MAC id from a static cache, and getWlanMacAddress joins the current Wi-Fi SSID and BSSID. The
 * static cache is shared by all instances and is filled only once a non-empty id is found.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.velreren.baselib.security.MD5Algorithm;
import com.velreren.baselib.utils.StringHelper;

import java.util.Locale;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

/**
 * 设备信息统计接口实现
 */
public class DeviceInfoAdapter implements IDeviceInfoAdapter {
    private static final String TAG = "{DeviceInfoAdapter}";


    @Override
    public String getDeviceId(Context context) {
        // StringHelper.normalize is applied to the id from QyContext before it is returned.
        return StringHelper.normalize(QyContext.getDeviceId(context));
    }

    @Override
    public String getPlatform(Context context) {
        return org.velreren.context.utils.PlatformUtil.getPlatformType(context);
    }

    @Override
    public String getMkey() {
        return QYContextUtil.param_mkey_phone;
    }

    @Override
    public String getApkVersion(Context context) {
        return QyContext.getVersionName(context);
    }

    @Override
    public String getGPS(Context context) {
        String gps = org.velreren.android.gps.LocationHelper.getGPSLocationStr(context, "DeviceInfoAdapter");
        return gps;
    }

    @Override
    public String getUniqid(Context context) {
        return QyContext.getUniqueId(context);
    }

    @Override
    public String getOpenUdid(Context context) {
        return QyContext.getOpenUdid(context);
    }

    @Override
    public String getIdfv(Context context) {
        return QyContext.getIdfv(context);
    }

    @Override
    public String getMacAddress(Context context) {
        // Returns the cached id from getCupUserId, which is an encoded or MD5-hashed value rather
        // than the colon-separated MAC text.
        return getCupUserId(context);
    }

    @Override
    public String getGrayVersion() {
        return QYContextUtil.KEY_QIYI_CLIENT_VERSION_FOR_HUIDU;
    }

    @Override
    public String getSid() {
        return QyContext.getSid();
    }

    @Override
    public String getMod() {
        // Region prefix and language letter are chosen separately: Taiwan mode with non-CN
        // language gives "tw_t", non-Taiwan mode with CN language gives "cn_s", and the other two
        // pairs give "tw_s" and "cn_t".
        String mod = "";
        if (QYContextUtil.isTaiwanMode()) {
            mod = "tw_";
        } else {
            mod = "cn_";
        }
        if (QYContextUtil.isLangCN()) {
            mod += "s";
        } else {
            mod += "t";
        }
        return mod;
    }

    @Override
    public String getAqyid(Context context) {
        return QyContext.getQiyiId(context);
    }

    @Override
    public String getQyidV2(Context context) {
        return QyContext.getQiyiIdV2(context);
    }

    @Override
    public String getDfp(Context context) {
        return PlayerCommonParameterHelper.getDfp();
    }

    @Override
    public String getResolution(Context context) {
        return QyContext.getResolution(context);
    }

    @Override
    public String getIqid(Context context) {
        return QyContext.getIqid(context);
    }

    @Override
    public String getBiqid(Context context) {
        return QyContext.getBiqid(context);
    }

    /**
     * Always returns the empty string.
     */
    @Override
    public String getIrSDKVersion() {
        //IR算法库的版本号
        return "";
    }

    @Override
    public String getWlanMacAddress(Context context) {
        return getWlanMacAddressWithCache(context);
    }


    /**
     * Static, so every adapter instance and call shares one value; it stays null until a lookup
     * yields a non-empty id, so failed lookups are retried on later calls.
     */
    private static String mCupUserid;

    private static String getCupUserId(Context ctx) {
        if (StringHelper.isEmpty(mCupUserid)) {
            String macId = QyContext.getEncodedMacAddress(ctx);
            // Falls back to WifiManager only when QyContext has no encoded MAC or reports "0".
            if (StringHelper.isEmpty(macId) || "0".equals(macId)) {

                WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    String macAddress = wi.getMacAddress();
                    if (!StringHelper.isEmpty(macAddress)) {
                        // Lower-casing before hashing makes upper- and lower-case spellings of one
                        // MAC give the same hash: "AA:BB-CC" becomes "aabbcc" after the ':' and
                        // '-' removal, and that string is MD5-hashed.
                        macAddress = macAddress.toLowerCase(Locale.SIMPLIFIED_CHINESE);
                        if (!StringHelper.isEmpty(macAddress)) {
                            macId = MD5Algorithm
                                    .md5(macAddress.replaceAll(":", "").replaceAll("-", ""));
                        } else {
                            macId = "0";
                        }
                    }
                }
            }
            // If QyContext returned "0" and the Wi-Fi fallback found nothing, macId is still "0",
            // which is non-empty and is therefore cached and returned on every later call.
            if (!StringHelper.isEmpty(macId)) {
                mCupUserid = macId;
            }
        }
        return mCupUserid;
    }

        /**
         * 获取设备 WIFI 名字 + BSSID 的组合
         */
        private String getWlanMacAddressWithCache(Context context) {
            String wlanMacAddress = "";
            // Nothing is cached here despite the method name; the Wi-Fi info is read again on
            // every call.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }

            String wifiName = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            // For SSID "net" and BSSID "aa:bb:cc:dd:ee:ff" the result is "net@aaZbbZccZddZeeZff";
            // an empty BSSID gives "net@", and a null SSID is concatenated as the text "null".
            wlanMacAddress = wifiName + "@" + (TextUtils.isEmpty(bssid) ? "" : bssid.replace(":", "Z"));
            return wlanMacAddress;
        }


}
