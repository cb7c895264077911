/*
 * Decides which push channel a device should use and gathers device and app details for push
 * registration. Channel choice tries Huawei (EMUI version from a hidden system property), then
 * OPPO (brand plus the ColorOS push SDK), and otherwise falls back to the Xiaomi code; the Huawei
 * and MIUI checks store their answer through PushPrefHelper so later calls skip the probing. OS
 * version and IMEI are kept in static fields after first lookup, negotiatePushApp runs a server
 * negotiation on its own thread, and parsePushApp reads the push_app number from a reply.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.iqiyi.pushsdk.callback.ResponseCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class PushSdkSelectUtils {

    /**
     * When null or empty, getClientVersion reads the package versionName instead.
     */
    private static String clientVersion = null;

    private static String osVersion = null;

    /**
     * Starts empty so the first getIMEI call queries the device.
     */
    private static  String imei = "";

    /**
     * Each flag is a distinct power of two (1, 2, 4, 8, 16), so several can be combined in one int
     * with bitwise OR.
     */
    public static final int PUSH_SDK_BAIDU = 1;

    public static final int PUSH_SDK_IQIYI = 1 << 1;

    public static final int PUSH_SDK_XIAOMI = 1 << 2;

    public static final int PUSH_SDK_HUAWEI = 1 << 3;

    public static final int PUSH_SDK_OPPO = 1 << 4;

    /**
     * Channel codes returned by getCurrentDevicePushType; they are strings, separate from the bit
     * flags above.
     */
    public static final String ONLY_IQIYI_PUSH_PATH = "1";

    public static final String ONLY_XIAOMI_PUSH_PATH = "4";

    public static final String ONLY_HUAWEI_PUSH_PATH = "5";

    public static final String ONLY_OPPO_PUSH_PATH = "6";

    public static final String ONLY_BAIDU_PUSH_PATH = "0";

    /**
     * Order sets priority: a device passing the Huawei check gets "5" even if the OPPO check would
     * also pass, and any device passing neither, MIUI or not, gets the Xiaomi code "4".
     */
    public static String getCurrentDevicePushType(Context context) {
        if (shouldUseHuaweiPush(context)) {
            return ONLY_HUAWEI_PUSH_PATH;
        } else if (shouldUseOppoPush(context)) {
            return ONLY_OPPO_PUSH_PATH;
        } else {
            return ONLY_XIAOMI_PUSH_PATH;
        }
    }


    /**
     * 获取优先使用的推送类型
     */
    public static String getPreferPushType(Context context) {
        return getCurrentDevicePushType(context);
    }

    /**
     * 在新线程中协商推送通道，结果通过回调返回
     */
    public static void negotiatePushApp(Context context, String platformId, String bdSdkInt,
                                        String sdkInt, String packageName, String url, ResponseCallback callback) {

        // Each call starts a new unpooled thread running ClubRequestCallback, so this returns
        // before the negotiation finishes.
        ClubRequestCallback clubRequestCallback = new ClubRequestCallback(context, platformId, sdkInt,
                bdSdkInt, url, packageName, callback);
        new Thread(clubRequestCallback).start();
    }

    /**
     * 获取解析得的push type
     */
    public static int parsePushApp(String body, String defaultValue) {
        // Expects the reply's data field to hold JSON with an integer push_app, e.g.
        // {"data":"{\"push_app\":4}"} gives 4. A missing data field becomes an empty string that
        // fails to parse, so it and every other parse failure return defaultValue as an int;
        // defaultValue itself must be numeric or NumberFormatException escapes.
        try {
            JSONObject bodyObj = new JSONObject(body);
            String data = bodyObj.optString("data");
            JSONObject dataObj = new JSONObject(data);
            int pushapp = dataObj.getInt("push_app");
            return pushapp;
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.parseInt(defaultValue);
        }
    }

    /**
     * 判断是否应该使用OPPO的推送
     */
    public static boolean shouldUseOppoPush(Context context) {
        // Brand is upper-cased so "oppo" and "Oppo" match; the brand and the ColorOS SDK's support
        // check must both agree.
        String brand = Build.BRAND.toUpperCase();
        boolean isOPPO = brand.equals("OPPO");
        return isOPPO && PushManager.isSupportPush(context);
    }

    /**
     * 判断是否为MIUI的机型
     */
    public static boolean isMIUI(Context context) {
        SharedPreferences sp = PushPrefHelper.getSharedPreferences(context);
        //为避免频繁出现文件IO，用sp缓存一下
        boolean containsValue = sp.contains(PushPrefHelper.KEY_SHOULD_USE_MIUI_PUSH);
        // A cached answer, true or false, is returned without touching build.prop.
        if (containsValue) {
            return PushPrefHelper.getBoolean(context, PushPrefHelper.KEY_SHOULD_USE_MIUI_PUSH, false);
        }

        Properties prop = new Properties();
        FileInputStream fis = null;
        boolean isMIUI = false;
        try {
            // Environment.getRootDirectory() is the system partition, so this reads its
            // build.prop; any one of the three MIUI properties counts as MIUI.
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
            if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                isMIUI = true;
            } else {
                isMIUI = false;
            }
            // Only a successful read is cached; after an IOException false is returned uncached
            // and the next call reads the file again.
            PushPrefHelper.putBoolean(context, PushPrefHelper.KEY_SHOULD_USE_MIUI_PUSH, isMIUI);
            return isMIUI;
        } catch (IOException e) {
            Log.e("PushSdkUtils", "error occurs!");
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isMIUI;
    }

    /**
     * 根据 SharePreference中的缓存或EMUI版本判断是否使用华为推送
     */
    public static boolean shouldUseHuaweiPush(Context context) {
        SharedPreferences sp = PushPrefHelper.getSharedPreferences(context);
        //为避免频繁出现文件IO，用sp缓存一下
        boolean containsValue = sp.contains(PushPrefHelper.KEY_SHOULD_USE_HUAWEI_PUSH);
        // Once a decision, even false, is stored, the EMUI version is never read again while that
        // entry exists.
        if (containsValue) {
            return PushPrefHelper.getBoolean(context, PushPrefHelper.KEY_SHOULD_USE_HUAWEI_PUSH, false);
        } else {
            boolean isHuawei;
            float emuiVersion = getEmuiVersion();
            float emuiVersionRequifment = 4.1F;
            // EMUI 4.1 or later qualifies: "EmotionUI_4.1" parses to 4.1 and passes, while 4.0 or
            // the -1 failure value does not.
            if (emuiVersion >= emuiVersionRequifment) {
                isHuawei = true;
            } else {
                isHuawei = false;
            }
            PushPrefHelper.putBoolean(context, PushPrefHelper.KEY_SHOULD_USE_HUAWEI_PUSH, isHuawei);
            return isHuawei;
        }
    }

    /**
     * 通过系统属性读取EMUI版本号，读取失败返回-1
     */
    public static float getEmuiVersion() {
        // Stays -1 when the property cannot be read or holds nothing.
        Float result = (float) -1;

        Class[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        String str = "ro.build.version.emui";
        Object[] args = new Object[1];
        args[0] = str;
        try {
            @SuppressWarnings("unchecked")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // android.os.SystemProperties is hidden from the public SDK, so its static get(String)
            // is found by reflection; the receiver passed to invoke is ignored for a static
            // method.
            Method get = systemPropertiesClass.getDeclaredMethod("get", paramTypes);
            String s = (String) get.invoke(systemPropertiesClass, args);
            Log.d("PushSdkUtils", "get EMUI version is:" + s);

            if (!TextUtils.isEmpty(s)) {
                // A value naming EmotionUI with no digits ends at 0, as does one whose digits
                // later fail to parse, because the exception leaves this 0 in place.
                if (s.contains("EmotionUI")) {
                    result = (float) 0;
                }
                // Keeps only digits and dots and uses at most major.minor: "EmotionUI_8.0.0"
                // becomes "8.0.0", then "8.0", then 8.0.
                String temp = s.replaceAll("[^.\\d]", "");
                if (temp != null && temp.length() > 0) {
                    String[] splits = temp.split("\\.");
                    if (splits != null && splits.length > 0) {
                        if (splits.length == 1) {
                            result = Float.parseFloat(splits[0]);
                        } else {
                            result = Float.parseFloat(splits[0] + "." + splits[1]);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError err) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NullPointerException");
        } catch (NumberFormatException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NumberFormatException");
        } catch (Exception e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong");
        }
        return result;
    }

    public static String getAppId(Context mContext) {
        return mContext.getPackageName();
    }

    /**
     * 获取当前版本号
     */
    public static String getVersionName(Context context) {
        try {
            // A null context or any lookup failure yields an empty string.
            if (null == context) return "";
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取客户端版本
     */
    public static String getClientVersion(Context context) {
        if (clientVersion != null && !clientVersion.isEmpty()) {
            return clientVersion;
        } else {
            return getVersionName(context);
        }
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * 获取OS版本号
     */
    public static String getOSVersionInfo() {
        // Build.VERSION.RELEASE is read once and reused for later calls.
        if (osVersion != null && !osVersion.isEmpty()) {
            return osVersion;
        } else {
            osVersion = Build.VERSION.RELEASE;
            return osVersion;
        }
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        boolean hasPermission = false;

        try {
            // Checks the permission for this app's own process and uid; an exception counts as not
            // granted.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String info = "hasSelfPermission " + permission + ", hasPermission =" + hasPermission;
        Log.d("PushSdkUtils", info);

        return hasPermission;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        String phoneIMEI = null;

        // Stays null when context is null or READ_PHONE_STATE is not granted.
        if (context != null && hasSelfPermission(context.getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneIMEI = tm.getDeviceId();
        }
        return phoneIMEI;
    }

    /**
     * 获取设备ID
     */
    public static String getIMEI(Context context) {
        // A null or empty id is not treated as cached, so each later call asks the device again.
        if (imei != null && !imei.isEmpty()) {
            return imei;
        } else {
            imei = getDeviceId(context);
            return imei;
        }
    }



    /**
     * 是否有其他应用集成了百度推送
     */
    public static boolean isBaiduPushIntegrated(Context context) {
        boolean integrated = false;
        int count = 0;

        Intent intent = new Intent();
        intent.setAction("com.baidu.android.pushservice.action.MESSAGE");
        PackageManager pm = context.getPackageManager();
        // Finds every receiver, in any installed app, registered for the Baidu push message
        // action.
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);

        if(resolveInfos != null && !resolveInfos.isEmpty()) {
            for(ResolveInfo resolveInfo : resolveInfos) {
                ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
                String integratedPackageName = applicationInfo.packageName;
                // 排除自身
                if (!integratedPackageName.equals(getAppId(context))) {
                    count++;
                }

                Log.d("PushSdkUtils", "integrated baidu push package: " + integratedPackageName);
            }
        }

        if (count > 0) {
            integrated = true;
        }

        return integrated;
    }

}
