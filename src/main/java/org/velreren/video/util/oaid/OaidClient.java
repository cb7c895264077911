/*
 * Obtains the device OAID from up to three sources and keeps one merged, cached OaidInfo in the
 * shared oaidInfo field. start() calls initOaid, which loads the cached JSON through
 * loadCachedOaidInfo. On the first run, or while no oaid is known, it asks OaidGetter (when the
 * SDK path is enabled) and binds two vendor services through huaweiServiceConnection and
 * hiHonorServiceConnection. Every result from these paths goes through saveOaidInfo, which merges
 * it into oaidInfo under a lock, persists it through IqidStore and notifies the weakly held
 * callback, if one is set. reset() clears initialized so the next start() requests again even when
 * an oaid is cached.
 */
package org.velreren.video.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.cloudservice.oaid.IOAIDCallBack;
import com.hihonor.cloudservice.oaid.IOAIDService;
import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;
import app.device6.DeviceHelper;
import app.device6.FileUtils2;
import app.device6.ThreadPools;
import app.landeria.IqidStore;
import passport.util.ExceptionLogger;
import device2.DeviceIdCollector;
import error.report.ErrorReporter;
import logging.Logger2;
import app.state2.StatusNotifier;
import oaidstore.OaidSaver;
import org.velreren.video.v2.net.IqidFetcher;
import privacy.PrivacyApi2;

/**
 * OaidClient
 * OAID的客户端
 * <p>
 */
public class OaidClient {
    // 全零的oaid视为无效值
    private static final List<String> invalidOaids = new ArrayList<>();

    static {
        // Values in this list count as no oaid: saveOaidInfo replaces them with the previously
        // known oaid or an empty string, and requestOaid reports them as failures and skips the
        // iqid fetch for them.
        invalidOaids.add("00000000-0000-0000-0000-000000000000");
        invalidOaids.add("00000000000000000000000000000000");
        invalidOaids.add("0000000000000000000000000000000000000000000000000000000000000000");
    }

    /**
     * Shared by the service callbacks, the SDK callback, the timer thread and getOaidInfo callers;
     * volatile so each thread sees the latest reference, while saveOaidInfo creates and merges
     * into it only inside synchronized (this).
     */
    private volatile OaidInfo oaidInfo = null;
    /**
     * Held weakly so a registered OaidInfoCallback does not keep its owner alive; saveOaidInfo
     * skips notification when the reference is null or cleared.
     */
    private WeakReference<OaidInfoCallback> callbackRef;
    /**
     * Set by the first initOaid; once true and a non-empty oaid is known, further initOaid calls
     * do nothing until reset() sets it back to false.
     */
    private volatile boolean initialized = false;
    /**
     * Application context when one exists, so the bindings and timer below do not keep a
     * shorter-lived context reachable.
     */
    private Context context;

    /**
     * Copied from OaidUtil.disableOaidSdk in start(); isSdkLoaded checks the flag again, so
     * disabling the SDK later stops SDK requests without another start().
     */
    private boolean enabled = false;

    /**
     * Settings.Global key read by initHiHonorOaid; a non-empty value there makes the service
     * binding unnecessary.
     */
    private final String oaidKey = "oaid";
    /**
     * Settings.Secure key parsed with Boolean.parseBoolean, so a missing value reads as false.
     */
    private final String oaidLimitKey = "oaid_limit_state";

    /**
     * Used by initHuaweiOaid. On connect it reads the oaid synchronously through the
     * OpenDeviceIdentifierService stub, saves it with source tag "2", and unbinds afterwards
     * whether or not the remote calls threw.
     */
    private ServiceConnection huaweiServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                OpenDeviceIdentifierService openDeviceIdentifierService = OpenDeviceIdentifierService.Stub.asInterface(service);
                String oaid =  openDeviceIdentifierService.getOaid();
                boolean isLimitState = openDeviceIdentifierService.isOaidTrackLimited();

