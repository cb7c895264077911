/*
 * Gathers device and app state into the shared static map info under short keys, and collect fills
 * and returns that map. collect calls the put helpers in turn, each writing its own keys, then
 * adds several values directly; any throwable escaping a step skips the remaining steps, but the
 * partly filled map is still returned. State persists across calls through static fields: info
 * keeps keys from earlier runs, batteryStatus and screenSize cache their first reads, and
 * packageInstallEntries accumulates package entries that getWhiteList reuses. Callers get the same
 * map instance every time.
 */
package app.device4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.auxinfo.AuxInfoProvider;
import app.fingerprint.FingerPrintSpHelper;
import app.fingerprint.cloud.CloudManager;
import fingerprint.util.FpHelper;

import fingerprint.data.config.packages.whitelist.PackageWhiteList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基础信息采集
 */
public class DeviceBasicInfo {
    /**
     * Never cleared here, so a key written by an earlier collect stays present when a later run
     * does not write it, for example dl once no proxy is set, or cu and cv when package info comes
     * back null.
     */
    public static Map<String, String> info = new HashMap<>();

    /**
     * 记录电池充电状态值
     */
    public static int batteryStatus = -1;
    /**
     * Filled by the first getScreenSize call; every later call returns this same Point without
     * querying the display again.
     */
    public static Point screenSize = null;
    /**
     * Holds entries of the form index:firstInstallTime:updateDelta added by appendInstallEntry;
     * once non-empty, getWhiteList returns them joined and does no new scan.
     */
    public static final List<String> packageInstallEntries = new ArrayList<>();

