/*
 * Caches device, app and environment values as strings in one process-wide instance for the
 * analytics code. Each getter computes its value on first use, mostly through CommonUtil or from
 * Build, Locale and system services, then stores it in a field so later calls return the same
 * string. initializeInstance fills every field up front from one Context and sets the initialized
 * flag. getInstance returns the shared instance either way and only logs when initialization has
 * not run. Every getter rechecks with TextUtils.isEmpty, so a field that initialization left null
 * or empty is computed again on the next getter call.
 */
package com.jalsavan.analytics.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsavan.analytics.common.CommonUtil;

import java.util.Locale;

/**
 * 存放临时数据
 */
public class ParamTemp {

    /**
     * Created eagerly and shared by getInstance and initializeInstance; the private constructor
     * stops other classes from making more instances.
     */
    private static ParamTemp instance = new ParamTemp();
    /**
     * Each String field starts null, and TextUtils.isEmpty treats null and "" alike, so a source
     * that returns an empty string is never treated as cached and is queried again on every call.
     */
    private String chars;
    private String mccmnc;
    private String haveBt;
    private String haveGps;
    private String haveGravity;
    private String imsi;
    private String isMobileDevice;
    private String isJailBreak;
    private String os;
    private String ua;
    private String imei;
    private String imeiRaw;
    private String openudid;
    private String androidIdMd5;
    private String androidId;
    private String androidId1;
    private String osVersion;
    private String useragent;
    private String deviceName;
    private String appCode;
    private String aaid;
    private String producer;
    private String manufacturer;
    private String model;
    private String packageName;
    private String appName;
    private String deviceId;
    private String channelId;
    private String appVersion;
    private String libVersion;
    private String screenResolution;
    private String lang;
    private String sdkVersion;
    private String sdCard;
    /**
     * Set only by initializeInstance; no getter reads it, so the getters work whether or not it is
     * true.
     */
    private boolean initialized = false;

    private ParamTemp() {
    }

    /**
     * 获取AndroidID
     *
     * @return
     */
    public String get_androidid(Context paramContext) {
        // The Context is used only while the cached value is empty; once filled, the argument is
        // ignored, so passing a different Context later does not change the result.
        if (TextUtils.isEmpty(androidId)) {
            androidId = CommonUtil.getAndroidId(paramContext);
        }
        return androidId;
    }

    /**
     * 获取Char
     *
     * @return
     */
    public String get_char() {
        if (TextUtils.isEmpty(chars)) {
            chars = CommonUtil.getChar();
        }
        return chars;
    }

    /**
     * 获取IMEI号码
     *
     * @param paramContext
     * @return
     */
    public String get_imei(Context paramContext) {
        // Caches CommonUtil.get_imei in imeiRaw, kept apart from the imei field that getImei fills
        // from CommonUtil.getImei.
        if (TextUtils.isEmpty(imeiRaw)) {
            imeiRaw = CommonUtil.get_imei(paramContext);
        }
        return imeiRaw;
    }

    /**
     * 获取OpenUdId
     *
     * @param context
     * @return
     */
    public String get_openudid(Context context) {
        if (TextUtils.isEmpty(openudid)) {
            openudid = CommonUtil.getOpenUdId(context);
        }
        return openudid;
    }

    /**
     * 获取AppKey
     *
     * @return
     */
    public String get_ua(Context context) {
        // The field named ua holds the result of CommonUtil.getAppKey, the same value
        // initializeInstance stores there.
        if (TextUtils.isEmpty(ua)) {
            ua = CommonUtil.getAppKey(context);
        }
        return ua;
    }

    /**
     * 获取广告id aaid
     *
     * @param paramContext
     * @return
     */
    public String getAaid(Context paramContext) {
        if (TextUtils.isEmpty(aaid)) {
            aaid = CommonUtil.getAaid(paramContext);
        }
        return aaid;
    }

    /**
     * 获取AndroidID
     *
     * @return
     */
    public String getAndroidid1(Context paramContext) {
        // Holds the same CommonUtil.getAndroidId result as androidId but in its own field, so this
        // getter and get_androidid fill independently.
        if (TextUtils.isEmpty(androidId1)) {
            androidId1 = CommonUtil.getAndroidId(paramContext);
        }
        return androidId1;
    }

    /**
     * 获取MD5加密后的AndroidID
     *
     * @param paramContext
     * @return
     */
    public String getAndroidid(Context paramContext) {
        // Returns the value from CommonUtil.getAndroidIdMd5, while get_androidid returns the plain
        // androidId, so the caller's choice of method name decides which form it gets.
        if (TextUtils.isEmpty(androidIdMd5)) {
            androidIdMd5 = CommonUtil.getAndroidIdMd5(paramContext);
        }
        return androidIdMd5;
    }

    /**
     * 获得接入所用的应用码
     *
     * @param context
     * @return
     */
    public String getApp_code(Context context) {
        if (TextUtils.isEmpty(appCode)) {
            appCode = CommonUtil.getAppCode(context);
        }
        return appCode;
    }