                OaidInfo info = new OaidInfo();
                info.oaid = oaid;
                info.timeStamp = System.currentTimeMillis();
                // The sign is stamped so isSdkSignChanged can later tell whether the build or app
                // version changed since this value was stored.
                info.sdkSign = OaidInfo.buildSdkSign(context);
                saveOaidInfo(context, info, "2");

                Map<String, String> map = new HashMap<>();
                map.put("oaid", oaid);
                ErrorReporter.report(new Exception("HW-OAID-FROM-SERVICE"), "HW-OAID-FROM-SERVICE", map);
                // Only on devices DeviceHelper.isHonor reports, and only in the main process, is
                // the value also handed to OaidSaver.
                if (DeviceHelper.isHonor() && FileUtils2.isMainProcess(context)) {
                    OaidSaver.getInstance().saveHuaweiOaid(context, oaid);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Called after the try block so the binding is released even when the remote read
            // failed.
            unbind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        private void unbind() {
            // unbindService throws IllegalArgumentException for a connection that is not bound;
            // that case is logged instead of propagating into the binder callback.
            if (context != null) {
                try {
                    context.unbindService(this);
                    if (Logger2.r()) {
                        Logger2.C("QyContext_IQSDK_DeviceId", "mHuaweiServiceConnection disconnect");
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
            }
        }
    };

    /**
     * Bound by initHiHonorOaid only when the Settings value is empty. Results arrive
     * asynchronously through IOAIDCallBack stubs instead of return values, and unbind runs right
     * after both requests are issued.
     */
    private ServiceConnection hiHonorServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                IOAIDService ioaidService = IOAIDService.Stub.asInterface(service);
                ioaidService.getOAID(new IOAIDCallBack.Stub() {
                    @Override
                    public void handleResult(int rst, Bundle optsId) {
                        if (Logger2.r()) {
                            Logger2.F("QyContext_IQSDK_DeviceId", "OaidDiff hiHonor handleResult_oaid:", rst, " ", optsId);
                        }
                        // A result code of 0 with a non-null bundle is the only case taken as
                        // success; the oaid is read from key "oa_id_flag" and saved with source
                        // tag "4".
                        if (rst == 0 && optsId != null) {
                            String oaid = optsId.getString("oa_id_flag");
                            if (Logger2.r()) {
                                Logger2.F("QyContext_IQSDK_DeviceId", "OaidDiff hiHonor oaid:", oaid);
                            }
                            OaidInfo info = new OaidInfo();
                            info.oaid = oaid;
                            info.timeStamp = System.currentTimeMillis();
                            info.sdkSign = OaidInfo.buildSdkSign(context);
                            saveOaidInfo(context, info, "4");

                            Map<String, String> map = new HashMap<>();
                            map.put("oaid", oaid);
                            ErrorReporter.report(new Exception("HIHONOR-OAID-FROM-SERVICE"), "HIHONOR-OAID-FROM-SERVICE", map);
                            if (FileUtils2.isMainProcess(context)) {
                                OaidSaver.getInstance().saveHiHonorOaid(context, oaid);
                            }
                        }
                    }

                    @Override
                    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                    }
                });
                // The tracking-limit answer is only logged; it is not stored in OaidInfo.
                ioaidService.isOAIDTrackingLimited(new IOAIDCallBack.Stub() {
                    @Override
                    public void handleResult(int rst, Bundle optsId) {
                        if (Logger2.r()) {
                            Logger2.F("QyContext_IQSDK_DeviceId", "OaidDiff hiHonor handleResult_isLimit:", rst, " ", optsId);
                        }
                        if (rst == 0 && optsId != null) {
                            boolean isLimit = optsId.getBoolean("oa_id_limit_state");
                            if (Logger2.r()) {
                                Logger2.F("QyContext_IQSDK_DeviceId", "OaidDiff hiHonor isLimit:", isLimit);
                            }
                        }
                    }

                    @Override
                    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                    }
                });
            } catch (Throwable e) {
                ExceptionLogger.logError(e);
            }
            unbind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        private void unbind() {
            if (context != null) {
                try {
                    context.unbindService(this);
                    if (Logger2.r()) {
                        Logger2.C("QyContext_IQSDK_DeviceId", "OaidDiff mHiHonorServiceConnection disconnect");
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
            }
        }
    };

    /**
     * Falls back to the given context when getApplicationContext returns null; a null argument
     * throws here.
     */
    public OaidClient(Context context) {
        Context appCtx = context.getApplicationContext();
        this.context = appCtx;
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * 解析缓存的oaid json
     *
     * @param oaidJson
     * @return null 说明为空、解析错误或者没有任何id
     */
    protected static OaidInfo parseOaidInfo(String oaidJson) {
        // Returns null for an empty string, malformed JSON, or an object whose three ids are all
        // empty. For example {"oaid":"","vaid":"","aaid":""} yields null, so initOaid treats the
        // cache as absent.
        if (!TextUtils.isEmpty(oaidJson)) {
            try {
                JSONObject json = new JSONObject(oaidJson);
                OaidInfo oaid = new OaidInfo(json);
                if (oaid.hasAnyId()) {
                    return oaid;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * MdidSdkHelper may call back synchronously inside getIds (OaidGetter does so for its error
     * codes) or later on another thread. sdkInitResult is assigned only after getIds returns, so a
     * synchronous callback saves with -1, which merge ignores; the timed save with tag "3" is the
     * one that carries the result code.
     */
    private void requestOaid(final Context context) {
        if (context != null) {
            final String qyid = DeviceIdCollector.getAdvertisingId(context);
            final Map<String, String> map = new HashMap<>();
            final long startTime = System.currentTimeMillis();
            // Snapshot taken before the request so the callback can classify the new value against
            // the one known when the request started.
            final String oldOaid = oaidInfo != null ? oaidInfo.oaid : "";
            map.put("timeStamp", "" + startTime);
            map.put("oaid", oldOaid);
            map.put("qyid", qyid);
            ErrorReporter.report(new Exception("OAID-CALLBACK-START"), "OAID-CALLBACK-START", map);
            final OaidInfo info = new OaidInfo();
            info.sdkInitResult = new OaidGetter(new OaidGetter.OaidResultCallback() {
                @Override
                public void onResult(boolean isSupport, boolean isLimit, boolean isSupportRequestOAIDPermission, String oaid, String vaid, String aaid) {
                    info.isSupport = isSupport;
                    info.oaid = oaid;
                    info.vaid = vaid;
                    info.aaid = aaid;
                    final long endTime = System.currentTimeMillis();
                    info.timeStamp = endTime;
                    info.sdkSign = OaidInfo.buildSdkSign(OaidClient.this.context);
                    OaidUtil.setSwitchFlag(isSupportRequestOAIDPermission);

                    final Map<String, String> map = new HashMap<>();
                    map.put("isSupport", "" + isSupport);
                    map.put("isLimit", "" + isLimit);
                    map.put("isSupportRequestOAIDPermission", "" + isSupportRequestOAIDPermission);
                    map.put("oaid", oaid);
                    map.put("vaid", vaid);
                    map.put("aaid", aaid);
                    map.put("timeStamp", "" + endTime);
                    map.put("cost_time", "" + (endTime - startTime));
                    map.put("qyid", qyid);
                    map.put("oaid_init_status", "" + OaidUtil.getSdkStatus());
                    map.put("callback_oaid", !TextUtils.isEmpty(info.oaid) ? "success" : "fail");
                    map.put("factory", DeviceHelper.urlEncodeUtf8(Build.MANUFACTURER));
                    map.put("bran", DeviceHelper.urlEncodeUtf8(Build.BRAND));
                    final boolean isFirst = IqidStore.isFirstGetOaid(context);
                    map.put("isFirst", isFirst ? "1" : "2");
                    map.put("process", PrivacyApi2.getCachedDeviceId(context));
                    String oaidStates = "";
                    // For example old "" and new "" gives oaid_value_empty, old "a" and new "a"
                    // gives oaid_value_same, and old "" with new "a", or old "a" with new "",
                    // gives oaid_value_diff.
                    if (TextUtils.isEmpty(oldOaid) && TextUtils.isEmpty(oaid)) {
                        oaidStates = "oaid_value_empty";
                    } else if (!TextUtils.isEmpty(oldOaid) && !TextUtils.isEmpty(oaid) && oldOaid.equals(oaid)) {
                        oaidStates = "oaid_value_same";
                    } else {
                        oaidStates = "oaid_value_diff";
                    }
                    map.put("oaid_value_status", oaidStates);
                    // Empty or listed as invalid counts as failure; the same test gates the iqid
                    // fetch in the main-process branch.
                    if (TextUtils.isEmpty(info.oaid) || invalidOaids.contains(info.oaid)) {
                        ErrorReporter.report(new Exception("OAID-CALLBACK-END-FAIL"), "OAID-CALLBACK-END-FAIL", map);
                    } else {
                        ErrorReporter.report(new Exception("OAID-CALLBACK-END-SUCCESS"), "OAID-CALLBACK-END-SUCCESS", map);
                    }

                    // Marked after the report, so only the first report carries isFirst "1" and
                    // later ones carry "2".
                    if (isFirst) {
                        IqidStore.markFirstGetOaid(context);
                    }

                    // saveOaidInfo can overwrite info.oaid with the previously known oaid when the
                    // new one is empty or invalid, so the info.oaid check before the iqid fetch
                    // sees that older value in that case.
                    saveOaidInfo(OaidClient.this.context, info, "1");

                    if (DeviceHelper.isHuaweiEmui()) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("oaid", oaid);
                        ErrorReporter.report(new Exception("HW-OAID-FROM-SDK"), "HW-OAID-FROM-SDK", map1);
                    }

                    if (Logger2.r()) {
                        final long s = (endTime - startTime);
                        Logger2.q("QyContext_IQSDK_DeviceId", "onIdsResponse, cost_time:", "" + s);
                    }

                    if (FileUtils2.isMainProcess(context)) {
                        // Uses the raw callback oaid, not info.oaid, so an empty SDK result is
                        // reported as a failure even when an older oaid was kept.
                        StatusNotifier.getInstance().update(!TextUtils.isEmpty(oaid), oaid);
                        Logger2.q("QyContext_IQSDK_DeviceId", "onIdsResponse, oaid:", oaid, " success:", !TextUtils.isEmpty(oaid));

                        if (DeviceHelper.isHonor()) {
                            OaidSaver.getInstance().saveSdkOaid(context, oaid);
                        }

                        if (!TextUtils.isEmpty(info.oaid) && !invalidOaids.contains(info.oaid)) {
                            IqidFetcher.getInstance().fetchIqidForOaidCallback(context);
                        }
                    } else {
                        Logger2.j("QyContext_IQSDK_DeviceId", "onIdsResponse, No Main Process");
                    }

                    if (Logger2.r()) {
                        Logger2.q("QyContext_IQSDK_DeviceId",  "oaid response, isLimitted:" + isLimit, " isSupportRequestOAIDPermission:" + isSupportRequestOAIDPermission);
                    }
                }
            }).getIds(context);
            // Runs after getIds returns, overwriting the values a synchronous callback already set
            // on this same info object.
            info.timeStamp = System.currentTimeMillis();
            info.sdkSign = OaidInfo.buildSdkSign(this.context);
            // 60秒后再保存一次
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        saveOaidInfo(context, info, "3");
                    } finally {
                        timer.cancel();
                    }
                }
            }, 60000L);

            ErrorReporter.report(new Exception("OAID-CERT-STATUS"), "OAID-CERT-STATUS", OaidUtil.buildRequestParams(context, "0"));
        }
    }

    /**
     * The Settings.Global value is preferred; the service is bound only when it is empty. isLimit
     * is only logged.
     */
    private void initHiHonorOaid() {
        if (context != null) {
            if (DeviceHelper.isHonor()) {
                final boolean isLimit = Boolean.parseBoolean(Settings.Secure.getString(context.getContentResolver(), oaidLimitKey));
                final String oaid = Settings.Global.getString(context.getContentResolver(), oaidKey);

                if (Logger2.r()) {
                    Logger2.q("QyContext_IQSDK_DeviceId", "OaidDiff initHiHonorOaid global: oaid=" + oaid, " isLimit=" + isLimit);
                }
                if (!TextUtils.isEmpty(oaid)) {
                    if (FileUtils2.isMainProcess(context)) {
                        OaidSaver.getInstance().saveHiHonorOaid(context, oaid);
                    }
                } else {
                    // 获取荣耀的oaid
                    if (Logger2.r()) {
                        Logger2.o("QyContext_IQSDK_DeviceId", "OaidDiff initHiHonorOaid continue");
                    }
                    final Intent intent = new Intent();
                    intent.setAction("com.hihonor.id.HnOaIdService");
                    intent.setPackage("com.hihonor.id");
                    try {
                        context.bindService(intent, hiHonorServiceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        ExceptionLogger.logException(e);
                    }
                }
            } else {
                if (Logger2.r()) {
                    Logger2.C("QyContext_IQSDK_DeviceId", "OaidDiff initHiHonorOaid return");
                }
            }
        }
    }

    private void initHuaweiOaid() {
        // 获取华为的oaid
        if (context != null) {
            // Devices reporting isHonor pass this test too, so on them both this binding and the
            // one in initHiHonorOaid may run.
            if (DeviceHelper.isHuaweiEmui() || DeviceHelper.isHonor()) {
                if (Logger2.r()) {
                    Logger2.o("QyContext_IQSDK_DeviceId", "OaidDiff initHuaweiOaid continue");
                }
                final Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                // The target package comes from DeviceHelper, so the same intent action reaches
                // the vendor-specific package.
                intent.setPackage(DeviceHelper.getHuaweiPackage(context));
                try {
                    context.bindService(intent, huaweiServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                }
            } else {
                if (Logger2.r()) {
                    Logger2.C("QyContext_IQSDK_DeviceId", "OaidDiff initHuaweiOaid return");
                }
            }
        }
    }

    /**
     * The cache is loaded only while oaidInfo is null. Requests run on the first call or whenever
     * no non-empty oaid is known. For example, with a cached oaid "x", a second start() does
     * nothing until reset(); with an empty cache every start() requests again.
     */
    private void initOaid() {
        if (oaidInfo == null) {
            oaidInfo = loadCachedOaidInfo(context);
        }
        if (!initialized || oaidInfo == null || TextUtils.isEmpty(oaidInfo.oaid)) {
            initialized = true;
            if (Logger2.r()) {
                Logger2.q("QyContext_IQSDK_DeviceId",  "initOaid#isSdkLoaded:", isSdkLoaded(), " thread:", Thread.currentThread(), " stack:", Log.getStackTraceString(new Exception("initOaid")));
            }
            // When the SDK is disabled only this step is skipped; both vendor services are still
            // tried.
            if (isSdkLoaded()) {
                try {
                    requestOaid(context);
                } catch (Throwable e) {
                    Logger2.l("QyContext_IQSDK_DeviceId", e);
                    ExceptionLogger.logError(e);
                }
            }

            initHuaweiOaid();
            initHiHonorOaid();
        }
    }

    /**
     * Restores the cached SDK result code into OaidUtil so getSdkStatus has a value before a new
     * getIds runs.
     */
    protected static OaidInfo loadCachedOaidInfo(Context context) {
        OaidInfo oaidInfo = parseOaidInfo(IqidStore.getOemOaidInfo(context));
        if (oaidInfo != null) {
            OaidUtil.setSdkStatus(oaidInfo.sdkInitResult);
        }
        return oaidInfo;
    }

    /**
     * Source tags: "1" SDK callback, "2" OpenDeviceIdentifierService, "3" the 60-second timer, "4"
     * IOAIDService. It may run on a binder thread, the SDK callback thread, the timer thread or
     * the main thread.
     */
    private void saveOaidInfo(final Context context, final OaidInfo info, final String from) {
        final String oaid = info.oaid;
        // An oaidClose event is sent when the new value is invalid, or empty while a non-empty
        // oaid is already known; for example known "abc" and new "" sends it, while known "" and
        // new "" does not.
        if ((!TextUtils.isEmpty(oaid) && invalidOaids.contains(oaid))
                || (TextUtils.isEmpty(oaid) && oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid))) {
            Map<String, String> data = new HashMap<>();
            Analytics.report("oaidClose", data);
        }

        final String json;
        synchronized (this) {
            // An empty or invalid oaid is replaced with the known one, or with "" when none is
            // known. merge ignores empty strings, so an invalid value never replaces a stored
            // oaid.
            if ((!TextUtils.isEmpty(oaid) && invalidOaids.contains(oaid)) || TextUtils.isEmpty(oaid)) {
                if (oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid)) {
                    info.oaid = oaidInfo.oaid;
                } else {
                    info.oaid = "";
                }
            }

            if (oaidInfo == null) {
                oaidInfo = new OaidInfo();
            }
            oaidInfo.merge(info);

            // Serialized inside the lock so the persisted JSON reflects one consistent merged
            // state.
            json = oaidInfo.toString();
        }
        // On the main thread the disk write goes to the ThreadPools executor; on any other thread
        // it is done inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPools.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    IqidStore.setOemOaidInfo(context, json);
                    if (Logger2.r()) {
                        Logger2.o("QyContext_IQSDK_DeviceId", "saveOaid in sub thread.");
                    }
                }
            });
        } else {
            IqidStore.setOemOaidInfo(context, json);
        }

        OaidInfoCallback mOaidCallback = null;
        if (callbackRef != null) {
            mOaidCallback = callbackRef.get();
        }

        if (Logger2.r()) {
            Logger2.q("QyContext_IQSDK_DeviceId",  "OaidClient#mOaidCallback:" + mOaidCallback, " from:", from);
        }
        if (mOaidCallback != null) {
            Logger2.q("QyContext_IQSDK_DeviceId",  "OaidClient#mOaidCallback.onOaidInfoReady start, from:", from);
            // Receives the shared oaidInfo instance itself, on whatever thread called
            // saveOaidInfo.
            mOaidCallback.onOaidInfoReady(oaidInfo);
            Logger2.q("QyContext_IQSDK_DeviceId",  "OaidClient#mOaidCallback.onOaidInfoReady end, from:", from);
        }

        boolean retry = false;
        // Runs whenever the merged oaid is non-empty, including when the new value was empty and
        // an older oaid was kept.
        if (!TextUtils.isEmpty(oaidInfo.oaid)) {
            IqidFetcher.getInstance().retryIfNeed(context);
            retry = true;
        }

        if (Logger2.r()) {
            StringBuilder sb = new StringBuilder("OAID, ");
            sb.append("实时值:");
            sb.append(oaid);
            sb.append(" 当前值:");
            sb.append(oaidInfo.oaid);
            sb.append(" from:");
            sb.append(from);
            sb.append(" thread:");
            sb.append(Thread.currentThread());
            Logger2.q("QyContext_IQSDK_DeviceId",  "saveOaidInfo#mOaidInfo:", oaidInfo.toString(), " mOaidCallback:", mOaidCallback, " retry:", retry, " toastText:", sb);
        }
    }

    public OaidInfo getOaidInfo() {
        // The live shared instance, or null before any cache load or save; its fields can change
        // while the caller holds it.
        return oaidInfo;
    }

    /**
     * The return value covers only the SDK path; the vendor service paths in initOaid run either
     * way.
     */
    public boolean start() {
        enabled = !OaidUtil.disableOaidSdk;
        initOaid();
        return enabled;
    }

    public boolean isSdkLoaded() {
        return enabled && !OaidUtil.disableOaidSdk;
    }

    /**
     * Does not clear oaidInfo, so the next start() requests fresh values while keeping the cached
     * ones for merging.
     */
    public void reset() {
        initialized = false;
    }

    /**
     * Called from saveOaidInfo after each merge and persist, with the shared merged OaidInfo.
     */
    public interface OaidInfoCallback {
        void onOaidInfoReady(final OaidInfo info);
    }
}
