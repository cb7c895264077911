/*
 * Builds GET URLs for delivery messages. constructGetUrlNew takes an annotated message object and
 * keeps the work off the main thread. It flattens the object's declared String fields into a map
 * and adds a set of shared device, user and version parameters chosen by the annotation's name. It
 * then joins everything onto the annotation's request URL and hands the result to a callback. Most
 * add*PublicParams methods read identity from QyContext, login state through the passport module,
 * and the gray-release version through Deliver.context(); hashmapToUrl only concatenates, since
 * encoding already happened when the fields were read.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.security.MD5Util;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.settings4.AppConfig;

import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.network4.NetworkTypeUtils;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * 消息投递，构造url部分
 */
public class DeliverHelper {

    /**
     * Parameter key for the value of QyContext.getQiyiIdV2, shared by most of the builders below.
     */
    public static final String QYIDV2 = "qyidv2";

    private static final String TAG = "MessageDelivery";

    /**
     * Picks the public-parameter set from the MessageAnnotation name by exact comparison.
     * "share_qos" reuses the dragon set and "pingback_qos" adds nothing. Any unmatched name,
     * including the empty name of an unannotated object, gets the QoS set. It runs after the field
     * params, so a public key overwrites a message field of the same name; name must be non-null.
     */
    private static void addBizParamsAsync(String name, Context context, HashMap<String, String> params) {
        if (name.equals("dragon_qos")) {
            DeliverHelper.addDragonPublicParams(context, params);
        } else if (name.equals("dragon_crash_qos")) {
            DeliverHelper.addDragonCrashPublicParams(context, params);
        } else if (name.equals("download_qos")) {
            DeliverHelper.addDownloadPublicParams(context, params);
        } else if (name.equals("traffic")) {
            DeliverHelper.addTrafficPublicParams(context, params);
        } else if (name.equals("file_download")) {
            DeliverHelper.addUniversalDownloaderPublicParams(context, params);
        } else if (name.equals("pingback_qos")) {
            //do not need to add any public params
        } else if (name.equals("mdb_qos")) {
            DeliverHelper.addQosPublicParams(context, params);
        } else if (name.equals("share_qos")) {
            DeliverHelper.addDragonPublicParams(context, params);
        } else if (name.equals("yb_qos")) {
            DeliverHelper.addYBPublicParams(context, params);
        } else if (name.equals("ybpush_qos") || name.equals("ybcontroller_qos")) {
            // Both names share one builder; the flag sets action "3" for "ybpush_qos" and "4" for
            // "ybcontroller_qos".
            DeliverHelper.addYBMorePublicParams(context, params, name.equals("ybpush_qos"));
        } else if ("push_app_store_activity".equals(name)) {
            DeliverHelper.addPushAppstoreParams(context, params);
        } else if ("plugin_reader".equals(name)) {
            DeliverHelper.addReaderPublicParams(context, params);
        } else {
            DeliverHelper.addQosPublicParams(context, params);
        }
    }

