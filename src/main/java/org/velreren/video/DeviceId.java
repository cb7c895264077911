/*
 * Produces and persists an identifier record for the device, built from the IMEI, MAC address,
 * Android ID, build serial and a cuid value. On first use, initInfo looks for an encrypted JSON
 * record in three places, in order: the app's private file, a Settings.System entry, and a shared
 * list file under Download on external storage. If none is found it gathers fresh values. The
 * record is cached in a static field, and each store where no record was found is written back,
 * off the main thread when called from it. getRID compares live hardware values with the cached
 * record, re-saves it when they differ, and returns an encrypted composite id.
 */
package org.velreren.video;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.util.StorageUtil;
import org.velreren.video.util.StorageUtil.StorageItem;

/**
 * All public entry points are static; the single instance only exists to hold the application
 * context and the writer thread.
 */
public class DeviceId {
    private final Context appContext;
    private final ExecutorService executor;
    // stores in which no saved info was found and which have to be written
    private int writeFlags;
    private static final String cipherKey = "";
    /**
     * Assigned inside loadInfo's lock just before cachedInfo, so any caller that sees a non-null
     * cachedInfo also sees this instance.
     */
    private static DeviceId instance;
    /**
     * Volatile because loadInfo checks it without holding a lock; once set it is never replaced,
     * only mutated in place by refreshAndBuildId.
     */
    private static volatile DeviceInfo cachedInfo;

    /**
     * One persisted identifier record. It is compared by timestamp in ascending order, so a sorted
     * list starts with the oldest record.
     */
    static class DeviceInfo implements Comparable {
        /**
         * This default only survives for freshly collected records; fromJson and mergeFrom
         * overwrite it.
         */
        private int version = 3;
        private String deviceId;
        private String baseDeviceId;
        private String imei;
        private String cuid;
        private String androidId;
        private String macAddr;
        private String serial;

        private String pkgName;
        private long timestamp;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareByTimestamp((DeviceInfo) o);
        }

        private DeviceInfo() {
        }

        @Override
        public String toString() {
            return "[imei: " + imei + ", mac_addr: " + macAddr + ", androidId: " + androidId + ", serial: " + serial + ", cuid: " + cuid + ", deviceId: " + deviceId + ", base64 deviceId: " + baseDeviceId + ", version: " + version + ", pkgName: " + pkgName + ", timestamp: " + timestamp + "]";
        }

