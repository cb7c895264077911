package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.norvabex.cupid.Cupid;
import com.velreren.baselib.utils.device.DeviceUtil;

import util2.PlayerInfo2;

import app.screen.ScreenUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.constants.player.PlayerConstants;
import org.velreren.context.utils.PlatformUtil;

import app.network5.NetworkUtils2;

import app.device5.UrlParams;

import app.utils.SharedPrefs;

import app.player.setup.DownloadController;

import util3.FileUtils2;

/**
 * Generates common request parameters
 */
public final class CommonParamGenerator {

    private final IPassportAdapter passportAdapter;


    /**
     * Construct
     * @param passportAdapter the passportAdapter for user related business
     */
    public CommonParamGenerator(final IPassportAdapter passportAdapter) {
        this.passportAdapter = passportAdapter;
    }

    /**
     * Generate a random UUID without dashes
     * @return str
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /*
    * 获取boss平台码。若boss的平台码为空，则用默认的
    * */
    public static String getBossPlatformCode(Context context) {
        // Default platform code, used whenever the helper returns null or an empty string.
        String pcode = "8ba4236a8d9dfb4e";
        String bossplatform = PlayerCommonParameterHelper.getBossPlatformCode();
        if (!TextUtils.isEmpty(bossplatform)) {
            pcode = PlayerCommonParameterHelper.getBossPlatformCode();
        }
        return pcode;
    }

    /**
     * Custom service counts as on only when the stored value is exactly "1"; a missing key reads
     * as "-1".
     */
    private boolean isUsingCustomService() {

        return SharedPrefs.getDefaultString(QyContext.getAppContext(), "KEY_SETTING_CUSTOM_SERVICE", "-1").equals("1");
    }

    /**
     * get app_t parameter
     * @return app_t
     */
    public String getAppT(Context context) {
        // Falls back to "0" when the helper gives null or an empty string.
        String appT = "0";
        String appParam = PlayerCommonParameterHelper.getAppT();
        if (!TextUtils.isEmpty(appParam)) {
            appT = PlayerCommonParameterHelper.getAppT();
        }
        return appT;
    }

    /**
     * get app version
     * @return version
     */
    public String getClientVersion(Context context) {
        return QyContext.getClientVersion(context);
    }


    /**
     * get kernel param
     * @return param
     */
    public String getCoreParams() {
        // The checks run in priority order, so the first active kernel wins; with none active the
        // result is an empty string.
        String result = "";
        if (DownloadController.getInstance().isPlayCoreActive()) {
            result = "1";
        } else if (DownloadController.getInstance().isSystemKernelActive()) {
            result = "5";
        } else if (DownloadController.getInstance().isSystemCore()) {
            result = "4";
        }
        return result;
    }

    /**
     * get cupid
     * @return cupid
     */
    public String getCupid() {
        return PlayerInfo2.getDefaultDeviceId();
    }

    /**
     * get cupid version
     * @return cupid version
     */
    public String getCupidVersion() {
        return com.norvabex.cupid.Cupid.getSdkVersion();
    }


    /**
     * get cust count
     * @return cust count
     */
    public String getCustCount(Context context) {
        return SharedPrefs.getDefaultString(context, "cust_count", "");
    }

    /**
     * get device hardware info
     * @return device hardware info
     */
    public String getDevHW() {
        return QYContextUtil.getDevHdInfo();
    }

    /**
     * get device id
     * @return device id
     */
    public String getDeviceId(Context context) {
        return QyContext.getDeviceId(context);
    }

    /**
     * get dvi
     * @return dvi
     */
    public String getDvi() {
        return Cupid.getRequestAppendString();
    }


    /**
     * get mobile model
     * @return mobile model
     */
    public String getMobileModel() {
        return DeviceUtil.getModelName();
    }

    /**
     * get net ip
     * @return net ip
     */
    public String getNetIP(Context context) {
        // Only a value that parses as a JSON object is passed on; anything else, including an
        // empty string, yields "".
        String ip = SharedPrefs.getDefaultString(context, "PPS_IP_MESSAGE", "");
        try {
            // 校验是否是json格式的IP信息，非json则置空
            new JSONObject(ip);
        } catch (JSONException e) {
            ip = "";
        }
        return ip;
    }

    /**
     * get net work type
     * @return net work type
     */
    public String getNetWorkType(Context context) {
        return NetworkUtils2.getNetworkType(context);
    }


    /**
     * get os
     * @return os
     */
    public String getOSVersion() {
        return DeviceUtil.getOsRelease();
    }

