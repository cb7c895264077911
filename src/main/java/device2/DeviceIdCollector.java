/*
 * Builds, caches and persists a device identifier, picking one of two paths by
 * PrivacyApi2.isLicensedByProvider(). When that check is false, a random-seeded qyid is created
 * once and kept in IqidStore and a static field. When it is true, getDeviceInfo lazily runs
 * collectDeviceInfo a single time per process, reading the encoded .config/ids.cfg or generating a
 * new DeviceInfo, then persisting it, scheduling a network fetch and starting OAID lookup.
 * Process-wide state lives in static fields (cachedInfo, instance, cachedQyid, refreshState,
 * cachedFlag), so the first caller's Context fixes the collector used by later calls.
 */
package device2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.IqidCollector;
import app.device6.AppInfo;
import app.device6.DeviceHelper;
import app.device6.FileUtils2;
import app.device6.ThreadPools;
import org.velreren.video.DeviceId;
import app.landeria.IqidStore;
import advertisingid.AdvertisingIdProvider;
import error.report.ErrorReporter;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.net.IqidFetcher;
import pay.base64.Base64AesCodec;
import pay.base64.HashUtil;
import privacy.PrivacyApi2;
import logging.Logger2;

public class DeviceIdCollector {
    private static final String TAG = "QyContext_IQSDK_DeviceId";

    /**
     * Assigned only inside getDeviceInfo's lock, at the same moment cachedInfo is first filled;
     * getDeviceIdWithRefresh relies on it being set by that call.
     */
    private static DeviceIdCollector instance;

    private final Context appContext;
    private final ExecutorService executor;
    /**
     * ANDROID_ID values that buildQyid treats as unusable even though they pass isInvalidValue.
     */
    private static final List<String> placeholderIds = new ArrayList<String>();
    /**
     * Null until the first isFlagEnabled call, then holds the FileUtils2.isMainProcess result for
     * the life of the process.
     */
    private static Boolean cachedFlag = null;

    private static boolean oaidEnabled = true;
    private static boolean initialized = false;
    private static boolean netEnabled = true;
    /**
     * In-memory copy of the qyid saved through IqidStore.setFakeQyid; an empty value makes the
     * next lookup fall back to storage.
     */
    private static String cachedQyid;

    static {
        placeholderIds.add("0");
        placeholderIds.add("00000000");
        placeholderIds.add("0000000000000000");
    }