        /**
         * A JSONException is swallowed, so the returned string holds whatever fields were put
         * before the failure.
         */
        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("deviceId", deviceId);
                jsonObj.put("deviceId_base", baseDeviceId);
                jsonObj.put("imei", imei);
                jsonObj.put("mac_addr", macAddr);
                jsonObj.put("androidId", androidId);
                jsonObj.put("serial", serial);
                jsonObj.put("cuid", cuid);
                jsonObj.put("", version);
                jsonObj.put("pkgName", pkgName);
                jsonObj.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }

        /**
         * The four hardware fields are replaced only when the incoming value is non-empty, so an
         * empty reading never erases a stored one. The id fields, cuid, version, package and
         * timestamp are always taken from other, even when empty.
         */
        private DeviceInfo mergeFrom(DeviceInfo other) {
            if (!TextUtils.isEmpty(other.imei)) {
                this.imei = other.imei;
            }
            if (!TextUtils.isEmpty(other.macAddr)) {
                this.macAddr = other.macAddr;
            }
            if (!TextUtils.isEmpty(other.androidId)) {
                this.androidId = other.androidId;
            }
            if (!TextUtils.isEmpty(other.serial)) {
                this.serial = other.serial;
            }
            this.cuid = other.cuid;
            this.deviceId = other.deviceId;
            this.baseDeviceId = other.baseDeviceId;
            this.version = other.version;
            this.pkgName = other.pkgName;
            this.timestamp = other.timestamp;
            return this;
        }

        /**
         * Returns null for empty input, malformed JSON, or a record lacking pkgName, deviceId or
         * baseDeviceId, which is the same test isValid applies. Missing string keys come back from
         * optString as empty strings rather than null.
         */
        static DeviceInfo fromJson(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String deviceId = jsonObj.optString("deviceId");
                    String baseDeviceId = jsonObj.optString("deviceId_base");
                    String imei = jsonObj.optString("imei");
                    String macAddr = jsonObj.optString("mac_addr");
                    String androidId = jsonObj.optString("androidId");
                    String serial = jsonObj.optString("serial");
                    String cuid = jsonObj.optString("cuid");
                    int version = jsonObj.optInt("");
                    String pkgName = jsonObj.optString("pkgName");
                    long timestamp = jsonObj.optLong("timestamp");

                    if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(deviceId) ||
                            TextUtils.isEmpty(baseDeviceId))
                        return null;

                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.deviceId = deviceId;
                    deviceInfo.baseDeviceId = baseDeviceId;
                    deviceInfo.imei = imei;
                    deviceInfo.macAddr = macAddr;
                    deviceInfo.androidId = androidId;
                    deviceInfo.serial = serial;
                    deviceInfo.cuid = cuid;
                    deviceInfo.version = version;
                    deviceInfo.pkgName = pkgName;
                    deviceInfo.timestamp = timestamp;
                    return deviceInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(pkgName)
                    && !TextUtils.isEmpty(deviceId)
                    && !TextUtils.isEmpty(baseDeviceId);
        }

        public int compareByTimestamp(@NonNull DeviceInfo other) {
            return Long.compare(this.timestamp, other.timestamp);
        }
    }

    private DeviceId(@NonNull Context context) {
        this.writeFlags = 0;
        this.appContext = context.getApplicationContext();
        // A single worker thread runs every background write one after another, so two saves never
        // touch the same file at the same time.
        this.executor = Executors.newFixedThreadPool(1);
    }

    public static String getDeviceId(Context context) {
        return getIQID(context);
    }

    public static String getIQID(Context context) {
        return loadInfo(context).deviceId;
    }


    public static String getBaseIQID(Context context) {
        return loadInfo(context).baseDeviceId;
    }


    /**
     * Unlike getIQID, the value is rebuilt from current system readings on every call and is never
     * stored itself; loadInfo must run first so that instance is set.
     */
    public static String getRID(Context context) {
        DeviceInfo localInfo = loadInfo(context);
        return instance.refreshAndBuildId(localInfo);
    }

    /**
     * Double-checked locking: the Context passed on the very first call is the one used for the
     * process's lifetime, and later contexts are ignored.
     */
    private static DeviceInfo loadInfo(Context context) {
        if (cachedInfo == null) {
            synchronized (DeviceId.class) {
                if (cachedInfo == null) {
                    instance = new DeviceId(context);
                    cachedInfo = instance.initInfo();
                }
            }
        }
        return cachedInfo;
    }

    /**
     * Applies the same rule to IMEI, MAC, Android ID and cuid. A non-empty live value wins and, if
     * it differs from the record, is written into the shared cached record and flags a save. An
     * empty live value falls back to the stored one, or to an empty string. The serial does not
     * take part here.
     */
    private String refreshAndBuildId(DeviceInfo localInfo) {
        boolean shouldUpdate = false;
        String imei = DeviceUtil.getIMEIFromSystem(appContext);
        if (TextUtils.isEmpty(imei)) {
            if (!TextUtils.isEmpty(localInfo.imei))
                imei = localInfo.imei;
            else
                imei = "";
        } else if (!TextUtils.equals(imei, localInfo.imei)) {
            localInfo.imei = imei;
            shouldUpdate = true;
        }

        String macAddr = DeviceUtil.getMacAddrFromSystem(appContext);
        if (TextUtils.isEmpty(macAddr)) {
            if (!TextUtils.isEmpty(localInfo.macAddr))
                macAddr = localInfo.macAddr;
            else
                macAddr = "";
        } else if (!TextUtils.equals(macAddr, localInfo.macAddr)) {
            localInfo.macAddr = macAddr;
            shouldUpdate = true;
        }

        String androidId = DeviceUtil.getAndroidIdFromSystem(appContext);
        if (TextUtils.isEmpty(androidId)) {
            if (!TextUtils.isEmpty(localInfo.androidId)) {
                androidId = localInfo.androidId;
            } else {
                androidId = "";
            }
        } else {
            if (!TextUtils.equals(androidId, localInfo.androidId)) {
                localInfo.androidId = androidId;
                shouldUpdate = true;
            }
        }

        String cuid = DeviceUtil.getBaiduCuid(appContext);
        if (TextUtils.isEmpty(cuid)) {
            if (!TextUtils.isEmpty(localInfo.cuid)) {
                cuid = localInfo.cuid;
            } else {
                cuid = "";
            }
        } else if (!TextUtils.equals(cuid, localInfo.cuid)) {
            localInfo.cuid = cuid;
            shouldUpdate = true;
        }

        String deviceId = buildDeviceId(imei, macAddr, androidId, cuid);
        if (shouldUpdate)
            saveInfo(appContext, localInfo, STORE_SETTING | STORE_PRIVATE_FILE | STORE_EXTERNAL_FILE);
        return deviceId;
    }

    /**
     * Bit flags combined into writeFlags and the flags argument of writeInfo; each bit selects one
     * storage location.
     */
    private static final int STORE_PRIVATE_FILE = 1;
    private static final int STORE_SETTING = 1 << 1;
    private static final int STORE_EXTERNAL_FILE = 1 << 2;

    /**
     * Must only run once, under loadInfo's lock, because it accumulates bits in the writeFlags
     * instance field.
     */
    private DeviceInfo initInfo() {
        // read IQID from private file
        DeviceInfo localInfo = null;
        File idFile = new File(appContext.getFilesDir(), ".config/ids.cfg");
        if (idFile.exists()) {
            String idStr = FileUtil.getFileContent(idFile);
            idStr = decryptFromBase64(idStr);
            localInfo = DeviceInfo.fromJson(idStr);
        }
        // read IQID from setting
        if (localInfo == null && (writeFlags |= STORE_PRIVATE_FILE) != 0) {
            String idStr = readSystemSetting(appContext.getPackageName() + ".device.idv3");
            idStr = decryptFromBase64(idStr);
            localInfo = DeviceInfo.fromJson(idStr);
        }
        // read IQID from public file
        if (localInfo == null && (writeFlags |= STORE_SETTING) != 0) {
            localInfo = readInfoFromStorage();
        }
        // When every store missed, a brand-new record is collected. Otherwise the record that was
        // found has its empty hardware fields and a non-positive timestamp filled from the system.
        if (localInfo == null && (writeFlags |= STORE_EXTERNAL_FILE) != 0) {
            localInfo = collectInfo();
        } else {
            localInfo = fillMissingFields(localInfo);
        }
        // Stamped after loading, so a record taken from the shared external list under another
        // package's name is saved again under this app's package.
        localInfo.pkgName = appContext.getPackageName();
        saveInfo(appContext, localInfo, writeFlags);

        return localInfo;
    }

    private void saveInfo(Context context, DeviceInfo info, int flags) {
        // On the main thread the write is queued on the executor and the caller returns at once;
        // on any other thread it happens synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new WriteInfoTask(this, context, info, flags));
        } else {
            writeInfo(context, info, flags);
        }
    }

    /** Writes the device info off the main thread. */
    private static final class WriteInfoTask implements Runnable {
        private final DeviceId owner;
        private final Context context;
        private final DeviceInfo info;
        private final int flags;

        WriteInfoTask(DeviceId owner, Context context, DeviceInfo info, int flags) {
            this.owner = owner;
            this.context = context;
            this.info = info;
            this.flags = flags;
        }

        @Override
        public void run() {
            owner.writeInfo(context, info, flags);
        }
    }

    /**
     * Nothing is written anywhere if encryption returns an empty result. The settings and external
     * writes are each skipped silently when the matching permission is not granted.
     */
    private void writeInfo(Context context, DeviceInfo info, int flags) {
        String infoStr = info.toJson();
        String encStrInfo = encryptToBase64(infoStr);
        if ((flags & STORE_PRIVATE_FILE) != 0) {
            // save info to private file
            File idFile = new File(context.getFilesDir(), ".config/ids.cfg");
            if (!TextUtils.isEmpty(encStrInfo)) {
                FileUtil.writeToFile(idFile, encStrInfo);
            }
        }

        // Settings.System accepts writes only with WRITE_SETTINGS; any exception from the put is
        // caught and only printed.
        if ((flags & STORE_SETTING) != 0) {
            boolean hasPermission = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission && !TextUtils.isEmpty(encStrInfo)) {
                try {
                    String name = context.getPackageName() + ".device.idv3";
                    ContentResolver localContentResolver = context.getContentResolver();
                    Settings.System.putString(localContentResolver, name, encStrInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if ((flags & STORE_EXTERNAL_FILE) != 0) {
            boolean hasPermission = ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                if (!TextUtils.isEmpty(encStrInfo)) {
                    saveInfoToExternal(info);
                }
            }
        }

        if (Log.isLoggable("DeviceId", Log.INFO)) {
            Log.i("DeviceId", "deviceInfo: " + info.toString());
        }
    }

    /**
     * Before Jelly Bean the write permission is checked instead of the read permission. The
     * non-removable storage reported by StorageUtil is tried first, and the primary external
     * directory is used only when that yields no record.
     */
    private DeviceInfo readInfoFromStorage() {
        DeviceInfo deviceInfo = null;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean hasPermission = ContextCompat.checkSelfPermission(appContext,
                permission) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            StorageItem storage = StorageUtil.getUnRemovableStorage(appContext);
            if (storage != null) {
                File file = new File(storage.mPath, "Download/.config/ids.cfg");
                if (file.exists()) {
                    deviceInfo = findInfoInFile(file);
                }
            }
        }

        if (deviceInfo == null) {
            String state = Environment.getExternalStorageState();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
            if (hasPermission && mounted) {
                File dir = Environment.getExternalStorageDirectory();
                if (dir != null && dir.isDirectory()) {
                    File file = new File(dir, "Download/.config/ids.cfg");
                    if (file.exists()) {
                        deviceInfo = findInfoInFile(file);
                    }
                }
            }
        }
        return deviceInfo;
    }

    /**
     * Prefers the entry for this package. Failing that it returns the first entry, which after
     * readInfoList's sort is the one with the oldest timestamp.
     */
    private DeviceInfo findInfoInFile(File file) {
        String pkgName = appContext.getPackageName();
        List<DeviceInfo> infos = readInfoList(file);
        if (infos != null && !infos.isEmpty()) {
            for (DeviceInfo info : infos) {
                if (TextUtils.equals(pkgName, info.pkgName)) {
                    return info;
                }
            }
            return infos.get(0);
        }
        return null;
    }

    /**
     * Writes to only one location: the non-removable storage when StorageUtil reports one,
     * otherwise the primary external directory if it is mounted and is a directory.
     */
    private void saveInfoToExternal(DeviceInfo info) {
        boolean hasPermission = ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            StorageItem storage = StorageUtil.getUnRemovableStorage(appContext);
            if (storage != null) {
                File file = new File(storage.mPath, "Download/.config/ids.cfg");
                mergeAndWriteInfo(file, info);
                return;
            }
        }

        String state = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
        if (hasPermission && mounted) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null && dir.isDirectory()) {
                File file = new File(dir, "Download/.config/ids.cfg");
                mergeAndWriteInfo(file, info);
            }
        }
    }

    /**
     * Keeps one entry per package in the shared file. Entries matching info's package are merged
     * in place, otherwise info is appended. The whole list is then re-encrypted and rewritten,
     * which preserves other packages' entries.
     */
    private void mergeAndWriteInfo(File file, DeviceInfo info) {
        List<DeviceInfo> infos = readInfoList(file);
        if (infos == null) {
            infos = new ArrayList<>();
        }

        boolean exists = false;
        for (DeviceInfo info2 : infos) {
            if (TextUtils.equals(info2.pkgName, info.pkgName)) {
                exists = true;
                info2.mergeFrom(info);
            }
        }

        if (!exists) {
            infos.add(info);
        }

        String encryptStr = null;
        JSONArray jsonArray = new JSONArray();
        for (DeviceInfo info2 : infos) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("pkgName", info2.pkgName);
                // Each array element nests the record as a JSON string under deviceInfo next to
                // its package name; readInfoList expects exactly this shape.
                jsonObj.put("deviceInfo", info2.toJson());
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String infoStr = jsonArray.toString();
        encryptStr = encryptToBase64(infoStr);
        if (!TextUtils.isEmpty(encryptStr)) {
            FileUtil.writeToFile(file, encryptStr);
        }
    }

    /**
     * Never returns null: an unreadable, undecryptable or malformed file yields an empty list.
     * Elements are dropped when the nested record fails to parse, is invalid, or names a different
     * package than the outer entry.
     */
    static private List<DeviceInfo> readInfoList(File file) {
        String str = decryptFromBase64(FileUtil.getFileContent(file));
        List<DeviceInfo> infos = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            if (Log.isLoggable("DeviceId", Log.INFO)) {
                Log.i("DeviceId", "data from sdcard: " + str);
            }
            try {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.optJSONObject(i);
                    String pkgName = jsonObj.optString("pkgName");
                    String deviceInfo = jsonObj.optString("deviceInfo");
                    DeviceInfo part = DeviceInfo.fromJson(deviceInfo);
                    if (part != null && TextUtils.equals(pkgName, part.pkgName) && part.isValid()) {
                        infos.add(part);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (infos.size() > 0)
                Collections.sort(infos);
        }
        return infos;
    }

    /**
     * Leaves the stored ids untouched; only empty hardware fields and a timestamp of zero or less
     * are filled in.
     */
    private DeviceInfo fillMissingFields(DeviceInfo info) {
        if (TextUtils.isEmpty(info.imei)) {
            info.imei = DeviceUtil.getIMEIFromSystem(appContext);
        }
        if (TextUtils.isEmpty(info.macAddr)) {
            info.macAddr = DeviceUtil.getMacAddrFromSystem(appContext);
        }
        if (TextUtils.isEmpty(info.androidId)) {
            info.androidId = DeviceUtil.getAndroidIdFromSystem(appContext);
        }
        if (TextUtils.isEmpty(info.serial)) {
            info.serial = DeviceUtil.getBuildSerial(appContext);
        }
        if (TextUtils.isEmpty(info.cuid)) {
            info.cuid = DeviceUtil.getBaiduCuid(appContext);
        }
        if (info.timestamp <= 0) {
            info.timestamp = System.currentTimeMillis();
        }
        return info;
    }

    private DeviceInfo collectInfo() {
        DeviceInfo info = new DeviceInfo();
        String imei = DeviceUtil.getIMEIFromSystem(appContext);
        String macAddr = DeviceUtil.getMacAddrFromSystem(appContext);
        String androidId = DeviceUtil.getAndroidIdFromSystem(appContext);
        String serial = DeviceUtil.getBuildSerial(appContext);
        String cuid = DeviceUtil.getBaiduCuid(appContext);
        info.imei = imei;
        info.macAddr = macAddr;
        info.androidId = androidId;
        info.serial = serial;
        info.cuid = cuid;

        // Both ids are derived from IMEI, MAC and Android ID only; the serial and cuid are stored
        // but take no part in them.
        String deviceId = buildIqid(imei, macAddr, androidId);
        info.deviceId = deviceId;
        String base64DeviceId = buildBaseIqid(imei, macAddr, androidId);
        info.baseDeviceId = base64DeviceId;

        info.timestamp = System.currentTimeMillis();
        return info;
    }

    /**
     * Empty parts become "0" before joining. For example, an empty IMEI and cuid with MAC "m" and
     * Android ID "a" give "0_m_a_0", which is then encrypted and Base64 encoded.
     */
    private static String buildDeviceId(String imei, String macAddr, String androidId, String cuid) {
        String[] parts = {imei, macAddr, androidId, cuid};
        for (int i = 0; i < parts.length; i++) {
            if (TextUtils.isEmpty(parts[i])) {
                parts[i] = "0";
            }
        }
        String strDevId = parts[0] + "_" + parts[1] + "_" + parts[2] + "_" + parts[3];
        String base64DevId = encryptToBase64(strDevId);
        return base64DevId;
    }

    /**
     * A part counts only when it is non-empty, not the literal "0", and at most 32 characters
     * long, so over-long readings are treated as absent.
     */
    private static boolean isValidPart(String value) {
        return !TextUtils.isEmpty(value) && !TextUtils.equals("0", value) && value.length() <= 32;
    }

    /**
     * The result is the MD5 of the joined parts, followed by the hex presence mask, "00", and one
     * checksum digit.
     */
    private static String buildIqid(String imei, String macAddr, String androidId) {
        String baseStr = "";
        String iqidTail = "";
        // Starts at 7, with all three bits set; each missing part clears its bit. For example, an
        // invalid IMEI with valid MAC and Android ID leaves 3, so the tail begins with the hex of
        // 3.
        int module8 = (1 << 0) | (1 << 1) | (1 << 2);
        // 先按imei_mac_android_id顺序拼接
        // 缺失的部分清除对应的位：imei为bit2，mac为bit1，androidId为bit0
        if (!isValidPart(imei)) {
            // A missing IMEI becomes empty here, unlike the other two parts, which become "0";
            // buildBaseIqid substitutes "0" for all three.
            imei = "";
            module8 &= ~(1 << 2);
        }
        if (!isValidPart(macAddr)) {
            macAddr = "0";
            module8 &= ~(1 << 1);
        }
        if (!isValidPart(androidId)) {
            androidId = "0";
            module8 &= ~(1 << 0);
        }

        String iqid = imei + "_" + macAddr + "_" + androidId;
        baseStr = MD5Util.toMd5(iqid);
        // checksumHex already returns a String, so valueOf passes it through unchanged.
        String charSum = String.valueOf(checksumHex(baseStr));
        iqidTail = MD5Util.toHexString(module8 % 8) + "00" + charSum;
        return baseStr + iqidTail;
    }

    /**
     * Unlike buildIqid, no hash is applied: the joined parts are encrypted and Base64 encoded, so
     * this value can be turned back into its parts with the cipher key.
     */
    private static String buildBaseIqid(String imei, String macAddr, String androidId) {
        if (!isValidPart(imei)) {
            imei = "0";
        }
        if (!isValidPart(macAddr)) {
            macAddr = "0";
        }
        if (!isValidPart(androidId)) {
            androidId = "0";
        }
        String baseIqid = imei + "_" + macAddr + "_" + androidId;
        baseIqid = encryptToBase64(baseIqid);

        return baseIqid;
    }

    /**
     * Weights 2, 7, 1 repeat over the characters. For "ab": 97×2 + 98×7 = 880, and 880 % 16 = 0,
     * so check = 15. The result always lies between 0 and 15, i.e. one hex digit.
     */
    private static String checksumHex(String str) {
        int[] weights = {2, 7, 1};
        int weightIndex = 0;
        long value = 0L;
        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i);
            int weight = weights[weightIndex++];
            if (weightIndex >= weights.length) {
                weightIndex = 0;
            }
            value += ch * weight;
        }
        int check = (int) (15L - value % 16);
        return MD5Util.toHexString(check);
    }

    /**
     * Any exception from the settings provider is treated as the entry being absent.
     */
    private String readSystemSetting(String name) {
        String str;
        try {
            str = Settings.System.getString(appContext.getContentResolver(), name);
        } catch (Exception e) {
            str = null;
        }
        return str;
    }

    /**
     * Returns null for empty input. If encryption throws, it returns the plaintext unchanged, so
     * callers may persist unencrypted text.
     */
    private static String encryptToBase64(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }
        try {
            byte[] bArr = AESUtil.encrypt(cipherKey, cipherKey, plainText.getBytes());
            // URL-safe, unwrapped and unpadded; decryptFromBase64 must decode with exactly the
            // same flags.
            bArr = Base64.encode(bArr, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(bArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * Returns null for empty input or any decode or decrypt failure, which callers treat as no
     * stored record.
     */
    private static String decryptFromBase64(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                byte[] bArr = AESUtil.decrypt(cipherKey, cipherKey, Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                return new String(bArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