    /**
     * One try wraps every step, so a throwable from an unguarded step such as putVolumeInfo or
     * putBatteryInfo skips all later keys; putScreenInfo, putProxyInfo and getBluetoothName catch
     * their own errors and let collection continue.
     */
    public static Map<String, String> collect(Context context) {
        try {
            //设备首次安装时间,最近一次安装时间
            putInstallTimes(context);

            //当前所有渠道的音量值和最大音量
            putVolumeInfo(context);

            //电池状态
            putBatteryInfo(context);
            //设备闹钟提醒时间和铃声模式
            putAlarmAndRingerMode(context);

            //当前屏幕宽高信息和设备待机后锁屏时间
            putScreenInfo(context);

            //是否已授权
            info.put("dj", SensitiveApi.isLicensed() ? "1" : "0");

            //当前设备设置的代理信息(可能为空，或者host,port)
            putProxyInfo(context);

            //当前设备蓝牙名称
            info.put("ef", getBluetoothName(context));

            //是否开启开发者模式
            info.put("eg",
                    Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0 ? "1" : "0");

            //判断当前设备是否开启位置信息
            int is_gps_active = 0;
            // A missing LOCATION_MODE setting throws SettingNotFoundException; catching it here
            // leaves is_gps_active at 0, so eh becomes "0" instead of aborting collect.
            try {
                is_gps_active = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            //Location on.(0=off, 1=on , 2=warning)
            info.put("eh", is_gps_active != 0 ? "1" : "0");

            info.put("ei", AuxInfoProvider.getInfo(context));
            //App生命周期采集
            info.put("ej", FingerPrintSpHelper.getSp(context, "lifecycle_detail", null));

            // getWhiteList may be served from memory or from the expiring preference cache, so
            // this value can be older than the current install state.
            info.put("ek", getWhiteList(context));

            //屏幕触摸发生的位置
            info.put("el", FingerPrintSpHelper.getSp(context, "touch_location", null));

            //屏幕触摸发生的时间
            info.put("em", FingerPrintSpHelper.getSp(context, "touch_time", null));

            //页面访问路径
            info.put("en", FingerPrintSpHelper.getSp(context, "activity_path", null));

            //App内部文件目录绝对路径
            info.put("er", context.getFilesDir().getAbsolutePath());

        } catch (Throwable e) {
            FingerPrintPingBackManagerWrapper.addDimenError("deviceBasic", e.toString());
            FpDebugLog.log("deviceBasic", e.toString());
        }
        return info;
    }

    /**
     * Bumps BlacklistManager.checkCount for every lookup, even when the package is not found and
     * nothing is added. The index is the package's position in PackageWhiteList.packageNames; for
     * example index 3, firstInstallTime 1000 and lastUpdateTime 1500 give "3:1000:500".
     */
    public static void appendInstallEntry(int index, Context context, String pkg) {
        BlacklistManager.checkCount++;
        PackageInfo loadPackageInfo = SensitiveApi.getPhPkgInfo(context, pkg);
        if (loadPackageInfo != null) {
            packageInstallEntries.add(index + ":" + loadPackageInfo.firstInstallTime + ":" + (loadPackageInfo.lastUpdateTime - loadPackageInfo.firstInstallTime));
        }
    }

    public static void putAlarmAndRingerMode(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // getNextAlarmClock returns null when no alarm clock is set, which is stored as "0";
        // otherwise dg holds the trigger time in epoch milliseconds.
        AlarmManager.AlarmClockInfo nextAlarmClock = alarm.getNextAlarmClock();
        String value;
        if (nextAlarmClock != null) {
            value = "" + nextAlarmClock.getTriggerTime();
        } else {
            value = "0";//当前未设置过闹钟
        }
        info.put("dg", value);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Stored as the raw AudioManager ringer-mode constant: 0 silent, 1 vibrate, 2 normal.
        info.put("eo", "" + ringerMode);
    }


    public static void putBatteryInfo(Context context) {
        // With a null intent every numeric battery field becomes -1, technology becomes "" and the
        // battery is treated as present.
        Intent intent = getBatteryIntent(context);

        // Also refreshes the cached status, so a later getBatteryStatus returns this value without
        // a new query.
        batteryStatus = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        int health = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) : -1;
        int plugged = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
        int voltage = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) : -1;
        int temperature = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) : -1;
        String technology = intent != null ? intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) : "";
        // Defaults to true both when the intent is null and when the extra is absent.
        boolean isPresent = intent == null || intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        //是否安装电池
        info.put("dd", isPresent ? "1" : "0");
        // A JSONException is caught, so df is still written, holding whichever fields were added
        // before the failure.
        JSONObject batteryInfoJson = new JSONObject();
        try {
            batteryInfoJson.put("capacity", getBatteryCapacity(context));
            batteryInfoJson.put("health", health);
            batteryInfoJson.put("plugged", plugged);
            batteryInfoJson.put("voltage", voltage);
            batteryInfoJson.put("temperature", temperature);
            batteryInfoJson.put("technology", technology);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.put("df", batteryInfoJson.toString());
    }


    /**
     * Returns the full package list only when the cloud config's full_package_list, split on "|",
     * contains this device's fast-cache id or Android ID; otherwise it returns "". A blank or
     * empty entry, as produced by "a||b" or a leading "|", disables matching entirely. Trailing
     * empties are dropped by String.split, so "a|b|" still matches normally.
     */
    public static String getWhiteListPackages(Context context) {
        CloudConfigBean.ContentBean.DfpConfigBean dfpConfig = CloudManager.dfpConfig;
        if (dfpConfig != null && dfpConfig.getFull_package_list() != null) {
            String fullList = CloudManager.dfpConfig.getFull_package_list();
            String[] split = fullList.split("\\|");
            HashSet<String> set = new HashSet<>(Arrays.asList(split));
            if (!set.contains("") && !set.contains(null) && !set.contains(" ")) {
                String bdid = FingerPrintManager.getInstance().getFastCache(context);
                String aid = SensitiveApi.getAndroidID(context);
                if (set.contains(bdid) || set.contains(aid)) {
                    return FpHelper.join(",", PackageListLoader.loadPackageList(context, true));
                }
            }
        }
        return "";
    }

    /**
     * Looks up this app's own package; when the lookup returns null, cu and cv are left untouched.
     */
    public static void putInstallTimes(Context context) {
        String pkg = context.getPackageName();
        BlacklistManager.checkCount++;
        PackageInfo loadPackageInfo = SensitiveApi.getPhPkgInfo(context, pkg);
        if (loadPackageInfo != null) {
            info.put("cu", "" + loadPackageInfo.firstInstallTime);
            info.put("cv", "" + loadPackageInfo.lastUpdateTime);
        }
    }

    /**
     * getInt without a default throws SettingNotFoundException when a setting is missing; it is
     * caught, so ec can be written while dh or di are not.
     */
    public static void putScreenInfo(Context context) {
        try {
            Point size = getScreenSize(context);
            String psize = size.x + "," + size.y;
            info.put("ec", psize);
            int screenOffTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            int screenBrightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            info.put("dh", "" + screenOffTime);
            info.put("di", "" + screenBrightnessMode);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
    }

    public static void putVolumeInfo(Context context) {
        // Stream values are unlabeled, so their position identifies them: voice call, system,
        // ring, music, alarm, notification, each as current-max, e.g. "3-5,4-7,5-7,8-15,6-7,5-7".
        List<String> volumeList = new ArrayList<>();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int m0 = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int v0 = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        volumeList.add(v0 + "-" + m0);
        int m1 = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int v1 = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        volumeList.add(v1 + "-" + m1);
        int m2 = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int v2 = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        volumeList.add(v2 + "-" + m2);
        int m3 = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int v3 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeList.add(v3 + "-" + m3);
        int m4 = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int v4 = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        volumeList.add(v4 + "-" + m4);
        int m5 = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int v5 = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        volumeList.add(v5 + "-" + m5);
        String volumeString = FpHelper.join(",", volumeList);
        info.put("dc", volumeString);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void putProxyInfo(Context context) {
        try {
            // Reads JVM system properties; a missing port maps to -1, a non-numeric port throws
            // NumberFormatException, which is caught below. dl is written only when the host is
            // non-empty and the port is not -1, e.g. host "proxy" and port "8080" give
            // "proxy,8080".
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
            if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
                String nginxAddress = proxyAddress + ',' + proxyPort;
                info.put("dl", nginxAddress);
            }
        } catch (Throwable e) {
            FpDebugLog.log("deviceBasic", e.toString());
        }
    }


    //电池容量,获取失败返回-1.0
    public static String getBatteryCapacity(Context context) {
        String powerProfileClassName = "com.and" + "roid.internal.os.PowerProfile";
        // Stays -1.0 when the reflective construction or call fails for any reason; the error is
        // logged and "-1.0" is returned.
        double power = -1.0;
        try {
            Object mPowerProfile_ = Class.forName(powerProfileClassName).getConstructor(Context.class).newInstance(context);
            Object object = Class.forName(powerProfileClassName).getMethod("getBat" + "teryCapacity").invoke(mPowerProfile_);
            if (object != null) {
                // The cast unboxes a Double; any other return type throws ClassCastException,
                // which the catch below absorbs. A value of 4000 comes back as "4000.0".
                power = (double) object;
            }
        } catch (Throwable e) {
            FpDebugLog.log("deviceBasic", e.toString());
        }
        return String.valueOf(power);
    }

    public static Intent getBatteryIntent(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky
        // battery intent without keeping a registration; the result can be null.
        return context.registerReceiver(null, filter);
    }

    /**
     * -1 means both "not read yet" and "status unavailable", so the intent is queried again on
     * each call until a real status is obtained.
     */
    public static int getBatteryStatus(Context context) {
        if (batteryStatus == -1) {
            Intent intent = getBatteryIntent(context);
            batteryStatus = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        }
        return batteryStatus;
    }

    /**
     * Returns the name only when BLUETOOTH is granted, BLUETOOTH_CONNECT is also granted on API 31
     * and above, and the adapter is enabled; otherwise it returns "". On a device with no adapter,
     * getDefaultAdapter gives null, the reflective invoke throws, and the catch returns "".
     */
    public static String getBluetoothName(Context context) {
        //获取当前设备的蓝牙名称
        try {
            boolean isLicensedBT = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
            boolean isLicensedBTC = true;
            //Android 12以及以上，才检查此权限，否则默认授权通过
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isLicensedBTC = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            }
            if (isLicensedBT && isLicensedBTC) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                String method = "isEnable2d".split("2")[0];
                Method isEnabled = BluetoothAdapter.class.getMethod(method + "d");
                if ((Boolean) isEnabled.invoke(bluetoothAdapter)) {
                    //蓝牙为开启状态,才拿蓝牙名字
                    return Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
                }
            }
        } catch (Throwable e) {
            FpDebugLog.log(e);
        }
        return "";
    }


    public static Point getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize reports the full display including system bars, not just the app window
        // area.
        wm.getDefaultDisplay().getRealSize(point);
        screenSize = point;

        return screenSize;
    }

    /**
     * Tries three sources in order: in-memory entries, then the expiring preference cache (using
     * "-1" as the miss marker), then a fresh scan. Calls to this method are serialized on the
     * class, so two callers do not scan and append at the same time.
     */
    public synchronized static String getWhiteList(Context context) {
        String packageInstallDetails;
        if (packageInstallEntries.size() > 0) {
            return FpHelper.join(",", packageInstallEntries);
        } else {
            String whiteListCacheInfo = FingerPrintSpHelper.getWithExpiry(context, "SP_KEY_WHITE_LIST", "-1");

            if (!whiteListCacheInfo.equals("-1")) {
                return whiteListCacheInfo;
            }
        }
        List<String> packageNames = PackageListLoader.loadPackageList(context, false);
        // When the loader finds nothing, each whitelist package is probed directly with
        // probability switch/100. For example, switch 30 succeeds when nextInt(100) returns 0
        // through 29; 100 or more always probes, and 0 or less never does.
        if (packageNames.size() == 0) {
            FpDebugLog.logPackage("packageNames.size() == 0");
            int whiteCollisionSwitch = 0;
            if (CloudManager.dfpConfig != null) {
                whiteCollisionSwitch = CloudManager.dfpConfig.getWhite_collision_switch();
                if (whiteCollisionSwitch > new Random().nextInt(100)) {
                    for (int i2 = 0; i2 < PackageWhiteList.packageNames.size(); i2++) {
                        appendInstallEntry(i2, context, PackageWhiteList.packageNames.get(i2));
                    }
                }
            }
        } else {
            //按名单中的包顺序写入
            for (int i2 = 0; i2 < PackageWhiteList.packageNames.size(); i2++) {
                // Iterating the whitelist in the outer loop keeps the output ordered by whitelist
                // position; a name that appears twice in packageNames would be appended twice.
                for (String s : packageNames) {
                    String pkg = PackageWhiteList.packageNames.get(i2);
                    if (s.equals(pkg)) {
                        appendInstallEntry(i2, context, pkg);
                    }
                }
            }
        }
        // Even an empty result is cached, and since "" differs from "-1" it is returned from the
        // cache until it expires.
        packageInstallDetails = FpHelper.join(",", packageInstallEntries);
        //白包名单缓存
        FingerPrintSpHelper.putWithExpiry(context, "SP_KEY_WHITE_LIST", packageInstallDetails, DeviceInfoUtils.getMillisAfterDays(CloudManager.getPackageListCacheDays()));
        return packageInstallDetails;
    }
}