    /**
     * Prefers the application context so the long-lived static instance does not hold the caller's
     * Context; falls back to the given one when it is null.
     */
    private DeviceIdCollector(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext != null ? applicationContext : context;
        this.executor  = ThreadPools.getExecutor();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 异步获取 OAID 与广告 ID。
     */
    private void collectOaidAsync(final Context context) {
        ThreadPools.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                OaidUtil.getOaid(context);
                AdvertisingIdProvider.getAdvertisingId(context);
            }
        });
    }

    /**
     * 在主线程延迟 3 秒后上报 qyid_opt。
     */
    private static void reportInvalidQyid(final String qyid_opt) {
        // Posting through a main-looper Handler lets buildQyid call this from any thread; the
        // fallback id is sent under the key qyid_opt.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("qyid_opt", qyid_opt);
                ErrorReporter.report(
                        new Exception("INVALID_QYID_OPT"),
                        "INVALID_QYID_OPT",
                        params
                );
            }
        }, 3000);
    }

    /**
     * 判断当前是否为主进程，结果会被缓存。
     */
    private boolean isFlagEnabled() {
        // The check runs once; later calls reuse the cached Boolean even for a different instance.
        if (cachedFlag == null) {
            cachedFlag = FileUtils2.isMainProcess(appContext);
        }
        if (cachedFlag) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean shouldResetQyid(Context context) {
        // Only logs a stack trace for diagnosis and returns false on every call, so shouldRefresh
        // depends solely on IqidStore.isNeedRefreshQyid.
        Logger2.warn(TAG, "sEvtListener is Null. stack:", Log.getStackTraceString(new Exception()));
        if (Logger2.isEnabled()) {
            Logger2.debug(TAG, "shouldResetQyid_stack:", Log.getStackTraceString(new Exception()));
        }
        return false;
    }

    /**
     * 序列化设备信息并编码后写入本地 ids.cfg 文件。
     */
    private void saveDeviceInfo(Context context, DeviceInfo deviceInfo) {
        if (context != null && deviceInfo != null) {
            String jsonData = deviceInfo.toJson();
            String b64 = Base64AesCodec.encryptBase64(jsonData);
            File file = new File(context.getFilesDir(), ".config/ids.cfg");
            // An empty encoding result skips the write, leaving any earlier file in place.
            if (!TextUtils.isEmpty(b64)) {
                FileUtils2.writeFileText(context, file, b64);
            }
        }
    }

    private void saveDeviceInfoAsync(final Context context, final DeviceInfo _deviceInfo) {
        // File I/O is moved off the main thread only when called from it; from any other thread
        // the write happens inline before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    DeviceIdCollector.this.saveDeviceInfo(context, _deviceInfo);
                }
            });
        } else {
            saveDeviceInfo(context, _deviceInfo);
        }
    }

    /**
     * deviceId收集主流程：
     * 1. 判断是否需要刷新缓存
     * 2. 读取或生成设备信息
     * 3. 持久化设备信息并触发异步任务
     */
    private DeviceInfo collectDeviceInfo() {
        // A refresh skips the stored file entirely, so a brand-new DeviceInfo, and thus a new
        // deviceId, is generated.
        boolean refresh = shouldRefresh(appContext);
        if (refresh) {
            IqidCollector.initAnalytics(appContext);
        }

        if (Logger2.isEnabled())
            Logger2.debug(TAG, "collectDeviceInfo_isRefresh:", refresh);

        DeviceInfo deviceInfo = null;
        File file = new File(appContext.getFilesDir(), ".config/ids.cfg");
        if (!refresh && file.exists()) {
            String cfg = FileUtils2.readFileText(appContext, file);
            // fromJson returns null for unreadable data or when pkgName, deviceId or deviceId_base
            // is empty, which sends control into generation below.
            deviceInfo = DeviceInfo.fromJson(Base64AesCodec.decryptBase64(cfg));
            if (Logger2.isEnabled())
                Logger2.debug(TAG, "collectDeviceInfo_1pri:", cfg);
        }
        if (deviceInfo == null) {
            deviceInfo = generateDeviceInfo();

            if (Logger2.isEnabled())
                Logger2.debug(TAG, "collectDeviceInfo_4gen:", deviceInfo);
        } else {
            // Restored records keep their stored deviceId; only empty raw fields are refilled, and
            // cloudId is always re-read from IqidStore.
            deviceInfo = fillMissingInfo(deviceInfo);
            deviceInfo.cloudId = IqidStore.getCloudIqid(appContext);
        }

        // Overwritten on every run so the persisted record always names the current package.
        deviceInfo.pkgName = appContext.getPackageName();

        saveDeviceInfoAsync(appContext, deviceInfo);

        if (isFlagEnabled()) {
            // Two minutes (2 × 60 × 1000 = 120000 ms) after collection, initNetwork runs, but only
            // when the cached process check passed.
            scheduleRefresh(2 * 60 * 1000);
        }

        if (oaidEnabled) collectOaidAsync(appContext);

        return deviceInfo;
    }

    public static void resetQyid(Context context) {
        // Clearing both the memory copy and the stored value makes the next getOrCreateQyid create
        // a new id.
        cachedQyid = "";
        IqidStore.setFakeQyid(context, "");
    }

    public static void initNetwork(Context context) {
        IqidFetcher.getInstance().fetchIqid(context, netEnabled);
        IqidFetcher.getInstance().fetchOaidCert(context);
    }

    private void scheduleRefresh(long delay) {
        // Each Timer owns its own background thread; cancelling it in finally after the single run
        // lets that thread end even if initNetwork throws.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    initNetwork(appContext);
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * 对缺失字段进行补全，确保imei/mac/android_id/cuid完整。
     */
    private DeviceInfo fillMissingInfo(DeviceInfo deviceInfo) {
        // The device serial is what fills the imei field, here and in mergeDeviceInfo.
        if (TextUtils.isEmpty(deviceInfo.imei)) {
            deviceInfo.imei = DeviceHelper.getDeviceSerial(appContext);
        }
        if (TextUtils.isEmpty(deviceInfo.mac_addr)) {
            deviceInfo.mac_addr = DeviceHelper.getMacAddress(appContext);
        }
        if (TextUtils.isEmpty(deviceInfo.androidId)) {
            deviceInfo.androidId = DeviceHelper.getDeviceKey(appContext);
        }
        if (TextUtils.isEmpty(deviceInfo.cuid)) {
            deviceInfo.cuid = DeviceHelper.getAccountKey(appContext);
        }

        // A missing or zero timestamp from storage is replaced with the current time.
        if (deviceInfo.timestamp <= 0L) {
            deviceInfo.timestamp = System.currentTimeMillis();
        }

        return deviceInfo;
    }

    private DeviceInfo generateDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();

        // IMEI and MAC are always blank here, so buildQyid computes type 1 when ANDROID_ID is
        // usable and otherwise takes its fallback branch.
        deviceInfo.imei = "";
        deviceInfo.mac_addr = "";

        String androidId = DeviceHelper.getDeviceKey(appContext);
        deviceInfo.androidId = androidId;

        String cuid = DeviceHelper.getAccountKey(appContext);
        deviceInfo.serial = "";
        deviceInfo.cuid = cuid;


        deviceInfo.deviceId = buildQyid(appContext, "", "", androidId);
        deviceInfo.deviceId_base = buildSimpleQyid("", "", androidId);
        deviceInfo.cloudId = IqidStore.getCloudIqid(appContext);
        deviceInfo.timestamp = System.currentTimeMillis();

        return deviceInfo;
    }

    private static String computeChecksum(String input) {
        // Weights cycle 2, 7, 1 across characters; for "ab" the sum is 97×2 + 98×7 = 880, 880 % 16
        // = 0, so toDigit receives 15 - 0 = 15.
        int[] weights = new int[] {2, 7, 1};
        long sum = 0L;
        int idx = 0;
        for (int i=0; i<input.length(); i++) {
            char ch = input.charAt(i);
            int weight = weights[idx];
            idx = idx + 1 >= 3 ? 0 : idx+1;
            sum += weight * (int) ch;
        }

        // Because sum is non-negative, the argument to toDigit stays in 0..15.
        return HashUtil.toDigit((int) (15 - (sum % (long) 16)));
    }

    private static boolean isInvalidValue(String s) {
        // Empty, the literal "0", or longer than 32 characters all count as unusable.
        return TextUtils.isEmpty(s)
               || TextUtils.equals(s,"0")
               || s.length() > 32;
    }

    /**
     * 生成唯一的 deviceId：
     * 1. 根据 IMEI/MAC/ANDROID_ID 组合生成
     * 2. 若字段均无效（或 ANDROID_ID 为占位值）则生成兜底 ID
     * 3. 追加类型位与校验位
     */
    private static String buildQyid(Context context, String imei, String mac_addr, String androidId) {
        int type;
        // Type starts as 7 (all three bits) with a usable IMEI, or 3 without; e.g. empty IMEI,
        // empty MAC, usable ANDROID_ID gives 3 & ~2 = 1.
        if (isInvalidValue(imei)) {
            type = 3;
            imei = "0";
        } else {
            type = 7;
        }

        if (isInvalidValue(mac_addr)) {
            type &= ~2;
            mac_addr = "0";
        }

        if (isInvalidValue(androidId)) {
            type &= ~1;
            androidId = "0";
        }

        // Invalid fields were rewritten to "0", which isInvalidValue still rejects, so this holds
        // whenever IMEI and MAC were unusable and ANDROID_ID was unusable or matches a
        // placeholderIds entry.
        if (isInvalidValue(imei) && isInvalidValue(mac_addr)
                && (isInvalidValue(androidId) || placeholderIds.contains(androidId))) {
            String model = DeviceHelper.getModelName();
            String packageName = context.getPackageName();
            String versionName = AppInfo.getVersionName(context);
            String versionCode = AppInfo.getVersionCode(context);

            // Seeding with the current time makes every fallback id different, so it cannot be
            // reproduced on a later run.
            String v4_source = System.currentTimeMillis() + "&" + packageName + "&" + versionName + "&" + versionCode + "&" + model;
            String v4_base = HashUtil.digest(v4_source);
            String v4_suffix = "020" + computeChecksum(v4_base);
            String v4_qyid = v4_base + v4_suffix;
            reportInvalidQyid(v4_qyid);
            return v4_qyid;
        }

        String source = imei + "_" + mac_addr + "_" + androidId;
        String base = HashUtil.digest(source);
        String checksum = computeChecksum(base);
        // type % 8 keeps the type in a single digit; the suffix is that digit, then "10", then the
        // checksum of the digest.
        String typeCode = HashUtil.toDigit(type % 8) + "10" + checksum;
        return base + typeCode;
    }

    private static String buildSimpleQyid(String imei, String mac_addr, String androidId) {
        // Uses the same validity test as buildQyid, so values over 32 characters also become "0".
        if (isInvalidValue(imei)) {
            imei = "0";
        }
        if (isInvalidValue(mac_addr)) {
            mac_addr = "0";
        }
        if (isInvalidValue(androidId)) {
            androidId = "0";
        }
        String v4_source =  imei + '_' + mac_addr + '_' + androidId;
        return Base64AesCodec.encryptBase64(v4_source);
    }

    private static String buildQyidFromParts(String imei, String mac_addr, String androidId, String cuid) {
        String[] args = new String[]{imei, mac_addr, androidId, cuid};
        for(int i = 0; i < args.length; ++i) {
            String arg = args[i];
            // Unlike buildSimpleQyid, only empty parts become "0"; an over-long value passes
            // through unchanged.
            if(TextUtils.isEmpty(arg)) {
                args[i] = "0";
            }
        }

        String v4_source = args[0] + '_' + args[1] + '_' + args[2] + '_' + args[3];
        return Base64AesCodec.encryptBase64(v4_source);
    }

    /**
     * 旧的 qyid 生成方式。
     */
    @Deprecated
    public static String generateLegacyQyid(Context context) {
        // Mixing in the current time means repeated calls give different ids.
        String source = DeviceHelper.getDeviceKey(context) + System.currentTimeMillis();
        String base = HashUtil.digest(source);
        String digest = computeChecksum(base);
        String suffix = "1zr" + digest;
        return base + suffix;
    }

    public static boolean shouldRefresh(Context context) {
        // A null context returns false without touching refreshState.
        if (context == null) return false;

        // -1 未计算，0 不刷新，1 刷新
        if (refreshState == 0) {
            return false;
        }
        if (refreshState == 1) {
            return true;
        }

        boolean needRefresh = IqidStore.isNeedRefreshQyid(context) || shouldResetQyid(context);
        // The decision is cached for the process; later calls return it without consulting
        // IqidStore again.
        refreshState = needRefresh ? 1 : 0;
        return needRefresh;
    }

    public static String getDeviceId(Context context) {
        // Same result as getDeviceIdCompat: without licensing a local qyid, otherwise the
        // collected deviceId.
        return !PrivacyApi2.isLicensedByProvider()
                ? getOrCreateQyid(context)
                : getDeviceInfo(context).deviceId;
    }

    /**
     * Synchronized so concurrent first calls cannot each generate and store a different qyid.
     */
    public static synchronized String getOrCreateQyid(Context context) {
        if (PrivacyApi2.isLicensedByProvider()) {
            // Licensed callers get an empty string here; their id comes from getDeviceInfo
            // instead.
            return "";
        } else if (!TextUtils.isEmpty(cachedQyid)) {
            return cachedQyid;
        } else {
            String savedQyid = IqidStore.getFakeQyid(context);
            if (!TextUtils.isEmpty(savedQyid)) {
                cachedQyid = savedQyid;
                return savedQyid;
            } else {
                String model = DeviceHelper.getModelName();
                String packageName = context.getPackageName();
                // Time, package and model form the seed; the "0xf" marker plus checksum follow the
                // digest.
                String source = System.currentTimeMillis() + "_" + packageName + "_" + model;
                String base = HashUtil.digest(source);
                String typeCode = "0xf" + computeChecksum(base);
                cachedQyid = base + typeCode;
                IqidStore.setFakeQyid(context, cachedQyid);
                return cachedQyid;
            }
        }
    }

    /**
     * Lookup only: never generates, and returns "" when neither memory nor storage holds a qyid.
     */
    public static String getCachedQyid(Context context) {
        if (!TextUtils.isEmpty(cachedQyid)) {
            return cachedQyid;
        } else {
            String savedQyid = IqidStore.getFakeQyid(context);
            if (!TextUtils.isEmpty(savedQyid)) {
                cachedQyid = savedQyid;
                return savedQyid;
            } else {
                return "";
            }
        }
    }

    public static String getCloudId(Context context) {
        // Cloud ids are only exposed on the licensed path; the unlicensed path returns "".
        if (!PrivacyApi2.isLicensedByProvider()) {
            return "";
        }
        DeviceInfo deviceInfo = getDeviceInfo(context);
        // A blank cloudId is re-read from storage and written back into the shared cached object.
        if (TextUtils.isEmpty(deviceInfo.cloudId)) {
            deviceInfo.cloudId = IqidStore.getCloudIqid(context);
        }
        return deviceInfo.cloudId;
    }

    /**
     * 获取 deviceId：已授权时返回完整 ID，否则返回本地生成的 qyid。
     */
    public static String getDeviceIdCompat(Context context) {
        return !PrivacyApi2.isLicensedByProvider()
                ? getOrCreateQyid(context)
                : getDeviceInfo(context).deviceId;
    }

    public static String getOaid(Context context) {
        return OaidUtil.getOaid(context);
    }

    private static volatile DeviceInfo cachedInfo;

    private static DeviceInfo getDeviceInfo(Context context) {
        // Double-checked locking on a volatile field means collectDeviceInfo runs at most once per
        // process; the Context of the first caller is the one kept.
        if (cachedInfo == null) {
            synchronized (DeviceIdCollector.class) {
                if (cachedInfo == null) {
                    instance = new DeviceIdCollector(context);
                    cachedInfo = instance.collectDeviceInfo();
                }
            }
        }
        return cachedInfo;
    }

    public static String getAdvertisingId(Context context) {
        return !PrivacyApi2.isLicensedByProvider()
                ? getOrCreateQyid(context)
                : DeviceId.getDeviceId(context);
    }

    public static String getDeviceIdWithRefresh(Context context) {
        if (!PrivacyApi2.isLicensedByProvider()) {
            String qyid = getOrCreateQyid(context);
            return qyid;
        }
        DeviceInfo deviceInfo = getDeviceInfo(context);
        // Returns a freshly composed id from current raw values; the deviceId stored in the cached
        // record is left as it was.
        return instance.mergeDeviceInfo(deviceInfo);
    }

    /**
     * 将最新拿到的系统信息与已缓存的 deviceInfo 合并，只在字段发生变化时触发持久化。
     */
    private String mergeDeviceInfo(DeviceInfo deviceInfo) {
        String merged_imei;
        boolean changed = false;

        String imei = DeviceHelper.getDeviceSerial(appContext);
        // For each raw field: a fresh non-empty value that differs replaces the stored one and
        // marks a change; an empty fresh value falls back to the stored value or "".
        if (TextUtils.isEmpty(imei)) {
            if (!TextUtils.isEmpty(deviceInfo.imei)) {
                merged_imei = deviceInfo.imei;
            } else {
                merged_imei = "";
            }
        } else if (!TextUtils.equals(imei, deviceInfo.imei)) {
            deviceInfo.imei = imei;
            merged_imei = imei;
            changed = true;
        } else {
            merged_imei = imei;
        }

        String mac_addr = DeviceHelper.getMacAddress(appContext);
        String merged_mac;
        if (TextUtils.isEmpty(mac_addr)) {
            if (!TextUtils.isEmpty(deviceInfo.mac_addr)) {
                merged_mac = deviceInfo.mac_addr;
            } else {
                merged_mac = "";
            }
        } else if (!TextUtils.equals(mac_addr, deviceInfo.mac_addr)) {
            deviceInfo.mac_addr = mac_addr;
            merged_mac = mac_addr;
            changed = true;
        } else {
            merged_mac = mac_addr;
        }

        String androidId = DeviceHelper.getDeviceKey(appContext);
        String merged_android_id;
        if (TextUtils.isEmpty(androidId)) {
            if (!TextUtils.isEmpty(deviceInfo.androidId)) {
                merged_android_id = deviceInfo.androidId;
            } else {
                merged_android_id = "";
            }
        } else if (!TextUtils.equals(androidId, deviceInfo.androidId)) {
            deviceInfo.androidId = androidId;
            merged_android_id = androidId;
            changed = true;
        } else {
            merged_android_id = androidId;
        }

        String cuid = DeviceHelper.getAccountKey(appContext);
        String merged_cuid;
        if (TextUtils.isEmpty(cuid)) {
            if (!TextUtils.isEmpty(deviceInfo.cuid)) {
                merged_cuid = deviceInfo.cuid;
            } else {
                merged_cuid = "";
            }
        } else if (!TextUtils.equals(cuid, deviceInfo.cuid)) {
            deviceInfo.cuid = cuid;
            merged_cuid = cuid;
            changed = true;
        } else {
            merged_cuid = cuid;
        }

        // Built fresh on every call; e.g. all four parts empty yields the encoding of "0_0_0_0".
        String newId = buildQyidFromParts(merged_imei, merged_mac, merged_android_id, merged_cuid);

        if (changed) {
            // Storage is written only when a field actually changed, so repeated calls with stable
            // values do no I/O.
            saveDeviceInfoAsync(appContext, deviceInfo);
        }

        return newId;
    }

    public static String getVersion() {
        return "4.1.3";
    }

    /**
     * -1 means not yet decided, 0 no refresh, 1 refresh; set once by shouldRefresh.
     */
    private static int refreshState = -1;

    /**
     * 设备信息持久化模型。
     */
    private static class DeviceInfo implements Comparable<DeviceInfo> {
        private String deviceId;
        private String deviceId_base;
        private String cloudId;
        private String imei;
        private String mac_addr;
        private String androidId;
        private String serial;
        private String cuid;
        /**
         * Records written by this class carry 3; fromJson reads 0 when the key is absent.
         */
        private int ver = 3;
        private String pkgName;
        private long timestamp;

        /**
         * 序列化为 JSON 字符串，用于 `ids.cfg`。
         */
        public String toJson() {
            // Fields are written under the same keys fromJson reads, keeping the ids.cfg round
            // trip symmetric.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("deviceId_base", deviceId_base);
                jsonObject.put("cloudId", cloudId);
                jsonObject.put("imei", imei);
                jsonObject.put("mac_addr", mac_addr);
                jsonObject.put("androidId", androidId);
                jsonObject.put("serial", serial);
                jsonObject.put("cuid", cuid);
                jsonObject.put("ver", ver);
                jsonObject.put("pkgName", pkgName);
                jsonObject.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 简单的字符串输出，用于日志。
         */
        @Override
        public String toString() {
            return "[" +
                    "imei: " + imei + ", " +
                    "mac_addr: " + mac_addr + ", " +
                    "androidId: " + androidId + ", " +
                    "serial: " + serial + ", " +
                    "cuid: " + cuid + ", " +
                    "deviceId: " + deviceId + ", " +
                    "base64 deviceId: " + deviceId_base + ", " +
                    "cloudId: " + cloudId + ", " +
                    "version: " + ver + ", " +
                    "pkgName: " + pkgName + ", " +
                    "timestamp: " + timestamp +
                    "]";
        }

        /**
         * 按时间戳比较。
         */
        @Override
        public int compareTo(DeviceInfo deviceInfo) {
            // Orders by timestamp.
            return Long.compare(this.timestamp, deviceInfo.timestamp);
        }

        /**
         * 从 JSON 字符串构造设备信息对象。
         */
        static DeviceInfo fromJson(String json) {
            // Empty input, JSON that fails to parse, or any of pkgName, deviceId or deviceId_base
            // missing all yield null, which callers treat as regenerate.
            if (TextUtils.isEmpty(json)) return null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String deviceId = jsonObject.optString("deviceId");
                String deviceId_base = jsonObject.optString("deviceId_base");
                String cloudId = jsonObject.optString("cloudId");
                String imei = jsonObject.optString("imei");
                String macAddr = jsonObject.optString("mac_addr");
                String androidId = jsonObject.optString("androidId");
                String serial = jsonObject.optString("serial");
                String cuid = jsonObject.optString("cuid");
                // optInt and optLong fall back to 0, so a missing timestamp is later repaired by
                // fillMissingInfo.
                int ver = jsonObject.optInt("ver");
                String pkgName = jsonObject.optString("pkgName");
                long timestamp = jsonObject.optLong("timestamp");

                if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId_base)) {
                    return null;
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.deviceId = deviceId;
                deviceInfo.deviceId_base = deviceId_base;
                deviceInfo.cloudId = cloudId;
                deviceInfo.imei = imei;
                deviceInfo.mac_addr = macAddr;
                deviceInfo.androidId = androidId;
                deviceInfo.serial = serial;
                deviceInfo.cuid = cuid;
                deviceInfo.ver = ver;
                deviceInfo.pkgName = pkgName;
                deviceInfo.timestamp = timestamp;
                return deviceInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
