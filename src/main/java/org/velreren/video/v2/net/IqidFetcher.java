/*
 * Requests a device identifier from a remote service and stores the returned id, refresh interval
 * and refresh flag through IqidStore. The entry points fetchIqid, fetchIqidForOaidCallback,
 * fetchOaidCert and reportOaidChange move work from the main thread onto workExecutor and then run
 * synchronous helpers. requestInternal is the shared request path. It uses the static
 * fetchIqidInProgress flag, set under the class lock, so only one request runs at a time.
 * buildRequestBody records the pending OAID before each request, and a successful response turns
 * it into mUploadedOaid, which blocks repeat uploads. When the OAID is still empty, fetchIqidSync
 * registers a RetryCallback that retryIfNeed fires once.
 */
package org.velreren.video.v2.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import pay.base64.Base64AesCodec;
import pay.base64.HashUtil;
import logging.DebugLog;
import app.device.IqidCollector;
import device2.DeviceIdCollector;
import app.device6.AppInfo;
import app.device6.DeviceHelper;
import app.device6.DeviceIdProvider;
import app.device6.FileUtils2;
import error.report.ErrorReporter;
import passport.util.ExceptionLogger;
import netclient.HttpUrlClient;
import net.sydalor.NetResponse;
import net.sydalor.TaskExecutors;
import device.identity.CertUtil;
import privacy.PrivacyApi2;
import app.landeria.AppParams;
import app.landeria.IqidStore;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.bean.IqidModel;

/**
 * There is one instance, reached through SingletonHolder. OAID state lives on that instance, while
 * both in-progress flags are static.
 */
public class IqidFetcher {
    private static final String TAG = "QyContext_IQSDK_NetworkProcessor";

    public interface RetryCallback {
        void onRetry();
    }