    /**
     * 获得App名字
     *
     * @return
     */
    public String getApp_name(Context paramContext) {
        if (TextUtils.isEmpty(appName)) {
            appName = CommonUtil.getAppName(paramContext);
        }
        return appName;
    }

    /**
     * 客户端版本
     *
     * @return
     */
    public String getApp_version(Context paramContext) {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = CommonUtil.getAppVersion(paramContext);
        }
        return appVersion;
    }

    /**
     * 获取渠道ID
     *
     * @param paramContext
     * @return
     */
    public String getChannel_id(Context paramContext) {
        if (TextUtils.isEmpty(channelId)) {
            channelId = CommonUtil.getChanneId(paramContext);
        }
        return channelId;
    }

    /**
     * 获取DeviceId
     *
     * @param paramContext
     * @return
     */
    public String getDevice_id(Context paramContext) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceID(paramContext);
        }
        return deviceId;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getDevice_name() {
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = CommonUtil.getDeviceName();
        }
        return deviceName;
    }

    /**
     * 是否有蓝牙
     *
     * @return
     */
    public String getHave_bt() {
        if (TextUtils.isEmpty(haveBt)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            // Concatenating the null check with "" stores "true" or "false"; a device with no
            // adapter gives "false", which is non-empty and is cached like any other value.
            haveBt = (bluetoothAdapter != null) + "";
        }
        return haveBt;
    }

    /**
     * 是否有GPS
     *
     * @param paramContext
     * @return
     */
    public String getHave_gps(Context paramContext) {
        if (TextUtils.isEmpty(haveGps)) {
            final LocationManager manager = (LocationManager) paramContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // Reflects only whether the location system service was returned, not whether a GPS
            // provider exists or is enabled.
            haveGps = (manager != null) + "";
        }
        return haveGps;
    }

    /**
     * 是否有重力感应器
     *
     * @param paramContext
     * @return
     */
    public String getHave_gravity(Context paramContext) {
        if (TextUtils.isEmpty(haveGravity)) {
            // The boolean from CommonUtil.isHaveGravity becomes "true" or "false", so after the
            // first call the value stays cached.
            haveGravity = CommonUtil.isHaveGravity(paramContext) + "";
        }
        return haveGravity;
    }

    /**
     * imei
     *
     * @param paramContext
     * @return
     */
    public String getImei(Context paramContext) {
        if (TextUtils.isEmpty(imei)) {
            imei = CommonUtil.getImei(paramContext);
        }
        return imei;
    }

    /**
     * imsi
     *
     * @param paramContext
     * @return
     */
    public String getImsi(Context paramContext) {
        if (TextUtils.isEmpty(imsi)) {
            imsi = CommonUtil.getImsi(paramContext);
        }
        return imsi;
    }

    /**
     * 是否已root
     *
     * @return
     */
    public String getIs_jail_break() {
        if (TextUtils.isEmpty(isJailBreak)) {
            // The boolean from CommonUtil.isRoot becomes "true" or "false" and is computed at most
            // once per empty field.
            isJailBreak = CommonUtil.isRoot() + "";
        }
        return isJailBreak;
    }

    /**
     * 是否为移动设备 true
     *
     * @return
     */
    public String getIs_mobile_device() {
        if (TextUtils.isEmpty(isMobileDevice)) {
            // A constant; both this getter and initializeInstance set the same "true".
            isMobileDevice = "true";
        }
        return isMobileDevice;
    }

    /**
     * 语言代码
     *
     * @return
     */
    public String getLang() {
        if (TextUtils.isEmpty(lang)) {
            // Only the language part of the default locale is kept, for example "en" from en_US;
            // no code here clears the field, so a later locale change is not picked up.
            lang = Locale.getDefault().getLanguage();
        }
        return lang;
    }

    /**
     * 制造商
     *
     * @return
     */
    public String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    /**
     * @return 运营商码
     */
    public String getMccmnc(Context paramContext) {
        if (TextUtils.isEmpty(mccmnc)) {
            mccmnc = CommonUtil.getMCCMNC(paramContext);
        }
        return mccmnc;
    }

    /**
     * 设备型号
     *
     * @return
     */
    public String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * 操作系统，android 为 "0"
     *
     * @return
     */
    public String getOs() {
        if (TextUtils.isEmpty(os)) {
            // The same constant that initializeInstance assigns, so both paths agree.
            os = "0";
        }
        return os;
    }

    /**
     * 系统版本
     *
     * @param paramContext
     * @return
     */
    public String getOs_version(Context paramContext) {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = CommonUtil.getOsVersion(paramContext);
        }
        return osVersion;
    }

    /**
     * 包名
     *
     * @param paramContext
     * @return
     */
    public String getPackage_name(Context paramContext) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = CommonUtil.getPackageName(paramContext);
        }
        return packageName;
    }

    /**
     * 产品名称
     *
     * @return
     */
    public String getProducer() {
        if (TextUtils.isEmpty(producer)) {
            producer = Build.PRODUCT;
        }
        return producer;
    }

    /***
     * 获取有无SD卡
     *
     * @return
     */
    public String getSd() {
        if (TextUtils.isEmpty(sdCard)) {
            sdCard = CommonUtil.getSD();
        }
        return sdCard;
    }

    /**
     * 设备解析度
     *
     * @return
     */
    public String getSr(Context paramContext) {
        // Builds "width x height" from the default display's metrics, for example 1080 by 2340
        // pixels gives "1080x2340"; the size is measured once, so later rotation or display
        // changes are not reflected.
        if (TextUtils.isEmpty(screenResolution)) {
            WindowManager windowManager;
            windowManager = (WindowManager) paramContext
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
        return screenResolution;
    }

    /**
     * SDK 自身的sv版本
     *
     * @return
     */
    public String getSv() {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = CommonUtil.getSV();
        }
        return sdkVersion;
    }

    /**
     * Caches whatever CommonUtil.getUseragent builds from the Context on the first non-empty
     * result.
     */
    public String getUseragent(Context paramContext) {
        if (TextUtils.isEmpty(useragent)) {
            useragent = CommonUtil.getUseragent(paramContext);
        }
        return useragent;
    }

    /**
     * 协议版本
     *
     * @return
     */
    public String getV() {
        // Caches the protocol version string from CommonUtil.getV.
        if (TextUtils.isEmpty(libVersion)) {
            libVersion = CommonUtil.getV();
        }
        return libVersion;
    }

    /**
     * True once initializeInstance has been called at least once, even if that call did not
     * finish.
     */
    public boolean isInitial() {
        return initialized;
    }

    /**
     * Holds the class lock and overwrites every field without checking for cached values, so
     * calling it again refreshes everything from the given Context. Each source is called once,
     * except CommonUtil.getAndroidId, which is called twice.
     */
    public static synchronized void initializeInstance(Context paramContext) {

        // The flag is set before any lookup, so if a later step throws, the instance stays marked
        // initialized with the remaining fields null; the lazy getters then fill those on demand.
        instance.initialized = true;

        instance.os = "0";

        instance.ua = CommonUtil.getAppKey(paramContext);

        instance.deviceId = CommonUtil.getDeviceID(paramContext);

        instance.channelId = CommonUtil.getChanneId(paramContext);

        WindowManager windowManager;
        windowManager = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Uses the same "widthxheight" format and display source as getSr, so either path yields
        // identical strings.
        instance.screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;

        instance.openudid = CommonUtil.getOpenUdId(paramContext);
        instance.imeiRaw = CommonUtil.get_imei(paramContext);
        instance.androidId = CommonUtil.getAndroidId(paramContext);
        instance.imei = CommonUtil.getImei(paramContext);
        instance.androidIdMd5 = CommonUtil.getAndroidIdMd5(paramContext);
        // A second call to the same source as androidId, giving get_androidid and getAndroidid1
        // matching values after initialization.
        instance.androidId1 = CommonUtil.getAndroidId(paramContext);

        instance.aaid = CommonUtil.getAaid(paramContext);
        instance.osVersion = CommonUtil.getOsVersion(paramContext);
        instance.appName = CommonUtil.getAppName(paramContext);
        instance.appVersion = CommonUtil.getAppVersion(paramContext);
        instance.appCode = CommonUtil.getAppCode(paramContext);

        instance.useragent = CommonUtil.getUseragent(paramContext);
        instance.deviceName = CommonUtil.getDeviceName();
        instance.lang = Locale.getDefault().getLanguage();
        instance.producer = Build.PRODUCT;
        instance.manufacturer = Build.MANUFACTURER;
        instance.model = Build.MODEL;
        instance.packageName = CommonUtil.getPackageName(paramContext);
        instance.mccmnc = CommonUtil.getMCCMNC(paramContext);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Same "true"/"false" derivation as getHave_bt.
        instance.haveBt = (bluetoothAdapter != null) + "";
        final LocationManager manager = (LocationManager) paramContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Same service-presence check as getHave_gps.
        instance.haveGps = (manager != null) + "";
        instance.haveGravity = CommonUtil.isHaveGravity(paramContext) + "";
        instance.imsi = CommonUtil.getImsi(paramContext);
        instance.isMobileDevice = "true";
        instance.isJailBreak = CommonUtil.isRoot() + "";
        instance.sdCard = CommonUtil.getSD();
        instance.sdkVersion = CommonUtil.getSV();
        instance.chars = CommonUtil.getChar();
        instance.libVersion = CommonUtil.getV();

    }

    /**
     * Shares the class lock with initializeInstance, so it waits for an initialization that is
     * still running before it returns the instance.
     */
    public static synchronized ParamTemp getInstance() {
        // Using the instance before initialization only logs through CommonUtil.printLog; the
        // instance is still returned, and its getters compute values lazily.
        if (!instance.initialized) {
            CommonUtil.printLog(ParamTemp.class.getSimpleName(),
                    "not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }
}
