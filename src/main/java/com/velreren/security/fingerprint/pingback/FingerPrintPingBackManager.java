/*
 * Reports fingerprint SDK errors as pingback events. Each public sender builds a small map with a
 * diy_code, and send() then gates it on the cloud config switch and a static counter. It fills in
 * common app and device fields and posts delivery to the main looper after two seconds. Dimension
 * errors collected through addDimenError wait in the shared static map until the next event that
 * passes the gates carries and clears them. The delayed task builds its own dispatcher only when
 * no manager is registered for the current biz key; otherwise the factory-built event sends
 * itself.
 */
package com.velreren.security.fingerprint.pingback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fingerprint.internal.core.common.AppContextHolder;

import keep.KeepAnnotation;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.PingbackDispatcher;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackManagerFactory;
import org.velreren.android.pingback.PingbackSDK;

import app.fingerprint.cloud.CloudManager;

import app.device4.JsonUtils;

import app.info.DefaultAppInfo;

import app.pingback5.PingbackFactory;

@KeepAnnotation
public class FingerPrintPingBackManager {
    /**
     * Created from the application context's main looper on the first accepted send and reused
     * afterwards, so every delivery runs on the main thread.
     */
    public static Handler pingbackHandler;
    /**
     * Counts events accepted by send() since the class was loaded. Nothing here resets it, so once
     * it reaches the limit every later event is dropped.
     */
    public static int sentCount;
    /**
     * Pending dimension errors keyed by dimension name. A later addDimenError with the same key
     * overwrites the earlier error.
     */
    public static Map<String, String> dimenErrorMap = new HashMap();
    /**
     * Passed to the SDK as the parameter delegate when the private dispatcher is first built.
     */
    public static final DefaultAppInfo verifyParameterDelegateImpl = new DefaultAppInfo();
    public static final String pingbackBizKey = "com.velreren.security.fingerprint";
    /**
     * Built lazily inside the delayed task and reused once set.
     */
    public static PingbackDispatcher manager = null;
    public static final String CT = "sign_a";
    public static final String T = "11";

    /**
     * Nothing is sent here; the entry waits for the next event that gets through send()'s gates.
     */
    public static void addDimenError(String dimen, String error) {
        dimenErrorMap.put(dimen, error);
    }

    /**
     * Swaps in a new map rather than clearing the old one, so a reference taken earlier keeps its
     * entries.
     */
    public static void cleanDimenError() {
        dimenErrorMap = new HashMap();
    }

    /**
     * The code is B1 followed by the server code, e.g. server code 0005 becomes B10005. Failures
     * while building or sending are only logged.
     */
    public static void sendWithServerLogicError(String errorCode) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("diy_code", "B1" + errorCode);
            send(params);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * The code is B2 plus the HTTP status, e.g. 404 gives B2404, and the message goes in
     * diy_error.
     */
    public static void sendWithHttpError(int httpErrorCode, String httpErrorMessage) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("diy_code", "B2" + httpErrorCode);
            params.put("diy_error", httpErrorMessage);
            send(params);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Uses the fixed code B30001 and packs the three arguments into a JSON object under key, value
     * and reason, which is sent as diy_error.
     */
    public static void sendWithSaveDfpError(String saveDfpErrorCode, String saveDfpErrorInfo, String appVersion) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("diy_code", "B30001");
            Map<String, String> map = new HashMap<>();
            map.put("key", saveDfpErrorCode);
            map.put("value", saveDfpErrorInfo);
            map.put("reason", appVersion);
            params.put("diy_error", JsonUtils.mapToJson(map).toString());
            send(params);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * The B30000 event carries no error itself; send() attaches the collected map and clears it.
     * If send() drops the event because of the switch or the limit, the map is kept for a later
     * event.
     */
    public static void sendDimenError() {
        try {
            if (!dimenErrorMap.isEmpty()) {
                Map<String, String> params = new HashMap<>();
                params.put("diy_code", "B30000");
                send(params);
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Params are changed in place, so callers must pass a mutable map. The common fields overwrite
     * any caller keys of the same name.
     */
    public static void send(Map<String, String> params) {
        CloudConfigBean.ContentBean.DfpConfigBean config = CloudManager.dfpConfig;
        // A missing config allows sending. With a config, a pb_switch_android value of 0 turns
        // pingbacks off entirely.
        if (config == null || config.getPb_switch_android() != 0) {
            CloudConfigBean.ContentBean.DfpConfigBean config2 = CloudManager.dfpConfig;
            // Without a cloud config at most 5 pingbacks are sent
            if (sentCount < (config2 == null ? 5 : config2.getPb_limit_android())) {
                // The counter rises before the event is posted, so an event that later fails to
                // deliver still uses up one slot of the limit.
                sentCount++;
                // Assumes the application context is already set. A null here throws out of
                // send(); the sendWith methods catch that and log it.
                final Context context = AppContextHolder.appContext;
                verifyParameterDelegateImpl.getClass();
                params.put("p1", "7_72_105");
                params.put("t", T);
                params.put("diy_sys_name", "ANDROID");
                params.put("diy_app_name", context.getPackageName());
                params.put("diy_app_version", getVersionName());
                params.put("diy_sdk_version", "2.6.0");
                params.put("diy_dfp", FingerPrintManager.getInstance().realGetCache(context));
                params.put("diy_ts", "" + System.currentTimeMillis());
                params.put("diy_platform", "ANDROID");
                params.put("diy_sys_version", Build.VERSION.RELEASE);
                // Collected dimension errors ride on whichever event gets through first and are
                // then cleared, so each one is reported at most once.
                if (!dimenErrorMap.isEmpty()) {
                    params.put("diy_error_dims", JsonUtils.mapToJson(dimenErrorMap).toString());
                    cleanDimenError();
                }
                if (pingbackHandler == null) {
                    pingbackHandler = new Handler(context.getMainLooper());
                }
                final Map<String, String> params2 = params;
                // The map reference is captured, so any change made to it during the 2000 ms delay
                // is what gets sent.
                pingbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When no manager is registered, the SDK biz key is set to this module's
                        // key, and the private dispatcher is built once and reused.
                        if (PingbackManagerFactory.getManager(PingbackManager.getBizKey()) == null) {
                            if (FingerPrintPingBackManager.manager == null) {
                                PingbackManager.setBizKey(FingerPrintPingBackManager.pingbackBizKey);
                                FingerPrintPingBackManager.manager = new PingbackSDK(context, FingerPrintPingBackManager.pingbackBizKey, FingerPrintPingBackManager.verifyParameterDelegateImpl).initAndGet();
                            }
                            FingerPrintPingBackManager.manager.send(PingbackFactory.createEventNoSchema("sign_a", params2));
                            return;
                        }
                        // A manager is already registered, so the event is sent through its own
                        // send().
                        PingbackFactory.createEventNoSchema("sign_a", params2).send();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Returns an empty string when the package info is missing or the lookup throws. getPhPkgInfo
     * caches the info per package name.
     */
    public static String getVersionName() {
        Context context = AppContextHolder.appContext;
        String versionName = "";
        try {
            PackageInfo info = SensitiveApi.getPhPkgInfo(context, context.getPackageName());
            if (info == null) {
                return "";
            }
            return info.versionName;
        } catch (Throwable th) {
            FpDebugLog.log(th.getMessage());
            return versionName;
        }
    }
}