    @Deprecated
    public static void addClickPublicParams(Context context, HashMap<String, String> params) {
        // Does nothing if either argument is null. "grayv" is added only when a gray-release
        // version is set, and "stime" and "rn" both carry the current time in milliseconds.
        if (params != null && context != null) {
            params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
            params.put("u", QyContext.getQiyiId(context)); //qyid
            params.put("pu", getUserId());
            // getVIPLevel makes four passport-module queries, so this one key costs several module
            // calls.
            params.put("hu", getVIPLevel());
            params.put("v", QyContext.getAppVersion(context));
            if(!TextUtils.isEmpty(Deliver.context().getHuiduVersion())) {
                params.put("grayv", Deliver.context().getHuiduVersion());
            }
            params.put("mkey", QyContext.getMkey());
            params.put("stime", "" + System.currentTimeMillis());
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));
            params.put("mod", getAreaMode(context));
            params.put("rn", String.valueOf(new Date().getTime()));
            params.put("de", MessageDelivery.getInstance().getSessionId());
            params.put("net_work", NetworkTypeUtils.getCachedNetworkTypeCode(context));
        }
    }

    public static void addDownloadPublicParams(Context context, HashMap<String, String> params) {
        if (params != null && context != null) {
            params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
            params.put("u", QyContext.getQiyiId(context)); //qyid
            params.put("pu", getUserId());
            // With a gray version set, "v" becomes QyContext.getAppVersionFull rather than the
            // gray version itself, unlike the dragon and QoS sets.
            if(TextUtils.isEmpty(Deliver.context().getHuiduVersion())){
                params.put("v", QyContext.getAppVersion(context));
            }else {
                params.put("v", QyContext.getAppVersionFull());
            }
            params.put("os", DeviceUtil.getOsRelease());
            params.put("ua", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("mkey", QyContext.getMkey());
            params.put("net", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));
        }
    }

    public static void addDragonCrashPublicParams(Context context, HashMap<String, String> params) {
        if (params != null && context != null) {
            Logger2.debug(TAG, "addDragonPublicParams");
            // getVersionParts must return at least three entries; indexes 0, 1 and 2 fill "pf",
            // "p" and "p1".
            String[] versions = PlatformUtil.getVersionParts(context);
            params.put("pf", versions[0]);
            params.put("p", versions[1]);
            params.put("p1", versions[2]);
            params.put("u", QyContext.getQiyiId(context)); //qyid
            params.put("pu", getUserId());
            params.put("mkey", QyContext.getMkey());

            // On MIUI the OS value gets the MIUI version appended after an underscore, so release
            // "12" with MIUI version "V125" gives "12_V125".
            if (MIUIUtils.isMIUI()) {
                params.put("os", DeviceUtil.getOsRelease() + "_" + MIUIUtils.getKeyMiuiVersion());
            } else {
                params.put("os", DeviceUtil.getOsRelease());
            }

            params.put("ua", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("net", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));

        }

    }

    public static void addDragonPublicParams(Context context, HashMap<String, String> params) {
        // Adds the same base as the crash set, plus "v", "brand" and "mod". "v" is the
        // gray-release version when one is set, otherwise the app version.
        if (params != null && context != null) {
            Logger2.debug(TAG, "addDragonPublicParams");

            String[] versions = PlatformUtil.getVersionParts(context);
            params.put("pf", versions[0]);
            params.put("p", versions[1]);
            params.put("p1", versions[2]);
            params.put("u", QyContext.getQiyiId(context)); //qyid
            params.put("pu", getUserId());
            params.put("mkey", QyContext.getMkey());

            if(TextUtils.isEmpty(Deliver.context().getHuiduVersion())){
                params.put("v", QyContext.getAppVersion(context));
                Logger2.debug(TAG, "灰度版本号为 = null");
            }else {
                params.put("v", Deliver.context().getHuiduVersion());
                Logger2.info(TAG, "灰度版本号为 = ", Deliver.context().getHuiduVersion());
            }
            if (MIUIUtils.isMIUI()) {
                params.put("os", DeviceUtil.getOsRelease() + "_" + MIUIUtils.getKeyMiuiVersion());
            } else {
                params.put("os", DeviceUtil.getOsRelease());
            }

            params.put("ua", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("net", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));

            params.put("brand", StringUtils.encodeForQuery(Build.BRAND));
            params.put("mod", getAreaMode(context));
        }
    }

    /**
     * Copies each field declared by the object's own class (inherited fields are not read) into
     * params under the field's name, skipping fields marked with HideAnnotation. Only String
     * values are kept; a null or non-String field becomes "". With encode on, a field named "d" is
     * sent as its MD5 hash and every other value is query-encoded. In debug builds the String
     * values are also collected into one log line.
     */
    private static void addFieldParamsAsync(Object obj, boolean encode, HashMap<String, String> params)
            throws IllegalAccessException {
        Field[] fields = obj.getClass().getDeclaredFields();
        StringBuilder sb = null;
        if (Logger2.isDebug()) {
            sb = new StringBuilder("[");
        }
        for (int i = 0; i < fields.length; i++) {
            // Without setAccessible, get would throw IllegalAccessException for private message
            // fields, and that exception reaches constructGetUrlNew's handlers.
            fields[i].setAccessible(true);
            if (fields[i].isAnnotationPresent(HideAnnotation.class)) {
                continue;
            }
            Object temp = fields[i].get(obj);
            String value = null;
            if (temp instanceof String) {
                value = (String) temp;
            }

            // The substituted "" still passes through the encode step below, so a null "d" is
            // hashed like any other value.
            if (value == null) {
                value = "";
            } else if (sb != null) {
                sb.append(" , " + fields[i].getName() + " = " + value);
            }
            if (encode) {
                if ("d".equals(fields[i].getName())) {
                    value = MD5Util.toMd5(value);
                } else {
                    value = StringUtils.encodeForQuery(value);
                }
            }
            params.put(fields[i].getName(), value);
        }
        if (sb != null) {
            Logger2.debug(TAG, sb.append("]").toString());
        }
    }

    /**
     * 应用商店下载页，包括passportID
     */
    public static void addPushAppstoreParams(Context context, HashMap<String, String> params) {
        // Uses the keys "qyid", "k", "ov" and "ppid" where the dragon set uses "u", "mkey", "os"
        // and "pu". "p" is the fixed string "22".
        if (params != null && context != null) {
            Logger2.debug(TAG, "addPushAppstoreParams");

            params.put("qyid", QyContext.getQiyiId(context));
            params.put("p", "22");
            params.put("k", QyContext.getMkey());

            if(TextUtils.isEmpty(Deliver.context().getHuiduVersion())){
                params.put("v", QyContext.getAppVersion(context));
                Logger2.debug(TAG, "灰度版本号为 = null");
            }else {
                params.put("v", Deliver.context().getHuiduVersion());
                Logger2.info(TAG, "灰度版本号为 = ", Deliver.context().getHuiduVersion());
            }

            if (MIUIUtils.isMIUI()) {
                params.put("ov", DeviceUtil.getOsRelease() + "_" + MIUIUtils.getKeyMiuiVersion());
            } else {
                params.put("ov", DeviceUtil.getOsRelease());
            }

            params.put("ua", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("net", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));

            //ppid
            params.put("ppid", getUserId());
        }

    }

    public static void addQosPublicParams(Context context, HashMap<String, String> params) {
        // Also serves "mdb_qos" and every unmatched message name. "p" is the client name, and "v"
        // follows the same gray-version rule as the dragon set.
        if (params != null && context != null) {
            Logger2.debug(TAG, "addQosPublicParams");

            params.put("p", PlatformUtil.getClientName(context));
            params.put("qyid", QyContext.getQiyiId(context));

            params.put("ppid", getUserId());
            params.put("k", QyContext.getMkey());
            if(TextUtils.isEmpty(Deliver.context().getHuiduVersion())){
                params.put("v", QyContext.getAppVersion(context));
            }else {
                params.put("v", Deliver.context().getHuiduVersion());
                Logger2.info(TAG, "灰度版本号为 = ", Deliver.context().getHuiduVersion());
            }

            if (MIUIUtils.isMIUI()) {
                params.put("ov", DeviceUtil.getOsRelease() + "_" + MIUIUtils.getKeyMiuiVersion());
            } else {
                params.put("ov", DeviceUtil.getOsRelease());
            }

            params.put("ua", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("net", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));
        }

    }

    public static void addReaderPublicParams(Context context, HashMap<String, String> params) {
        // This method has no null guard, so params and context must both be non-null.
        params.put("u", QyContext.getQiyiId(context));
        params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
        params.put("pu", getUserId());
        params.put("v", QyContext.getAppVersion(context));
        params.put("mkey", QyContext.getMkey());
    }

    /**
     * traffic baseline
     */
    public static void addTrafficPublicParams(Context context, HashMap<String, String> params) {
        // "v" is always the plain app version whatever the gray version, and "tickcnt" is the
        // current time in milliseconds.
        if (params != null && context != null) {
            params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
            params.put("u", QyContext.getQiyiId(context)); //qyid
            params.put("pu", getUserId());
            params.put("v", QyContext.getAppVersion(context));
            params.put("net_type", NetworkTypeUtils.getCachedNetworkTypeCode(context));
            params.put("tickcnt", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * UniversalDownloader 上传 qos 内容
     */
    public static void addUniversalDownloaderPublicParams(Context context, HashMap<String, String> params) {
        if (params != null && context != null) {
            // "p1" is the fixed string "2_22_222", not the platform version name used by the other
            // sets.
            params.put("p1", "2_22_222");
            params.put("v", QyContext.getAppVersion(context));
            params.put("u", QyContext.getQiyiId(context));
            params.put("pu", getUserId());
            params.put("os", DeviceUtil.getOsRelease());
            params.put("ua_model", StringUtils.encodeForQuery(DeviceUtil.getModelName()));
            params.put("net_work", NetworkTypeUtils.getCachedNetworkTypeCode(context));
        }
    }

    public static void addYBMorePublicParams(Context context, HashMap<String, String> params, boolean isPush) {
        // No null guard here, so callers must pass non-null params and context; "imei" is always
        // sent empty.
        params.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
        params.put("t", "2ndscreen_050909");
        params.put("action", isPush ? "3" : "4");
        params.put("u", QyContext.getQiyiId(context));
        params.put("pu", getUserId());
        params.put("v", QyContext.getAppVersion(context));
        params.put("imei", "");
        params.put(QYIDV2, QyContext.getQiyiIdV2(context));
        params.put("ua_model", StringUtils.encodeForQuery(DeviceUtil.getDeviceDescription()));
    }

    public static void addYBPublicParams(Context context, HashMap<String, String> params) {
        // "ybid" and "v" are always empty, and "deviceid" carries the same id other sets put under
        // "u" or "qyid".
        if (params != null && context != null) {
            params.put("t", "11");
            String[] versions = PlatformUtil.getVersionParts(context);
            params.put("pf", versions[0]);
            params.put("p", versions[1]);
            params.put("p1", versions[2]);
            params.put("p2", "3900");
            params.put("ybid", "");
            params.put("deviceid", QyContext.getQiyiId(context));
            params.put("pu", getUserId());
            params.put("v", "");
            params.put("ua_model", StringUtils.encodeForQuery(DeviceUtil.getDeviceDescription()));
            params.put(QYIDV2, QyContext.getQiyiIdV2(context));
        }
    }

    /**
     * Receives the finished URL on the thread that built it. onConstructWithParamAppender is
     * called only for "pingback_qos" messages and onConstruct for every other name.
     */
    public interface ConstructUrlCallback {
        void onConstruct(String result);
        void onConstructWithParamAppender(String result);
    }

    /**
     * 构造url
     */
    private static void constructGetUrlAsync(Context context, final Object obj, ConstructUrlCallback callback)
            throws IllegalAccessException {
        // These defaults apply when the object has no MessageAnnotation: encoding is on, the name
        // is empty so the QoS set is used, and the base URL is empty so the result starts with
        // "?".
        String requestUrl = "";
        String name = "";
        boolean encode = true;
        if (obj.getClass().isAnnotationPresent(MessageAnnotation.class)) {
            MessageAnnotation messageAnnotation = obj.getClass().getAnnotation(MessageAnnotation.class);
            if (messageAnnotation != null) {
                encode = messageAnnotation.isEncode();
                requestUrl = messageAnnotation.requestUrl();
                name = messageAnnotation.name();
                Logger2.info(TAG, "requestUrl =", requestUrl);
                Logger2.info(TAG, "name =", name);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // Fields go in first and public params second, so the public value wins on a key clash.
        // "grayv" is added last and only for pingback_qos.
        addFieldParamsAsync(obj, encode, params);
        addBizParamsAsync(name, context, params);

        // With a null callback the map is still built, but no URL is produced.
        if (callback != null) {
            if ("pingback_qos".equals(name)) {
                //构造投递消息 grayv
                if(!TextUtils.isEmpty(Deliver.context().getHuiduVersion())) {
                    params.put("grayv", Deliver.context().getHuiduVersion());
                }
                String url = hashmapToUrl(requestUrl, params);
                Logger2.info(TAG, "pingback_qos构建投递地址:", url);
                callback.onConstructWithParamAppender(url);
            } else {
                String url = hashmapToUrl(requestUrl, params);
                Logger2.info(TAG, "object构建投递地址:", url);
                callback.onConstruct(url);
            }
        }
    }

    /**
     * 构造投递信息
     */
    public static void constructGetUrlNew(final Context context, final Object obj, final ConstructUrlCallback callback) {
        // A null message returns at once and the callback is never called.
        if (null == obj) {
            return;
        }

        try {
            // Off the main thread, the URL is built synchronously and the callback runs before
            // this method returns. On the main thread the work goes to MessageDelivery's
            // singlePool, and the callback runs later on that pool's thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                constructGetUrlAsync(context, obj, callback);
                return;
            }

            MessageDelivery.getInstance().singlePool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        constructGetUrlAsync(context, obj, callback);
                    } catch (IllegalAccessException e) {
                        ExceptionLogger.log(e);
                    } catch (ClassCastException e) {
                        ExceptionLogger.log(e);
                    }
                }
            });
        } catch (IllegalAccessException e) {
            ExceptionLogger.log(e);
        } catch (ClassCastException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * 获取地区模式值，用于pingback中标志地区的字段
     * 判断是否台湾地区，并判断繁简体
     */
    public static String getAreaMode(Context context) {
        // A stored 1 means TW; the default -1 or any other value means CN. Combined with isSimple,
        // a stored 1 with a simplified system language gives "tw_s".
        if (SharedPrefs.getDefaultInt(context, "AREA_MODE_TAIWAN", -1) == 1) {//TW area
            return isSimple(context) ? "tw_s" : "tw_t"; //tw_s:TW 简体(simple) tw_t:TW 繁体(traditonal)
        } else {
            return isSimple(context) ? "cn_s" : "cn_t"; //cn_s:CN 简体  cn_t:CN 繁体
        }
    }

    /**
     * Returns "" when no fingerprint module is registered; otherwise the module's answer is cast
     * to String.
     */
    public static String getDfp(final Context context) {
        FingerPrintExBean exBean = new FingerPrintExBean(102);
        exBean.context = context;
        ICommunication communication = ModuleManager.getInstance().getFingerPrintModule();
        if (communication != null) {
            return (String) communication.getDataFromModule(exBean);
        }
        return "";
    }

    public static int getPingbackOrderStatus() {
        // Returns 0 when the preference was never stored.
        int status = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "SP_TRAFFIC_PINGBACK_ORDER_STATUS", 0);
        Logger2.info("ObreRix", "getPingbackOrderStatus:", String.valueOf(status));
        return status;
    }

    /**
     * Never returns null: no login response or an empty id both give "".
     */
    public static String getUserId() {
        UserInfo.LoginResponse loginResponse = getUserInfo();
        String puid = loginResponse != null ? loginResponse.getUserId() : null;
        return TextUtils.isEmpty(puid) ? "" : puid;
    }

    /**
     * Reads the passport module's cached UserInfo, which must be registered because its result is
     * used unchecked. Returns null when either the cache or its login response is missing.
     */
    public static UserInfo.LoginResponse getUserInfo() {
        PassportExBean passportExBean = PassportExBean.obtain(101);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        UserInfo cache = (UserInfo) passportModule.getDataFromModule(passportExBean);

        if (cache != null && cache.getLoginResponse() != null) {
            return cache.getLoginResponse();
        } else {
            return null;
        }
    }

    /**
     * A missing cached UserInfo counts as LOGOUT.
     */
    public static UserInfo.USER_STATUS getUserStatus() {
        PassportExBean passportExBean = PassportExBean.obtain(101);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        UserInfo cache = (UserInfo) passportModule.getDataFromModule(passportExBean);

        if (cache != null) {
            return cache.getUserStatus();
        }

        return UserInfo.USER_STATUS.LOGOUT;
    }

    /**
     * The result follows a precedence: logged out "-1", then sports "3", VIP "2", phone VIP "0",
     * prevue "4", otherwise "1". A logged-in user with both vip and sports gets "3". All four
     * flags are fetched before the login check, even for a logged-out user.
     */
    public static String getVIPLevel() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();

        boolean vip = (boolean) passportModule.getDataFromModule(PassportExBean.obtain(111));//vip
        boolean prevue = (boolean) passportModule.getDataFromModule(PassportExBean.obtain(112));//预告播vip
        boolean sports = (boolean) passportModule.getDataFromModule(PassportExBean.obtain(108));
        boolean phoneVip = (boolean) passportModule.getDataFromModule(PassportExBean.obtain(113));

        if (getUserStatus() == UserInfo.USER_STATUS.LOGOUT) {
            return "-1"; // not login
        }

        if (sports) {
            return "3";
        }

        if (vip) {
            return "2";//VIP
        }

        if (phoneVip) {
            return "0";
        }

        if (prevue) {
            return "4";
        }

        return "1";
    }

    /**
     * For GET method.
     */
    public static String hashmapToUrl(String baseUrl, HashMap<String, String> mapParam) {
        // Joins with '&' when baseUrl already has a query, otherwise with '?'. Keys and values are
        // appended unencoded, null or empty values become "", and order follows HashMap iteration,
        // not insertion. The last separator is always removed: base "/p" with {a=1} gives
        // "/p?a=1", and an empty map gives back base unchanged. A null map returns baseUrl.
        if (mapParam != null) {
            StringBuilder url = new StringBuilder(baseUrl);
            if (baseUrl.contains("?")) {
                url.append('&');
            } else {
                url.append('?');
            }

            String key;
            String value;

            Iterator<Map.Entry<String, String>> iterator = mapParam.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                key = entry.getKey().toString();
                if (TextUtils.isEmpty(entry.getValue())) {
                    value = "";
                } else {
                    value = entry.getValue().toString();
                }

                url.append(key).append('=').append(value).append('&');
            }

            url.deleteCharAt(url.length() - 1);

            return url.toString();
        }
        return baseUrl;
    }

    public static boolean isLogin() {
        PassportExBean passportExBean = PassportExBean.obtain(100);
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
    }

    /**
     * Simplified is chosen unless the user's locale uses the traditional script.
     */
    public static boolean isSimple(Context context) {
        // The context is not read. Simplified means the system language is exactly
        // AreaMode.Lang.CN; any other language counts as traditional.
        return ModeContext.getSysLang() == AreaMode.Lang.CN;
    }

    public static boolean isVipValid() {
        PassportExBean passportExBean = PassportExBean.obtain(107);
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
    }

    /**
     * Starts as AppConfig.sourceTag, and the default Deliver context reads it on every call. An
     * empty value makes the builders fall back to the app version for "v" and omit "grayv".
     */
    public static String sHuiduVersion = AppConfig.sourceTag;

    public static void setHuiduVersion(String version) {
        sHuiduVersion =  version;
    }
}
