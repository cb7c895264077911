/*
 * Resolves the device's advertising identifier (the oaid field of OaidInfo) through a shared
 * OaidClient, checking the in-memory OaidInfo first, then the copy OaidClient keeps locally, and
 * only then a live SDK query. Callers on the main thread never block: they get whatever is cached
 * and a fetch is queued on ThreadPools. Other threads run the query synchronously. A class-wide
 * fetching flag lets only one live fetch run until reFetchOaid clears it. checkSwitcher can switch
 * the whole path off for some OS versions and brands, and buildRequestParams packs the result with
 * device and app fields into a request map.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cert.CertInfo;
import app.device6.AppInfo;
import app.device6.DeviceHelper;
import app.device6.ThreadPools;
import logging.DebugLog;
import privacy.PrivacyApi2;
import app.landeria.AppParams;
import app.landeria.IqidStore;
import passport.util.ExceptionLogger;

public class OaidUtil {
    /**
     * Set to true by the first caller of fetchOaidGuarded and cleared only in reFetchOaid, so
     * after one live fetch later calls reuse the cache; getOaid also reads it to avoid queuing
     * redundant work.
     */
    private static volatile boolean fetching;
    private static boolean switchFlag;
    private static volatile OaidClient oaidClient;
    /**
     * In-memory cache, replaced only while holding the class lock; readers copy it to a local
     * first so the null check and the read see the same object.
     */
    private static volatile OaidInfo oaidInfo;

    /**
     * Stays -1 until setSdkStatus is called.
     */
    private static int sdkStatus = -1;

    private static volatile boolean libLoaded;

    /**
     * Only ever set to true (by checkSwitcher), so once disabled it stays disabled for the
     * process.
     */
    public static boolean disableOaidSdk;//彻底禁用

    /**
     * 从内存缓存、SP中本地缓存取，不一定是最新的数据
     */
    public static String fetchOaid(Context context, String from) {
        checkSwitcher();
        final OaidInfo cached = oaidInfo;
        if (cached != null && !TextUtils.isEmpty(cached.oaid)) {
            return cached.oaid;
        }
        // Memory cache was empty, so fall back to the value OaidClient kept locally and promote it
        // into memory.
        final OaidInfo local = OaidClient.loadCachedOaidInfo(context);
        if (local != null && !TextUtils.isEmpty(local.oaid)) {
            synchronized (OaidUtil.class) {
                oaidInfo = local;
            }
            // The stored value is returned at once, but for this caller tag a live refresh is also
            // started so later reads get a current value.
            if ("OaidUtil_Not_Early_Fetch".equals(from)) {
                fetchOaidInner(context, from);
            }
            return local.oaid;
        }

        // No usable local value: either no record exists, the device check applies, or the stored
        // record's SDK signature differs.
        if (canFetch(context, local)) {
            return fetchOaidInner(context, from);
        }
        return "";
    }

    private static String fetchOaidInner(Context context, String from) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("QyContext_IQSDK_DeviceId", "fetchOaidInner#from:", from);
        }
        // On the main thread the blocking fetch is handed to the executor and "" is returned now;
        // elsewhere the caller waits for fetchOaidSync.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPools.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    fetchOaidGuarded(context);
                }
            });
            return "";
        } else {
            return fetchOaidGuarded(context);
        }
    }

    public static String getOaid(final Context context) {
        // The privacy licence check comes before everything else, so without it neither caches nor
        // the SDK are touched.
        if (!PrivacyApi2.isLicensedByProvider()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("QyContext_IQSDK_DeviceId", "getOaid NOT licensed");
            }
            return "";
        }
        checkSwitcher();
        if (disableOaidSdk) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("QyContext_IQSDK_DeviceId", "getOaid forbid");
            }
            return "";
        }
        // Main thread never blocks: it returns the cached value (or "") and, when empty and no
        // fetch is running, queues fetchOaid in the background.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final OaidInfo local = oaidInfo;
            if (local == null || TextUtils.isEmpty(local.oaid)) {
                if (!fetching) {
                    ThreadPools.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            fetchOaid(context, "OaidUtil_Not_Early_Fetch");
                        }
                    });
                }
            }
            return local == null || TextUtils.isEmpty(local.oaid) ? "" : local.oaid;
        }
        return fetchOaid(context, "OaidUtil_Not_Early_Fetch");
    }

    /**
     * Returns false whenever the SDK is disabled; with a local record present it fetches again
     * only on flagged devices or when isSdkSignChanged reports true.
     */
    private static boolean canFetch(Context context, OaidInfo local) {
        if (disableOaidSdk) {
            return false;
        }

        if (local == null) {
            return true;
        }
        if (DeviceHelper.isHuaweiEmui()) {
            return true;
        }
        return local.isSdkSignChanged(context);
    }

    private static OaidClient getClient(Context context, boolean start) {
        OaidClient client = getOrCreateClient(context);
        if (start) {
            client.start();
        }
        return client;
    }

    /**
     * Synchronized so concurrent callers share one OaidClient created on first use.
     */
    private static synchronized OaidClient getOrCreateClient(Context context) {
        if (oaidClient == null) {
            oaidClient = new OaidClient(context);
        }
        return oaidClient;
    }

    /**
     * 强制同步获取(主线程不要调，会卡住）
     */
    private static String fetchOaidSync(Context context) {
        OaidInfo oaidInfo2;
        OaidClient client = getClient(context, true);
        // If the SDK did not load, "" is returned and the memory cache is left unchanged.
        if (client.isSdkLoaded()) {
            oaidInfo2 = client.getOaidInfo();
            synchronized (OaidUtil.class) {
                // Merges the fresh info into the existing cached object (or a new one) under the
                // lock, then publishes it.
                OaidInfo tmp = oaidInfo == null ? new OaidInfo() : oaidInfo;
                tmp.merge(oaidInfo2);
                oaidInfo = tmp;
                return tmp.oaid;
            }
        }
        return "";
    }

    public static int getSdkStatus() {
        return sdkStatus;
    }

    /**
     * Only the first caller performs the synchronous fetch; any later caller, even after that
     * fetch has finished, gets the cached oaid or "" until reFetchOaid resets the flag.
     */
    private static String fetchOaidGuarded(Context context) {
        synchronized (OaidUtil.class) {
            if (fetching) {
                return oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid) ? oaidInfo.oaid : "";
            }
            fetching = true;
        }
        return fetchOaidSync(context);
    }

    public static void loadLibrary() {
        try {
            checkSwitcher();
            if (disableOaidSdk) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("QyContext_IQSDK_DeviceId", "loadLibrary forbid");
                }
                return;
            }
            // libLoaded is set only after loadLibrary succeeds, so a thrown link error is logged
            // below and the next call tries again.
            if (!libLoaded) {
                long t = System.currentTimeMillis();
                System.loadLibrary("msaoaidsec");
                long cost = System.currentTimeMillis() - t;
                libLoaded = true;
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("QyContext_IQSDK_DeviceId", "loadLibrary, cost_time=", cost
                            , " thread:", Thread.currentThread(), " stack:", Log.getStackTraceString(new Exception("oaid.loadLibrary")));
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Does nothing if no client has been created yet; otherwise clears the guard, resets and
     * restarts the client, and sets the stored single-upload time to -1.
     */
    public static void reFetchOaid(Context context) {
        OaidClient client = null;
        synchronized (OaidUtil.class) {
            client = oaidClient;
            fetching = false;
        }
        if (client != null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("QyContext_IQSDK_DeviceId", "reFetchOaidNow " + Thread.currentThread());
            }
            client.reset();
            IqidStore.setOaidSingleUploadTime(context, -1L);
            client.start();
        }
    }

    protected static void setSdkStatus(int status) {
        sdkStatus = status;
    }

    public static void setSwitchFlag(boolean flag) {
        switchFlag = flag;
    }

    /**
     * Compared against Build.BRAND upper-cased, so "sta" matches "STA".
     */
    private static final List<String> blockedBrands = new ArrayList<>();
    static {
        blockedBrands.add("TABLEPC");
        blockedBrands.add("STA");
        blockedBrands.add("OCULUS");
    }

    /**
     * The oaid entry may be "" when called on the main thread before a fetch has completed, or
     * when unlicensed or disabled.
     */
    public static Map<String, String> buildRequestParams(Context context, String how) {
        Map<String, String> params = new HashMap<>(13);
        String uid = AppParams.generateQyid(context);
        params.put("u", uid);
        String p1 = "2_22_222";
        params.put("p1", p1);
        params.put("stime", System.currentTimeMillis() + "");
        params.put("model", Uri.encode(DeviceHelper.getModelName()));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("oaid", OaidUtil.getOaid(context));

        params.put("diy_before_fetch", how);
        params.put("diy_oaid_sdk_status", OaidUtil.getSdkStatus() + "");
        params.put("diy_cert_md5", CertInfo.getCertMd5(context));
        params.put("sdkv", "4.1.3");
        params.put("diy_app_pkg", context.getPackageName());
        params.put("diy_factory", Build.MANUFACTURER);
        params.put("v", AppInfo.getVersionName(context));
        return params;
    }

    /**
     * Disables the SDK on API levels 24 and 25 (Android 7.0 and 7.1) or a listed brand; it never
     * re-enables it.
     */
    public static void checkSwitcher() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24 && sdkInt <= 25) {
            disableOaidSdk = true;
        }
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            String up = brand.toUpperCase();
            if (blockedBrands.contains(up)) {
                disableOaidSdk = true;
            }
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("QyContext_IQSDK_DeviceId", "checkOaidSwitcher, DISABLE_OAID_SDK=" + disableOaidSdk,
                    " sdkInt=" + sdkInt + " brand=" + brand);
        }
    }
}