    /**
     * requestClient sends every request. fallbackClient is used only inside requestInternal, after
     * requestClient fails and requestClient is not an HttpUrlClient.
     */
    private RequestHandler requestClient = new HttpUrlClient();
    private RequestHandler fallbackClient = new HttpUrlClient();
    private static final AtomicInteger RETRY_LIMIT = new AtomicInteger(5);
    /**
     * Set before the certificate request is dispatched and cleared in the finally block of
     * fetchOaidCertSync.
     */
    private static volatile boolean fetchOaidCertInProgress = false;
    /**
     * Checked and set together under the IqidFetcher.class lock in requestInternal, and cleared at
     * the end of that method.
     */
    private static volatile boolean fetchIqidInProgress = false;
    /**
     * Uses the shared executor from TaskExecutors when it returns non-null. Otherwise it creates a
     * pool with a single thread named IQSDK-NetworkProcessor.
     */
    Executor workExecutor = TaskExecutors.getExecutor() != null ? TaskExecutors.getExecutor()
            : Executors.newFixedThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "IQSDK-NetworkProcessor");
        }
    });
    /**
     * True when the body built most recently carried an empty OAID. fetchIqidSync reads it after a
     * request to decide whether to request again or wait for a retry.
     */
    volatile boolean mIsOAIDEmpty = false;
    private volatile RetryCallback mRetryCallback;
    /**
     * Written by buildRequestBody before each iqid request, so it always holds the OAID of the
     * latest body.
     */
    private volatile String mPendingOaid;
    /**
     * After a successful iqid request, holds the OAID that was sent. It is also seeded from the
     * stored last upload when a daily repeat is checked.
     */
    private volatile String mUploadedOaid;

    private static class SingletonHolder {
        private static IqidFetcher INSTANCE = new IqidFetcher();
    }

    public static IqidFetcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IqidFetcher() {

    }

    /**
     * When allowNetwork is false, only an error is logged. Otherwise the source tag
     * from_fetch_iqid is passed to fetchIqidSync, which decides whether a request is due.
     */
    public void fetchIqid(final Context context, boolean allowNetwork) {
        if (!allowNetwork) {
            Log.e(TAG, "fetchIqid not allow");
            return;
        }
        // Network work must not block the main thread, so calls made on the main looper are handed
        // to workExecutor. Calls from other threads run inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            workExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchIqidSync(context, "from_fetch_iqid");
                }
            });
        } else {
            fetchIqidSync(context, "from_fetch_iqid");
        }
    }

    /**
     * Fetches a certificate at most once per calendar day, judged by the stored time of the last
     * attempt. A stored time of 0 means no attempt yet, so the request goes ahead.
     */
    public void fetchOaidCert(Context context) {
        long lastFetchOaidCertTime = IqidStore.getLastFetchOaidCertTime(context);
        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "fetchOaidCert:", lastFetchOaidCertTime, " isToday:", DateUtils.isToday(lastFetchOaidCertTime));
        }
        if (lastFetchOaidCertTime > 0 && DateUtils.isToday(lastFetchOaidCertTime)) {
            return;
        }
        String url = CertUtil.getCertUrl(context);
        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "fetchOaidCert, url:", url);
        }
        // Without a context or a non-empty certificate URL there is nothing to fetch, and the
        // day's attempt time stays unrecorded.
        if (context == null || TextUtils.isEmpty(url)) {
            DebugLog.warn(TAG, "fetchOaidCert return1");
            return;
        }
        //Skip the request when the stored crc matches the configured one
        if (AppInfo.isMainAppPackage(context)) {
            String crc = IqidStore.getOaidCertCrc(context);
            if (!TextUtils.isEmpty(crc) && crc.equalsIgnoreCase(CertUtil.getCrc(context))) {
                DebugLog.verbose(TAG, "fetchOaidCert, host same");
                return;
            }
        }
        // A fetch that is already running makes this call return at once.
        if (fetchOaidCertInProgress) {
            DebugLog.warn(TAG, "fetchOaidCert return2");
            return;
        }
        fetchOaidCertInProgress = true;
        // The attempt time is recorded before the request runs, so a failed fetch also blocks
        // retries until the next day.
        IqidStore.setLastFetchOaidCertTime(context, System.currentTimeMillis());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            workExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchOaidCertSync(context, url);
                }
            });
        } else {
            fetchOaidCertSync(context, url);
        }
    }

    private void fetchOaidCertSync(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Request request = new Request.Builder<>().setUrl(url)
                    .setMethod(Request.METHOD.GET)
                    .build();
            // The null second argument makes this a synchronous call on the current thread.
            NetResponse nr = requestClient.execute(request, null);

            // A request counts as successful only when the response reports success and the text
            // in errorCode, parsed as JSON below, is non-empty.
            boolean req_success = nr.isSuccess() && !TextUtils.isEmpty(nr.errorCode);

            if (!req_success) {
                DebugLog.warn(TAG, "fetchOaidCertSync fail!");
                return;
            }
            final JSONObject jsonObj = new JSONObject(nr.errorCode);
            if (DebugLog.isLoggable()) {
                DebugLog.debug(TAG, "fetchOaidCertSync#result:", jsonObj);
            }
            int code = jsonObj.optInt("code");
            JSONObject data = jsonObj.optJSONObject("data");
            // This endpoint signals success with numeric code 0, unlike the iqid endpoint's string
            // code.
            if (code == 0 && data != null) {
                String crc = data.optString("crc");
                String content = data.optString("content");

                if (!TextUtils.isEmpty(crc) && !TextUtils.isEmpty(content)) {
                    // The decoded content is checksummed. It is saved only when that checksum
                    // matches the crc reported by the server and differs from the crc of the
                    // certificate already loaded. Saving is followed by a certificate reload and
                    // an OAID refetch.
                    String decodeBase64Content = Base64AesCodec.decryptBase64(content);
                    String decodedCrc = HashUtil.checksum(decodeBase64Content);
                    if (DebugLog.isLoggable()) {
                        DebugLog.debug(TAG, "fetchOaidCertSync, decodedCrc:", decodedCrc, " decodeBase64Content:", decodeBase64Content);
                    }

                    if (crc.equalsIgnoreCase(decodedCrc)) {
                        String oldCreCrc = CertUtil.getCrc(context);
                        if (!crc.equalsIgnoreCase(oldCreCrc)) {
                            // The still-encoded content is stored, not the decoded text.
                            IqidStore.saveCertContent(context, content);
                            CertUtil.loadCert(context);
                            OaidUtil.reFetchOaid(context);
                            if (DebugLog.isLoggable()) {
                                DebugLog.info(TAG, "fetchOaidCertSync#saveCertContent, reFetchOaidNow");
                            }
                        }
                    }
                }
            }


        } catch (Throwable t) {
            ExceptionLogger.logError(t);
        } finally {
            // Clearing in finally lets the next day's attempt run even after a parse error or
            // network exception.
            fetchOaidCertInProgress = false;
        }

    }

    private boolean isFetchingIqid() {
        return fetchIqidInProgress;
    }

    /**
     * secInterval is the refresh interval used when the response omits one. The tag from marks the
     * caller, and the OAID sources get extra gating.
     */
    final void requestInternal(Context context, int secInterval, String from) {
        if (context == null) {
            DebugLog.warn(TAG, "requestInternal#context null");
            return;
        }
        // buildRequestBody must run before the two fields are read, because it sets mIsOAIDEmpty
        // and mPendingOaid for this request.
        String url = buildIqidUrl(context);
        String body = buildRequestBody(context);
        boolean isOaidEmpty = mIsOAIDEmpty;
        String pendingOaid = mPendingOaid;
        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "requestInternal#from:", from,
                    " process:", PrivacyApi2.getCachedDeviceId(context),
                    " pendingOaid:", pendingOaid, " thread:", Thread.currentThread(), " stack:", Log.getStackTraceString(new Exception()));
        }

        // A request started by an OAID event is skipped in three cases: the OAID is empty, it
        // equals the last stored upload, or an upload already happened today.
        if ("from_oaid_callback".equals(from) || "from_oaid_check".equals(from)) {
            if (isOaidEmpty) {
                DebugLog.trace(TAG, "requestInternal#", from, ":oaid empty");
                return;
            }
            String lastUploadOaid = IqidStore.getLastUploadOaid(context);
            if (!TextUtils.isEmpty(lastUploadOaid) && lastUploadOaid.equals(pendingOaid)) {
                DebugLog.trace(TAG, "requestInternal#", from, ":oaid uploaded ever");
                return;
            }

            //today repeat check
            long lastOaidSingleUploadTime = IqidStore.getOaidSingleUploadTime(context);
            // Example: a stored upload of A today with mUploadedOaid empty seeds mUploadedOaid
            // with A. A pending OAID of A then returns here, while a pending B continues.
            if (DateUtils.isToday(lastOaidSingleUploadTime)) {
                if (!TextUtils.isEmpty(lastUploadOaid) && TextUtils.isEmpty(mUploadedOaid)) {
                    mUploadedOaid = lastUploadOaid;
                }
                if (TextUtils.isEmpty(mUploadedOaid) || mUploadedOaid.equals(mPendingOaid)) {
                    DebugLog.trace(TAG, "requestInternal#", from, ":today repeat");
                    return;
                } else {
                    DebugLog.debug(TAG, "requestInternal#", from, ":today repeat, but diff, continue");
                }
            }
            DebugLog.debug(TAG, "requestInternal#", from, ":do");
        }

        // Applies to every source: an OAID already sent successfully is not sent again.
        if (!TextUtils.isEmpty(mUploadedOaid) && mUploadedOaid.equals(mPendingOaid)) {
            DebugLog.trace(TAG, "requestInternal has uploaded:", mUploadedOaid, " ", mPendingOaid);
            return;
        }
        // The class lock makes the check and the set atomic, so concurrent callers cannot both
        // start a request.
        synchronized (IqidFetcher.class) {
            if (fetchIqidInProgress) {
                DebugLog.verbose(TAG, "requestInternal isFetchIqidIng");
                return;
            }

            fetchIqidInProgress = true;
        }

        // The same map feeds the before and after reports, with diy_before_fetch added to it as
        // results arrive.
        Map<String, String> extraParams = OaidUtil.buildRequestParams(context, "1");

        ErrorReporter.report(new Exception("OAID-VALUE-BEFORE-QOS"), "OAID-VALUE-BEFORE-QOS", extraParams);

        Request request = new Request.Builder<>().setUrl(url).setMethod(Request.METHOD.POST)
                .setContentType("application/json", "utf-8", body)
                .build();
        NetResponse nr = requestClient.execute(request, null);

        boolean req_success = nr.isSuccess() && !TextUtils.isEmpty(nr.errorCode);
        // retry with the fallback client
        if (!req_success && !(requestClient instanceof HttpUrlClient)) {
            nr = fallbackClient.execute(request, null);

            req_success = nr.isSuccess() && !TextUtils.isEmpty(nr.errorCode);
            String status = req_success ? "3" : "4";
            extraParams.put("diy_before_fetch", status);
            ErrorReporter.report(new Exception("OAID-VALUE-CHANGE-NETWORK-REQ-QOS"), "OAID-VALUE-CHANGE-NETWORK-REQ-QOS", extraParams);

        }

        if (req_success) {
            try {
                final JSONObject jsonObj = new JSONObject(nr.errorCode);
                String code = jsonObj.optString("code");

                JSONObject data = jsonObj.optJSONObject("data");

                if (DebugLog.isLoggable()) {
                    DebugLog.debug(TAG, "response:", jsonObj);
                }

                // Only the string code A00000 with a data object counts as a valid answer. Any
                // other code is logged as an IOException.
                if ("A00000".equals(code) && data != null) {
                    // If the response has no secInterval, the caller's value is passed on. For
                    // example, 3600 from IqidStore is stored again.
                    int ttl = data.optInt("secInterval", secInterval);
                    String iqid = data.optString("iqid");
                    int refresh = data.optInt("refresh", 0);
                    saveIqidResponse(context, iqid, ttl, refresh);

                    extraParams.put("diy_before_fetch", "2");

                    ErrorReporter.report(new Exception("OAID-VALUE-AFTER-QOS"), "OAID-VALUE-AFTER-QOS", extraParams);

                    //success to mark
                    if (!isOaidEmpty && ("from_oaid_callback".equals(from) || "from_oaid_check".equals(from))) {
                        IqidStore.setOaidSingleUploadTime(context, System.currentTimeMillis());
                        if (DebugLog.isLoggable()) {
                            DebugLog.debug(TAG, "requestInternal#", from, ":success, saveOaidSingleUploadTime");
                        }
                    }

                    // The pendingOaid snapshot taken before the request becomes mUploadedOaid. An
                    // empty value is kept in memory but not persisted.
                    if (TextUtils.isEmpty(mUploadedOaid) || !mUploadedOaid.equals(pendingOaid)) {
                        mUploadedOaid = pendingOaid;
                        if (!TextUtils.isEmpty(mUploadedOaid)) {
                            IqidStore.setLastUploadOaid(context, mUploadedOaid);
                        }
                    }
                    if (DebugLog.isLoggable()) {
                        DebugLog.debug(TAG, "requestInternal#", from, ":mUploadedOaid:", mUploadedOaid);
                    }

                } else {
                    logError(new IOException("illegal code from interface, code: " + code));
                }

            } catch (JSONException e) {
                logError(e);
            }

        } else {
            logError(nr.exception);
        }

        // Cleared on success, on a bad code, on a JSON failure and on a network failure, so later
        // requests can start.
        fetchIqidInProgress = false;

    }

    /**
     * A null throwable, such as a failed response without an exception, is logged as "request
     * failed".
     */
    private void logError(Throwable e) {
        Log.e(TAG, e != null ? e.getMessage() : "request failed", e);
    }

    /**
     * An empty iqid leaves the stored id unchanged, and an interval of 0 or less is not stored.
     * The fetch time and refresh flag are always written, and DeviceIdCollector.resetQyid always
     * runs.
     */
    private void saveIqidResponse(Context context, String iqid, int secInterval, int refresh) {
        if (!TextUtils.isEmpty(iqid)) {
            IqidStore.setCloudIqid(context, iqid);
        }
        if (secInterval > 0) {
            IqidStore.setFetchIqidSecInterval(context, secInterval);
        }
        IqidStore.setLastFetchTime(context, System.currentTimeMillis());
        IqidStore.setNeedRefreshQyid(context, refresh);

        // Zero passes this check silently even though it was not stored above.
        if (TextUtils.isEmpty(iqid) || secInterval < 0) {
            Log.e(TAG, "iqid-response:iqid=" + iqid + ";secInterval=" + secInterval);
        }

        DeviceIdCollector.resetQyid(context);
    }

    /**
     * Besides building the body, records the OAID state and android id of the model. The model's
     * toString text is passed through Base64AesCodec.encryptBase64.
     */
    private String buildRequestBody(Context context) {
        IqidModel iqidModel = IqidCollector.buildIqidModel(context);
        mPendingOaid = iqidModel.oaid;
        mIsOAIDEmpty = TextUtils.isEmpty(iqidModel.oaid);
        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "getBody#mIsOAIDEmpty:", mIsOAIDEmpty, " mPendingOaid:", mPendingOaid);
        }
        IqidStore.saveFetchAid(context, iqidModel.androidId);


        String json = iqidModel.toString();
        String base64Result = Base64AesCodec.encryptBase64(json);
        return base64Result;
    }

    /**
     * Parameters are joined as key=value pairs separated by &, after the gps entry is removed. For
     * example, {a=1, b=2} gives ...?a=1&b=2, in the map's iteration order.
     */
    private String buildIqidUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://deviceid.service.example/iqid_service/fetchIqid?");
        Map<String, String> params = AppParams.buildBaseParams(context);
        if (params.containsKey("gps")) {
            params.remove("gps");
        }
        boolean hasParams = false;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (hasParams) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            hasParams = true;
        }
        return sb.toString();
    }

    /**
     * @return 1, success; 0, fail; -1, no context, do nothing;
     */
    final int uploadOaidChange(Context context, String reCreateParams, String originHnridOrigin, String currentHwid) {
        // The result depends only on isSuccess. The response text is logged on failure but not
        // required for success, unlike in requestInternal.
        if (context == null) {
            return -1;
        }
        String body = buildOaidChangeBody(context, reCreateParams, originHnridOrigin, currentHwid);
        if (DebugLog.isLoggable()) {
            DebugLog.debug("QyContext_IQSDK_DeviceId", "OaidDiff buildOaidChangeUploaderBody:", body);
        }
        // Posted form-encoded, with the body in the form msg=[{...}] built by buildOaidChangeBody.
        Request request = new Request.Builder<>().setUrl("https://msg.service.example/evt")
                .setMethod(Request.METHOD.POST)
                .setContentType("application/x-www-form-urlencoded", "utf-8", body)
                .build();
        NetResponse nr = requestClient.execute(request, null);
        if (nr.isSuccess()) {
            if (DebugLog.isLoggable()) {
                DebugLog.info(TAG, "OaidDiff uploadOaidChange success");
            }
            return 1;
        } else {
            if (DebugLog.isLoggable()) {
                DebugLog.debug(TAG, "OaidDiff uploadOaidChange fail, code:", nr.statusCode,
                        " body:", nr.errorCode, " message:", nr.message, " error:", nr.exception);
            }
        }
        return 0;
    }

    /**
     * A status of 0 schedules exactly one retry. A main-looper Handler posts it after 3000 ms and
     * hops back to workExecutor to run it. The retry result is only logged, and status -1 is not
     * retried.
     */
    public void reportOaidChange(final Context context, final String reCreateParams, final String originHnrid, final String currentHwid) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            workExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int status = uploadOaidChange(context, reCreateParams, originHnrid, currentHwid);
                    if (DebugLog.isLoggable()) {
                        DebugLog.info("QyContext_IQSDK_DeviceId", "OaidDiff status1:" + status);
                    }
                    if (status == 0) {
                        // retry once after 3 seconds on the work executor
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                workExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        int retryStatus = getInstance().uploadOaidChange(context, reCreateParams, originHnrid, currentHwid);
                                        if (DebugLog.isLoggable()) {
                                            DebugLog.info("QyContext_IQSDK_DeviceId", "OaidDiff retryStatus1:" + retryStatus);
                                        }
                                    }
                                });
                            }
                        }, 3000L);
                    }
                }
            });
            return;
        }
        // Off the main thread, the first upload runs inline on the caller's thread, and only the
        // retry moves to workExecutor.
        int status = uploadOaidChange(context, reCreateParams, originHnrid, currentHwid);
        if (DebugLog.isLoggable()) {
            DebugLog.info("QyContext_IQSDK_DeviceId", "OaidDiff status2:" + status);
        }
        if (status == 0) {
            // retry once after 3 seconds on the work executor
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    workExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            int retryStatus = getInstance().uploadOaidChange(context, reCreateParams, originHnrid, currentHwid);
                            if (DebugLog.isLoggable()) {
                                DebugLog.info("QyContext_IQSDK_DeviceId", "OaidDiff retryStatus2:" + retryStatus);
                            }
                        }
                    });
                }
            }, 3000L);
        }
    }

    /**
     * Replaces any earlier callback. Passing null disarms retryIfNeed.
     */
    final void setRetryCallback(RetryCallback callback) {
        if (DebugLog.isLoggable()) {
            DebugLog.info(TAG, "setRetryCallback:" + callback);
        }
        this.mRetryCallback = callback;
    }


    /**
     * Null arguments become empty strings. reCreateParams goes to diy_hnrid, originHnrid to
     * diy_hwid and currentHwid to diy_sdkid. Any exception yields an empty body, which
     * uploadOaidChange still posts.
     */
    private String buildOaidChangeBody(Context context, String reCreateParams, String originHnrid, String currentHwid) {
        try {
            if (reCreateParams == null) {
                reCreateParams = "";
            }
            if (originHnrid == null) {
                originHnrid = "";
            }
            if (currentHwid == null) {
                currentHwid = "";
            }

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "11");
            jsonObject.put("ct", "hnridswitch");
            jsonObject.put("p1", "2_22_222");
            jsonObject.put("u", AppParams.generateQyid(context));
            jsonObject.put("v", AppInfo.getVersionName(context));
            jsonObject.put("stime", "" + System.currentTimeMillis());
            jsonObject.put("diy_hnrid", reCreateParams);
            jsonObject.put("diy_hwid", originHnrid);
            jsonObject.put("diy_sdkid", currentHwid);
            jsonObject.put("diy_app_pkg", context.getPackageName());
            jsonObject.put("term", DeviceHelper.getTerminalInfoJson(context));
            jsonArray.put(jsonObject);
            // The single event is wrapped in a JSON array and prefixed with msg= for the form
            // body.
            String result = ("msg=" + jsonArray);
            return result;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return "";
    }

    /**
     * Runs the registered callback at most once, because the callback is cleared right after it is
     * invoked.
     */
    public void retryIfNeed(Context context) {
        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "OaidCallback, retryIfNeed, mRetryCallback is null?", (mRetryCallback != null), " process:", PrivacyApi2.getCachedDeviceId(context), " thread:", Thread.currentThread());
        }
        if (mRetryCallback != null) {
            mRetryCallback.onRetry();
            mRetryCallback = null;
        }
    }

    /**
     * Acts only in the main process and when no iqid request is running. The stored interval is
     * passed as the default refresh interval.
     */
    public void fetchIqidForOaidCallback(final Context context) {
        if (context != null) {
            //OAID 已经回调
            if (!FileUtils2.isMainProcess(context)) {
                if (DebugLog.isLoggable()) {
                    DebugLog.verbose(TAG, "fetchIqidForOaidCallback, not main process:" + PrivacyApi2.getCachedDeviceId(context));
                }
            } else if (!isFetchingIqid()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    workExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            requestInternal(context, IqidStore.getFetchIqidSecInterval(context), "from_oaid_callback");
                        }
                    });
                } else {
                    requestInternal(context, IqidStore.getFetchIqidSecInterval(context), "from_oaid_callback");
                }
            } else {
                if (DebugLog.isLoggable()) {
                    DebugLog.verbose(TAG, "fetchIqidForOaidCallback, isFetchIqidIng " + PrivacyApi2.getCachedDeviceId(context));
                }
            }
        }
    }

    /**
     * Decides whether a request is due, sends it, and then handles an empty OAID by requesting
     * again or arming a retry.
     */
    private void fetchIqidSync(final Context context, String from) {
        long lastFetchTime = IqidStore.getLastFetchTime(context);
        int interval = IqidStore.getFetchIqidSecInterval(context);
        boolean isNeedRefreshQyid = DeviceIdProvider.hasDeviceFlag(context);
        boolean isFetchAidChanged = IqidStore.isFetchAidChanged(context);

        // The condition is true while inside the refresh window. For example, interval 3600 with
        // the last fetch 600 s ago and no flags gives true, and the inversion below turns it into
        // no request. Using 1000L keeps the multiplication in long.
        boolean isRequest = (lastFetchTime > 0 && Math.abs(System.currentTimeMillis() - lastFetchTime) < interval * 1000L)
                && !isNeedRefreshQyid && !isFetchAidChanged;
        isRequest = !isRequest;

        if (isFetchAidChanged) {
            ErrorReporter.report(new IOException("IQID-fetchIqid-aid"), "IQID-fetchIqid-aid", null);
        }

        if (DebugLog.isLoggable()) {
            DebugLog.debug(TAG, "fetchIqidSync#isNeedRefreshQyid:", isNeedRefreshQyid, " isRequest:", isRequest, " secInterval:", interval);
        }
        // When the cached value is true, only a first fetch, a required refresh or a changed aid
        // may continue.
        Boolean available = PrivacyApi2.getCachedAvailable();
        if (available != null && available) {
            if (lastFetchTime <= 0 || isNeedRefreshQyid || isFetchAidChanged) {
                DebugLog.warn(TAG, "fetchIqidSync#isAppProcessInBackground green");
            } else {
                DebugLog.warn(TAG, "fetchIqidSync#isAppProcessInBackground return");
                return;
            }
        }
        if (isRequest) {
            requestInternal(context, interval, from);
            // mIsOAIDEmpty now describes the body just sent by requestInternal.
            if (!mIsOAIDEmpty) {
                DebugLog.warn(TAG, "fetchIqidSync, has get OAID");
            } else if (!TextUtils.isEmpty(OaidUtil.getOaid(context))) {
                DebugLog.warn(TAG, "fetchIqidSync again now");
                requestInternal(context, IqidStore.getFetchIqidSecInterval(context), from + "_again");
                ErrorReporter.report(new IOException("IQID-RETRY-LOST"), "IQID-RETRY-LOST", null);
            } else {
                // Still no OAID, so a callback is armed for retryIfNeed to trigger later.
                setRetryCallback(new RetryCallback() {
                    @Override
                    public void onRetry() {
                        if (DebugLog.isLoggable()) {
                            DebugLog.debug(TAG, "fetchIqidSync#Retry, mIsOAIDEmpty:", mIsOAIDEmpty, " thread:", Thread.currentThread());
                        }
                        // Acts only if the OAID was still empty. It clears the flag and the
                        // callback before requesting, so the retry happens once, tagged _retry.
                        if (mIsOAIDEmpty) {
                            mIsOAIDEmpty = false;
                            setRetryCallback(null);
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                workExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestInternal(context, interval, from + "_retry");
                                    }
                                });
                            } else {
                                requestInternal(context, interval, from + "_retry");
                            }
                            ErrorReporter.report(new IOException("IQID-RETRY"), "IQID-RETRY", null);
                        }
                    }
                });
            }
        }
    }
}