    /**
     * get platformId
     * @return platformId
     */
    public String getPlatformId(Context context) {
        // Falls back to "10" when the helper gives null or an empty string.
        String platformId = "10";
        String appParam = PlayerCommonParameterHelper.getPlatformId();
        if (!TextUtils.isEmpty(appParam)) {
            platformId = PlayerCommonParameterHelper.getPlatformId();
        }
        return platformId;
    }

    /**
     * get platform type
     * @return platform type
     */
    public String getPlatformType(Context context) {
        return PlatformUtil.getClientName(context);
    }

    /**
     * get profile
     * @return profile
     */
    public String getProfile(Context context) {
        return UrlParams.getProfile(context);
    }

    /**
     * get province id
     * @return province id
     */
    public String getProvinceId(Context context) {
        // 1023 marks an unset site: the current site is tried first, then the stored local site,
        // and if both are unset 2007 is returned. For example current=1023 and local=15 gives
        // "15"; both 1023 gives "2007".
        int id = SharedPrefs.getDefaultInt(context, "current_local_site", 1023);
        if (id == 1023) {
            id = SharedPrefs.getDefaultInt(context, "local_site", 1023);
        }
        return String.valueOf(id == 1023 ? 2007 : id);
    }

    /**
     * get qyid
     * @return qyid
     */
    public String getQYId(Context context) {
        return QyContext.getQiyiId(context);
    }

    /**
     * get screen dpi
     * @return screen dpi
     */
    public int getScreenDpi(Context context) {
        return ScreenUtil.getDensityDpi(context);
    }

    /**
     * get screen resolution
     * @return screen resolution
     */
    public String getScreenRes(Context context) {
        return ScreenUtil.getSizeString(context, ",");
    }

    /**
     * get screen scale
     * @return screen scale
     */
    public String getScreenScale(Context context) {
        return String.valueOf(ScreenUtil.getRoundedDensity(context));
    }

    /**
     * get screen status
     * @return screen status
     */
    public int getScrnSts() {
        // Always the ordinal of the default screen status, whatever the real screen state is.
        return PlayerConstants.SCREEN_STATUS.SCREEN_DEFAULT.ordinal();
    }

    /**
     * get service filter
     * @return service filter
     */
    public String getServiceFilter() {
        // Each enabled service adds a name and a comma, and the last comma is trimmed. For example
        // with 1016 and 8003 on the result is "biz_qishow,biz_appstore"; with custom service off
        // it is empty.
        String serviceFilter = "";
        if (isUsingCustomService() && SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "1016", false)) {
            serviceFilter += "biz_qishow,";
        }
        if (isUsingCustomService() && SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "8005", false)) {
            serviceFilter += "biz_gamecenter,";
        }
        if (isUsingCustomService() && SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "8003", false)) {
            serviceFilter += "biz_appstore,";
        }
        if (serviceFilter.endsWith(",")) {
            serviceFilter = serviceFilter.substring(0, serviceFilter.length() - 1);
        }

        return serviceFilter;
    }

    /**
     * get service sort
     * @return service sort
     */
    public String getServiceSort() {
        // May return null when the cache file has no content.
        return FileUtils2.readFile(FileUtils2.getCacheFile(QyContext.getAppContext(), "content_cache", "SERVER_MANAGER_CUSTOM_ORDER"));
    }

    /**
     * get skin id
     * @return skin id
     */
    public String getSkinId() {
        // Always "0", which the URL builder treats as no skin and leaves out.
        return "0";
    }

    /**
     * get user auth cookie
     * @return auth cookie
     */
    public String getUserCookie() {
        // The user methods below need a non-null passport adapter from the constructor.
        return passportAdapter.getAuthCookie();
    }

    /**
     * get user id
     * @return user id
     */
    public String getUserId() {
        return passportAdapter.getUserId();
    }

    /**
     * whether is fun vip
     * @return whether its fun vip
     */
    public boolean isFunVip() {
        return passportAdapter.isFunVip();
    }

    /**
     * whether is tennis vip
     * @return whether its tennis vip
     */
    public boolean isTennisVip() { return passportAdapter.isTennisVip(); }

    /**
     * whether is unlog sub
     * @return whether is unlog sub
     */
    public boolean isUnlogSub(Context context) {
        return SharedPrefs.getDefaultBoolean(context, "KEY_MERGE", false);
    }

    /**
     * whether is vip
     * @return whether its vip
     */
    public boolean isVip() {
        return passportAdapter.isVip();
    }


}
