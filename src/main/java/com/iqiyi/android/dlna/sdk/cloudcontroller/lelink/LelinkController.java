/*
 * Keeps one controller per LelinkControllerKey that signs in to a remote casting service over
 * HTTP, reports and queries TV devices, and sends connect, push-URL and playback-control requests
 * to them. All controllers share one static cache of devices keyed by uid, which is restored from
 * and saved to BizWhitelist on the ThreadPool. Each public cast call checks its input on the
 * caller's thread, then goes through checkUpdateLelinkControllerInfo (reuse unexpired credentials
 * or authenticate again), upadtaeLelinkControllerInfo, and sendHttpRequest, whose parsed
 * LelinkResult reaches the callback on a pool thread. Accepting new credentials can also rebuild
 * or re-token a MessageClient TCP connection that delivers messages to the registered listener.
 * onSdkStart and onSdkStop restore the cache and restart clients, or stop clients, save the cache
 * and only then stop the pool.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import android.text.TextUtils;

import com.iqiyi.android.dlna.sdk.HttpRequestUtils;
import com.iqiyi.android.dlna.sdk.ThreadPool;
import com.iqiyi.android.dlna.sdk.cloudcontroller.lelink.tcpclient.ILelinkMessageListener;
import com.iqiyi.android.dlna.sdk.cloudcontroller.lelink.tcpclient.MessageClient;

import persistence.BizWhitelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cybergarage.util.AESUtil;
import org.cybergarage.util.Debug;
import org.cybergarage.util.MD5Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LelinkController {

    /**
     * Used as the log tag, and also prefixed to many of the error messages handed to callbacks.
     */
    private static final String TAG = "LelinkController";

    /**
     * Sentinel for the optional integer arguments pos, seekto and vt: when an argument equals -1,
     * that key is left out of the request map entirely, so -1 itself can never be sent as a real
     * value.
     */
    public static final int PARAMETER_VALUE_IGNORE = -1;

    /**
     * Key: uid(String) , Value:LelinkCloudDevice
     */
    private static final Hashtable<String, LelinkCloudDevice> LELINK_CLOUD_DEVICE_MAP = new Hashtable<>();

    /**
     * Replaces the shared cache with the persisted map on a pool thread. If nothing was persisted
     * (null or empty), it returns early, keeps the current entries and never calls the callback;
     * the callback only ever receives a code 0 result.
     */
    private static final void restoreLelinkCloudDeviceMapAsync(final ILelinkCallback callback) {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                Hashtable<String, LelinkCloudDevice> map = BizWhitelist.getInstance().restoreDeviceMap();
                if (map == null || map.isEmpty()) {
                    return;
                }
                // Clear and putAll run under the map's own lock, so code that also synchronizes on
                // the map never sees it half replaced; entries added earlier in memory are dropped
                // by the clear.
                synchronized (LELINK_CLOUD_DEVICE_MAP) {
                    LELINK_CLOUD_DEVICE_MAP.clear();
                    LELINK_CLOUD_DEVICE_MAP.putAll(map);
                }
                if (callback != null) {
                    callback.onLelinkResult(new LelinkResult(0, "", ""));
                }
            }
        });
    }

    /**
     * Writes the shared cache to persistence on a pool thread. If the executor is already shut
     * down, it only logs, and the callback is never invoked.
     */
    private static final void saveLelinkCloudDeviceMapAsync(final ILelinkCallback callback) {
        ThreadPool threadPool = ThreadPool.getInstance();
        if (threadPool.isExecutorShutDown()) {
            Debug.message(TAG, " saveLelinkCloudDeviceMapAsync ThreadPool Executor is Shut Down");
            return;
        } else {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Holding the map lock during the save keeps synchronized writers from
                    // changing the map while it is being written.
                    synchronized (LELINK_CLOUD_DEVICE_MAP) {
                        BizWhitelist.getInstance().saveDeviceMap(LELINK_CLOUD_DEVICE_MAP);
                    }
                    if (callback != null) {
                        callback.onLelinkResult(new LelinkResult(0, "", ""));
                    }
                }
            });
        }
    }

    // key:uid
    private final Hashtable<String, LelinkCloudDevice> mDeviceMapToReport = new Hashtable<>();

    //-------------------------------------------------------------

    private static final Hashtable<LelinkControllerKey, LelinkController> INSTANCE_MAP = new Hashtable<>();

    /**
     * Returns the controller for this key, creating it on first use. Lookup and insert happen
     * under one INSTANCE_MAP lock, so two threads asking for equal keys get the same instance;
     * equality follows LelinkControllerKey's equals and hashCode. A null key returns null instead
     * of throwing.
     */
    public static LelinkController getInstance(
            LelinkControllerKey lelinkControllerKey) {
        if (lelinkControllerKey == null) {
            Debug.w(TAG, "Argument lelinkControllerKey is null!");
            return null;
        }
        LelinkController lelinkController;
        synchronized (INSTANCE_MAP) {
            lelinkController = INSTANCE_MAP.get(lelinkControllerKey);
            if (lelinkController == null) {
                Debug.w(TAG, "Creat new LelinkController!");
                lelinkController = new LelinkController(lelinkControllerKey);
                INSTANCE_MAP.put(lelinkControllerKey, lelinkController);
            }
        }
        return lelinkController;
    }

    /**
     * call in SDK start
     */
    public static void onSdkStart() {
        // The restore is only queued here, so the client restarts below do not wait for the cache
        // to be reloaded.
        restoreLelinkCloudDeviceMapAsync(null);

        synchronized (INSTANCE_MAP) {
            for (LelinkController lelinkController : INSTANCE_MAP.values()) {
                // Controllers that have never obtained credentials only log and are skipped by
                // restartMessageClient.
                lelinkController.restartMessageClient();
            }
        }
    }

    /**
     * call in SDK stop
     */
    public static void onSdkStop() {
        synchronized (INSTANCE_MAP) {
            for (LelinkController lelinkController : INSTANCE_MAP.values()) {
                // TCP clients are stopped before the cache save is queued, but the stopped clients
                // stay referenced until a restart replaces them.
                lelinkController.stopMessageClient();
            }
        }
        // This callback is invoked only after a successful save, so the pool is not stopped while
        // the save task is still pending.
        final ILelinkCallback callback = new ILelinkCallback() {

            @Override
            public void onLelinkResult(LelinkResult lelinkResult) {
                // stop the pool only after the device map has been saved
                ThreadPool.getInstance().stop();
            }
        };
        // If the pool has already been shut down, the save is skipped and this callback never
        // runs, so the pool is not stopped from here.
        saveLelinkCloudDeviceMapAsync(callback);
    }

    // -------------------------------------------------------------

    private final LelinkControllerKey mLelinkControllerKey;

    /**
     * Credentials from the last accepted authentication; null until the first one. It is replaced
     * only through upadtaeLelinkControllerInfo, and only by info that expires later.
     */
    private LelinkControllerInfo mLelinkControllerInfo;

    /**
     * Kept separately so that every MessageClient created later is given the same listener.
     */
    private ILelinkMessageListener mMessageListener = null;

    /**
     * The current TCP message client; null until credentials arrive, and replaced (not reused)
     * when the server or port changes.
     */
    private MessageClient mMessageClient = null;

    /**
     * Sent as sid in cast requests; empty until connectLelinkDevice succeeds in authenticating,
     * then a new random UUID for each connect.
     */
    private String mSessionId = "";

    /**
     * Sent as uri in push and control requests; empty until the first push, then the MD5 of the
     * encrypted URL plus the push time.
     */
    private String mUri = "";

    /**
     * Reached only through getInstance, which has already rejected a null key before calling here.
     */
    private LelinkController(LelinkControllerKey lelinkControllerKey) {
        if (lelinkControllerKey == null) {
            throw new IllegalArgumentException(TAG + "Argument lelinkControllerKey is null!");
        }
        mLelinkControllerKey = lelinkControllerKey;
    }

    private String getAndroidId() {
        if (mLelinkControllerKey == null) {
            return "";
        }
        return mLelinkControllerKey.getAndroidId();
    }

    private String getAppId() {
        if (mLelinkControllerKey == null) {
            return "";
        }
        return mLelinkControllerKey.getAppId();
    }

    private String getSecret() {
        if (mLelinkControllerKey == null) {
            return "";
        }
        return mLelinkControllerKey.getSecret();
    }

    /**
     * Both credential getters return empty strings until mLelinkControllerInfo has been set by an
     * accepted authentication.
     */
    private String getSuid() {
        if (mLelinkControllerInfo == null) {
            return "";
        }
        return mLelinkControllerInfo.getSuid();
    }

    private String getToken() {
        if (mLelinkControllerInfo == null) {
            return "";
        }
        return mLelinkControllerInfo.getToken();
    }

    private ILelinkMessageListener getMessageListener() {
        return mMessageListener;
    }

    private String getUri() {
        return mUri;
    }
    //-------------------------------------------------------------------

    private final LelinkResult parseLelinkResult(String response) {
        // Reads the service's JSON envelope of status, msg and data, with 999999 marking a missing
        // or non-integer status. It is reported as error 120302, with the raw response as the
        // third field, when status is missing, or when status is not 200 and both data and msg are
        // empty. For example, {"status":401,"msg":"","data":""} gives 120302, while
        // {"status":401,"msg":"bad"} gives LelinkResult(401, "bad", "").
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status", 999999);
            String msg = jsonObject.optString("msg", "");
            String data = jsonObject.optString("data", "");
            if (status == 999999
                    || (status != 200 && (TextUtils.isEmpty(data) && TextUtils.isEmpty(msg)))) {
                String errorMessage = "parseLelinkResult # Some content is null: status = " + status +
                        ",data = " + data + ",msg = " + msg;
                return new LelinkResult(120302, errorMessage, response);
            }
            return new LelinkResult(status, msg, data);
        } catch (JSONException ex) {
            // A response that is not valid JSON also maps to 120302, with the parser's message and
            // the raw response.
            String errorMessage = ex.getMessage();
            return new LelinkResult(120302, errorMessage, response);
        }
    }

    //-------------------------------------------------------------------

    private final String generateSign(String appId, String timeStamp, String secret, String androidId) {
        // The signature is the MD5 of appId, timestamp, secret and androidId joined with no
        // separator. For example, "a1", "1000", "s", "x" hashes the string "a11000sx". The service
        // must build the same string, so the order here must not change.
        StringBuilder builder = new StringBuilder();
        builder.append(appId);
        builder.append(timeStamp);
        builder.append(secret);
        builder.append(androidId);
        return MD5Util.getStringMd5(builder.toString());
    }

    /**
     * Authentication/authorization of this client.
     *
     * @param timeStamp
     * @param callback
     */
    private final void phoneAuthor(String timeStamp, ILelinkCallback callback) {
        // Sent as a GET. The secret itself is never sent; it only goes into the sign. The
        // timestamp is passed in seconds by checkUpdateLelinkControllerInfo.
        String phoneAuthorUrl = "http://api.hpplay.cn/v1/author/phoneauthor";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("appid", getAppId());
        paramMap.put("timestamp", timeStamp);
        paramMap.put("android_id", getAndroidId());
        paramMap.put("sign", generateSign(getAppId(), timeStamp, getSecret(), getAndroidId()));
        sendHttpRequest(phoneAuthorUrl, paramMap, true, callback);
    }

    /**
     * @param tvs the device list that we want to tell LELINK Cloud we have.
     * @param callback
     */
    private final void deviceReport(String tvs, ILelinkCallback callback) {
        // Sent as a JSON POST; the uid key carries the suid from the current credentials, and tvs
        // is a comma-joined uid list.
        String deviceReportUrl = "http://api.hpplay.cn/v1/device/report";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", getSuid());
        paramMap.put("appid", getAppId());
        paramMap.put("token", getToken());
        paramMap.put("tvs", tvs);
        sendHttpRequest(deviceReportUrl, paramMap, false, callback);
    }

    /**
     * @param tvs the device list that we want to try to get its status.
     * @param callback
     */
    private final void deviceTvList(String tvs, ILelinkCallback callback) {
        // Sent as a GET with the same credential keys as the report; the response is parsed by the
        // callback that generateDeciceListCallback builds.
        String deviceTvListUrl = "http://api.hpplay.cn/v1/device/tvlist";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", getSuid());
        paramMap.put("appid", getAppId());
        paramMap.put("token", getToken());
        paramMap.put("tvs", tvs);
        sendHttpRequest(deviceTvListUrl, paramMap, true, callback);
    }

    /**
     * Joins the uids with commas and drops the trailing comma; an empty or null map gives "",
     * which callers treat as nothing to send. Order follows Hashtable iteration and is
     * unspecified, so uids u1 and u2 may give "u1,u2" or "u2,u1".
     */
    private final String toTvsString(Hashtable<String, LelinkCloudDevice> deviceMap) {
        if (deviceMap == null || deviceMap.isEmpty()) {
            Debug.w(TAG, "toTvsString # deviceMap is empty!");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (LelinkCloudDevice lelinkCloudDevice : deviceMap.values()) {
            builder.append(lelinkCloudDevice.getUid());
            builder.append(',');
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Lists every cached uid, whatever its reported state.
     */
    private String getCachedTvsString() {
        synchronized (LELINK_CLOUD_DEVICE_MAP) {
            return toTvsString(LELINK_CLOUD_DEVICE_MAP);
        }
    }

    /**
     * Rebuilds mDeviceMapToReport from the cached devices whose isReported() is false, then joins
     * their uids. Locks are taken in the order mDeviceMapToReport, then LELINK_CLOUD_DEVICE_MAP;
     * code that takes both should keep that order.
     */
    private final String getTvsStringToReport() {
        synchronized (mDeviceMapToReport) {
            mDeviceMapToReport.clear();
            synchronized (LELINK_CLOUD_DEVICE_MAP) {
                for (LelinkCloudDevice device : LELINK_CLOUD_DEVICE_MAP.values()) {
                    if (!device.isReported()) {
                        mDeviceMapToReport.put(device.getUid(), device);
                    }
                }
            }
            return toTvsString(mDeviceMapToReport);
        }
    }

    /**
     * With a null callback, the request is dropped after logging. An empty url or empty params
     * fails at once with 120301, on the caller's thread. Otherwise the request runs on the pool as
     * a GET or a JSON POST, and the parsed result is delivered on that pool thread.
     */
    private final void sendHttpRequest(final String url, final Map<String, Object> params, final boolean isGet,
                                       final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "sendHttpRequest # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            String errorMessage = "sendHttpRequest # Some argument is null: url = " + url + ",params = " + params;
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String response;
                if (isGet) {
                    response = HttpRequestUtils.sendGet(url, params);
                } else {
                    response = HttpRequestUtils.sendJsonPost(url, params);
                }
                LelinkResult lelinkResult = parseLelinkResult(response);
                callback.onLelinkResult(lelinkResult);
            }
        });
    }

    /**
     * Returns true only for a successful result that has non-null info. Otherwise it reports
     * exactly one failure to the callback (120303 for a null result, the failed result unchanged,
     * or 120306 for null info) and returns false, so the caller just returns. With a null callback
     * it only logs.
     */
    private boolean checkLelinkControllerInfoResult(String caller, LelinkResult lelinkResult,
                                                    LelinkControllerInfo lelinkControllerInfo, ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, caller + " # callback is null!");
            return false;
        }
        if (lelinkResult == null) {
            String errorMessage = TAG + caller + " # callback result is null!";
            callback.onLelinkResult(new LelinkResult(120303, errorMessage, ""));
            return false;
        }
        if (!lelinkResult.isSuccessful()) {
            callback.onLelinkResult(lelinkResult);
            return false;
        }
        if (lelinkControllerInfo == null) {
            String errorMessage = TAG + caller + " # callback lelinkControllerInfo is null!";
            callback.onLelinkResult(new LelinkResult(120306,
                    errorMessage, ""));
            return false;
        }
        return true;
    }

    /**
     * Hands back the stored info at once with code 0 if it has not expired. Otherwise it
     * authenticates and passes freshly parsed info to the callback without storing it; callers
     * must pass it to upadtaeLelinkControllerInfo. Several calls made while the info is expired
     * each trigger their own authentication.
     */
    private final void checkUpdateLelinkControllerInfo(final ILelinkControllerInfoCallback lelinkControllerInfoCallback) {
        if (lelinkControllerInfoCallback == null) {
            Debug.w(TAG, "checkUpdateLelinkControllerInfo # lelinkControllerInfoCallback is null!");
            return;
        }
        if (mLelinkControllerInfo != null && !mLelinkControllerInfo.isExpired()) {
            Debug.w(TAG, "checkUpdateLelinkControllerInfo # do not need update!");
            lelinkControllerInfoCallback.onLelinkControllerInfoGot(new LelinkResult(0, "", ""),
                    mLelinkControllerInfo);
            return;
        }
        // The time is taken before the request is sent, so the computed expiry counts from the
        // request and not from the reply.
        final long currentTimeMillis = System.currentTimeMillis();
        phoneAuthor(String.valueOf(currentTimeMillis / 1000), new ILelinkCallback() {
            @Override
            public void onLelinkResult(LelinkResult lelinkResult) {
                if (lelinkResult == null) {
                    String errorMessage = TAG + "checkUpdateLelinkControllerInfo # phoneAuthor " +
                            "# callback result is null!";
                    lelinkControllerInfoCallback.onLelinkControllerInfoGot(new LelinkResult(
                            120303, errorMessage, ""), null);
                    return;
                }
                if (!lelinkResult.isSuccessful()) {
                    lelinkControllerInfoCallback.onLelinkControllerInfoGot(lelinkResult, null);
                    return;
                }
                // 999999 and empty strings act as markers for fields missing from the reply, and
                // are checked just below.
                int expireSeconds = 999999;
                String uid = "";
                String token = "";
                String tcpserver = "";
                String data = "";
                try {
                    data = lelinkResult.getDataString();
                    JSONObject jsonObject = new JSONObject(data);
                    expireSeconds = jsonObject.optInt("expire_time", 999999);
                    uid = jsonObject.optString("uid", "");
                    token = jsonObject.optString("token", "");
                    tcpserver = jsonObject.optString("tcpserver", "");
                    // All four fields are required; if any one is missing, the whole reply is
                    // rejected with 120304 and the data text.
                    if (expireSeconds == 999999 || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) ||
                            TextUtils.isEmpty(tcpserver)) {
                        String errorMessage = TAG + "checkUpdateLelinkControllerInfo # Some content is null: "
                                + "expireSeconds = " + expireSeconds + ",uid = " + uid + ",token = " + token
                                + ",tcpserver = " + tcpserver;
                        lelinkControllerInfoCallback.onLelinkControllerInfoGot(new LelinkResult
                                (120304, errorMessage, data), null);
                        return;
                    }
                    // The 1000L makes this long arithmetic: expire_time 7200 at time T gives T +
                    // 7,200,000 ms, and a value like 3,000,000 seconds would overflow int if
                    // multiplied as int.
                    final long expireTime = currentTimeMillis + expireSeconds * 1000L;
                    LelinkControllerInfo lelinkControllerInfo = new LelinkControllerInfo(uid, token,
                            tcpserver, expireTime);
                    // The original successful result is passed along together with the new info.
                    lelinkControllerInfoCallback.onLelinkControllerInfoGot(lelinkResult, lelinkControllerInfo);
                } catch (JSONException ex) {
                    // Data that is not a JSON object maps to 120305.
                    String errorMessage = ex.getMessage();
                    lelinkControllerInfoCallback.onLelinkControllerInfoGot(new LelinkResult
                            (120305, errorMessage, data), null);
                }
            }
        });
    }

    /**
     * Mixing in the current milliseconds means pushing the same URL twice still gives two
     * different uri values.
     */
    private final void updateUri(String ecodeUrl) {
        final long currentTimeMillis = System.currentTimeMillis();
        final StringBuilder builder = new StringBuilder();
        builder.append(ecodeUrl);
        builder.append(currentTimeMillis);
        mUri = MD5Util.getStringMd5(builder.toString());
    }

    /**
     * Called once per connect, so every connect starts a new sid, which later push and control
     * calls reuse.
     */
    private final void updateSessionId() {
        mSessionId = UUID.randomUUID().toString();
    }

    /**
     * Synchronized on the controller. It ignores null, the same instance again, or info that does
     * not expire strictly later: with the current expiry at 5000, a new one at 5000 is ignored and
     * one at 6000 is accepted. The TCP client is adjusted before the field is assigned, and only
     * when this is the first info or the token or tcpserver has changed.
     */
    private final synchronized void upadtaeLelinkControllerInfo(LelinkControllerInfo lelinkControllerInfo) {
        if (lelinkControllerInfo == null) {
            return;
        }
        if (mLelinkControllerInfo == lelinkControllerInfo) {
            return;
        }
        // only can be updated by one with more late expired time
        if (mLelinkControllerInfo != null &&
                lelinkControllerInfo.getExpireTime() <= mLelinkControllerInfo.getExpireTime()) {
            return;
        }
        // when token or tcpserver changed, need to update message client
        if (mLelinkControllerInfo == null ||
                !TextUtils.equals(lelinkControllerInfo.getToken(), mLelinkControllerInfo.getToken()) ||
                !TextUtils.equals(lelinkControllerInfo.getTcpServce(), mLelinkControllerInfo.getTcpServce())){
            // Runs while this method holds the controller lock; updateMessageClient locks the same
            // object, and Java locks are re-entrant.
            updateTcpClient(lelinkControllerInfo);
        }
        mLelinkControllerInfo = lelinkControllerInfo;
    }

    /**
     * Sent as a JSON POST with the current session id; an empty or null sender name is sent as
     * "unknow".
     */
    private void castConnect(String tuid, String sname, ILelinkCallback callback) {
        String castConnectUrl = "http://api.hpplay.cn/v1/cast/connect";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("suid", getSuid());
        paramMap.put("appid", getAppId());
        paramMap.put("token", getToken());
        paramMap.put("sid", mSessionId);
        paramMap.put("tuid", tuid);
        if (!TextUtils.isEmpty(sname)) {
            paramMap.put("sname", sname);
        } else {
            paramMap.put("sname", "unknow");
        }
        sendHttpRequest(castConnectUrl, paramMap, false, callback);
    }

    /**
     * The url key carries the already encrypted URL, surl is always true, and pos is sent only
     * when it is not -1.
     */
    private void castPushUrl(String tuid, String ecodeurl, int pos, ILelinkCallback callback) {
        String castPushUrl = "http://api.hpplay.cn/v1/cast/pushurl";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("suid", getSuid());
        paramMap.put("appid", getAppId());
        paramMap.put("token", getToken());
        paramMap.put("sid", mSessionId);
        paramMap.put("tuid", tuid);
        paramMap.put("uri", mUri);
        paramMap.put("url", ecodeurl);
        paramMap.put("surl", Boolean.TRUE);
        if (pos != PARAMETER_VALUE_IGNORE) {
            paramMap.put("pos", pos);
        }
        sendHttpRequest(castPushUrl, paramMap, false, callback);
    }

    /**
     * st is always sent; seekto and vt are each left out when they are -1. sid and uri come from
     * the last connect and push.
     */
    private void castPlayControl(String tuid, int st, int seekto, int vt, ILelinkCallback callback) {
        String castPlayControl = "http://api.hpplay.cn/v1/cast/playcontrol";
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("suid", getSuid());
        paramMap.put("appid", getAppId());
        paramMap.put("token", getToken());
        paramMap.put("sid", mSessionId);
        paramMap.put("tuid", tuid);
        paramMap.put("uri", mUri);
        paramMap.put("st", st);
        if (seekto != PARAMETER_VALUE_IGNORE) {
            paramMap.put("seekto", seekto);
        }
        if (vt != PARAMETER_VALUE_IGNORE) {
            paramMap.put("vt", vt);
        }
        sendHttpRequest(castPlayControl, paramMap, false, callback);
    }

    //-------------------------------------------------

    /**
     * this method is part of  getLelinkCloudDeviceList
     */
    private ILelinkCallback generateDeciceListCallback(final ILelinkCloudDevicesCallback lelinkCloudDevicesCallback) {
        // With a null listener this returns null, and getLelinkDevicesList then only logs and
        // sends nothing.
        if (lelinkCloudDevicesCallback == null) {
            Debug.w(TAG, "generateDeciceListCallback # lelinkCloudDevicesCallback is null!");
            return null;
        }
        // Turns a tvlist reply into LelinkCloudDevice objects, merges them into the shared cache,
        // and hands the list to the caller.
        return new ILelinkCallback() {

            @Override
            public void onLelinkResult(LelinkResult lelinkResult) {
                if (lelinkResult == null) {
                    String errorMessage = TAG + "generateDeciceListCallback # callback result is null!";
                    lelinkCloudDevicesCallback.onLelinkCloudDevicesGot(new LelinkResult
                            (120303, errorMessage, ""), null);
                    return;
                }
                if (!lelinkResult.isSuccessful()) {
                    lelinkCloudDevicesCallback.onLelinkCloudDevicesGot(lelinkResult, null);
                    return;
                }
                String data = lelinkResult.getDataString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.optJSONArray("tvs");
                    // A missing or empty tvs array is treated as error 120304, not as an empty
                    // success.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        String errorMessage = TAG + "generateDeciceListCallback # tvs is empty!";
                        lelinkCloudDevicesCallback.onLelinkCloudDevicesGot(new LelinkResult
                                (120304, errorMessage, data), null);
                        return;
                    }
                    final int length = jsonArray.length();
                    final List<LelinkCloudDevice> devices = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject deviceJsonObject = jsonArray.optJSONObject(i);
                        if (deviceJsonObject == null) {
                            continue;
                        }
                        String uid = deviceJsonObject.optString("uid", "");
                        // Entries without a usable uid are skipped quietly, as are entries that
                        // are not JSON objects.
                        if (!LelinkUtils.isAvailableUid(uid)) {
                            // ignore a unavailable device
                            continue;
                        }
                        // 1: online, 2: offline
                        int onlineStatus = 2;
                        // A missing online flag counts as offline (status 2).
                        if (deviceJsonObject.optBoolean("online", false)) {
                            onlineStatus = 1;
                        }
                        // A new object replaces the cached one under this uid. The cached entry's
                        // online status is updated first, and its details are copied in through
                        // updateDeviceInfo, so locally known details carry over.
                        LelinkCloudDevice lelinkCloudDevice = new LelinkCloudDevice(uid, "",
                                2, onlineStatus);
                        LelinkCloudDevice lelinkCloudDeviceTmp = LELINK_CLOUD_DEVICE_MAP.get(uid);
                        if (lelinkCloudDeviceTmp != null) {
                            lelinkCloudDeviceTmp.setOnlineStatus(onlineStatus);
                            lelinkCloudDevice.updateDeviceInfo(lelinkCloudDeviceTmp);
                        }
                        // Uids returned by the service but not cached before are added to the
                        // cache too; this path does not queue a save to persistence.
                        LELINK_CLOUD_DEVICE_MAP.put(uid, lelinkCloudDevice);
                        devices.add(lelinkCloudDevice);
                    }
                    // The list can be empty if every entry was skipped, and it is still delivered
                    // with the successful result.
                    lelinkCloudDevicesCallback.onLelinkCloudDevicesGot(lelinkResult, devices);
                } catch (JSONException ex) {
                    String errorMessage = ex.getMessage();
                    lelinkCloudDevicesCallback.onLelinkCloudDevicesGot(new LelinkResult
                            (120305, errorMessage, data), null);
                }
            }
        };
    }

    /**
     * Checks the callback and the uid list first, then makes sure credentials are current before
     * querying status.
     */
    private final void getLelinkDevicesList(final String tvs, final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "getLelinkDevicesStatus # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(tvs)) {
            String errorMessage = TAG + "getLelinkDevicesStatus # tvs is empty!";
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        checkUpdateLelinkControllerInfo(new ILelinkControllerInfoCallback() {
            @Override
            public void onLelinkControllerInfoGot(LelinkResult lelinkResult, LelinkControllerInfo lelinkControllerInfo) {
                if (!checkLelinkControllerInfoResult("getLelinkDevicesStatus", lelinkResult, lelinkControllerInfo, callback)) {
                    return;
                }
                // Credentials are stored before the request so that deviceTvList reads suid and
                // token from them; if older info is kept because it expires later, that older info
                // is used.
                upadtaeLelinkControllerInfo(lelinkControllerInfo);
                deviceTvList(tvs, callback);
            }
        });
    }

    /**
     * Same flow as getLelinkDevicesList, but it ends in deviceReport.
     */
    private final void reportLelinkDevices(final String tvs, final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "reportLelinkDevices # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(tvs)) {
            String errorMessage = TAG + "reportLelinkDevices # tvs is empty!";
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        checkUpdateLelinkControllerInfo(new ILelinkControllerInfoCallback() {
            @Override
            public void onLelinkControllerInfoGot(LelinkResult lelinkResult, LelinkControllerInfo lelinkControllerInfo) {
                if (!checkLelinkControllerInfoResult("reportLelinkDevices", lelinkResult, lelinkControllerInfo, callback)) {
                    return;
                }
                upadtaeLelinkControllerInfo(lelinkControllerInfo);
                deviceReport(tvs, callback);
            }
        });
    }
    //----------------------------------------------------------------------------

    /**
     * Add devices to the cached device map.
     *
     * @return true if none of the devices was cached before
     */
    public boolean addCachedLelinkCloudDevices(List<LelinkCloudDevice> devices) {
        // Returns false for a null or empty list. Otherwise it returns true only if every uid was
        // new. A cached uid keeps its existing object and merges the new info into it. For
        // example, [A new, B cached] inserts A, updates B and returns false; a uid repeated in the
        // list is inserted once and then merged, which also gives false.
        if (devices == null || devices.isEmpty()) {
            Debug.w(TAG, "addCachedLelinkCloudDevices # devices is empty!");
            return false;
        }
        boolean result = true;
        synchronized (LELINK_CLOUD_DEVICE_MAP) {
            for (LelinkCloudDevice lelinkCloudDevice : devices) {
                final String uid = lelinkCloudDevice.getUid();
                LelinkCloudDevice lelinkCloudDeviceTmp = LELINK_CLOUD_DEVICE_MAP.get(uid);
                if (lelinkCloudDeviceTmp == null) {
                    LELINK_CLOUD_DEVICE_MAP.put(uid, lelinkCloudDevice);
                } else {
                    lelinkCloudDeviceTmp.updateDeviceInfo(lelinkCloudDevice);
                    result = false;
                }
            }
            // The save is queued while the lock is still held; the pool task waits on the same
            // lock, so it writes the map as it is after this method returns.
            saveLelinkCloudDeviceMapAsync(null);
        }
        return result;
    }

    /**
     * Update Cache Devices
     *
     * @return true if the device was cached and has been updated
     */
    public boolean updateCachedLelinkCloudDeviceName(LelinkCloudDevice newDevice) {
        // Only devices already cached are updated, through updateDeviceInfo, followed by a save;
        // an unknown uid gives false and nothing is saved.
        if (newDevice == null) {
            Debug.w(TAG, "updateCachedLelinkCloudDeviceName # newDevice is null!");
            return false;
        }
        synchronized (LELINK_CLOUD_DEVICE_MAP) {
            LelinkCloudDevice lelinkCloudDeviceTmp = LELINK_CLOUD_DEVICE_MAP.get(newDevice.getUid());
            if (lelinkCloudDeviceTmp != null) {
                lelinkCloudDeviceTmp.updateDeviceInfo(newDevice);
                saveLelinkCloudDeviceMapAsync(null);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Remove cached devices
     *
     * @return true if succeed deleting all
     */
    public boolean deleteCachedLelinkCloudDevices(List<String> uids) {
        // Removes every listed uid that is present and returns false if any was missing. A save is
        // queued even when nothing was removed.
        if (uids == null || uids.isEmpty()) {
            Debug.w(TAG, "deleteCachedLelinkCloudDevices # uids is empty!");
            return false;
        }
        boolean result = true;
        synchronized (LELINK_CLOUD_DEVICE_MAP) {
            for (String uid : uids) {
                if (LELINK_CLOUD_DEVICE_MAP.containsKey(uid)) {
                    LELINK_CLOUD_DEVICE_MAP.remove(uid);
                } else {
                    result = false;
                }
            }
            saveLelinkCloudDeviceMapAsync(null);
        }
        return result;
    }

    /**
     * Try to get online status for cached devices.
     * Devices not yet reported are reported first.
     */
    public void getLelinkCloudDeviceList(final ILelinkCloudDevicesCallback lelinkCloudDevicesCallback) {
        // Reports unreported devices first, then asks for the status of all cached uids whatever
        // the report outcome. If the cache is empty, the uid list is "", and getLelinkDevicesList
        // hands a 120301 result to the generated callback.
        if (lelinkCloudDevicesCallback == null) {
            Debug.w(TAG, "getLelinkCloudDeviceList # lelinkCloudDevicesCallback is null!");
            return;
        }
        String tvsToReport = getTvsStringToReport();
        if (TextUtils.isEmpty(tvsToReport)) {
            getLelinkDevicesList(getCachedTvsString(), generateDeciceListCallback(lelinkCloudDevicesCallback));
        } else {
            reportLelinkDevices(tvsToReport, new ILelinkCallback() {
                @Override
                public void onLelinkResult(LelinkResult lelinkResult) {
                    // The report result is only logged; a failed report does not stop the status
                    // query.
                    Debug.w(TAG, "reportLelinkDevices # result # is " + lelinkResult + "! Call getLelinkDevicesList()!");
                    getLelinkDevicesList(getCachedTvsString(), generateDeciceListCallback(lelinkCloudDevicesCallback));
                }
            });
        }
    }
    //---------------------------------------------------------------

    public String getSessionId() {
        // Empty until the first connect that succeeds in authenticating.
        return mSessionId;
    }

    /**
     * Before any network call, the uid must be cached (120301) and its online status must be 1
     * (120307); both errors reach the callback on the caller's thread. After authentication, the
     * session id is replaced before castConnect, so later push and control calls use the new sid
     * even if the connect fails.
     */
    public void connectLelinkDevice(final String uid, final String senderName, final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "connectLelinkDevice # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(uid) || !LELINK_CLOUD_DEVICE_MAP.containsKey(uid)) {
            String errorMessage = TAG + "connectLelinkDevice # uid:" + uid + " is invalid! " + senderName + " + senderName";
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        // The null check covers a uid removed from the cache between containsKey and get.
        LelinkCloudDevice device = LELINK_CLOUD_DEVICE_MAP.get(uid);
        if (device == null || device.getOnlineStatus() != 1) {
            String errorMessage = TAG + "connectLelinkDevice # device is not Online!";
            callback.onLelinkResult(new LelinkResult(120307, errorMessage, ""));
            return;
        }
        checkUpdateLelinkControllerInfo(new ILelinkControllerInfoCallback() {
            @Override
            public void onLelinkControllerInfoGot(LelinkResult lelinkResult, LelinkControllerInfo lelinkControllerInfo) {
                if (!checkLelinkControllerInfoResult("connectLelinkDevice", lelinkResult, lelinkControllerInfo, callback)) {
                    return;
                }
                upadtaeLelinkControllerInfo(lelinkControllerInfo);
                updateSessionId();
                castConnect(uid, senderName, callback);
            }
        });
    }

    /**
     * Needs a cached, online uid and a non-empty URL. The URL is encrypted with the key's secret,
     * and mUri is derived from the encrypted text before the push request is sent.
     */
    public void pushUrlToLelinkDevice(final String uid, final String url, final int pos, final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "pushUrlToLelinkDevice # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(uid) || !LELINK_CLOUD_DEVICE_MAP.containsKey(uid) || TextUtils.isEmpty(url)) {
            String errorMessage = TAG + "pushUrlToLelinkDevice # Some argument is invalid: "
                    + "uid = " + uid + ",url = " + url;
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        LelinkCloudDevice device = LELINK_CLOUD_DEVICE_MAP.get(uid);
        if (device == null || device.getOnlineStatus() != 1) {
            String errorMessage = TAG + "pushUrlToLelinkDevice # device is not Online!";
            callback.onLelinkResult(new LelinkResult(120307, errorMessage, ""));
            return;
        }
        checkUpdateLelinkControllerInfo(new ILelinkControllerInfoCallback() {
            @Override
            public void onLelinkControllerInfoGot(LelinkResult lelinkResult, LelinkControllerInfo lelinkControllerInfo) {
                if (!checkLelinkControllerInfoResult("pushUrlToLelinkDevice", lelinkResult, lelinkControllerInfo, callback)) {
                    return;
                }
                upadtaeLelinkControllerInfo(lelinkControllerInfo);

                // The same encrypted text is sent as url and hashed into mUri, so push and later
                // control requests share that uri.
                final String ecodeUrl = AESUtil.encryptUrl(url, getSecret());
                updateUri(ecodeUrl);
                castPushUrl(uid, ecodeUrl, pos, callback);
            }
        });
    }

    /**
     * Needs a cached, online uid; it sends the current mSessionId and mUri, so it relies on an
     * earlier connect and push to have set them.
     */
    public void sendControlCommandToLelinkDevice(final String uid, final int st, final int seekto, final int vt, final ILelinkCallback callback) {
        if (callback == null) {
            Debug.w(TAG, "sendControlCommandToLelinkDevice # callback is null!");
            return;
        }
        if (TextUtils.isEmpty(uid) || !LELINK_CLOUD_DEVICE_MAP.containsKey(uid)) {
            String errorMessage = TAG + "sendControlCommandToLelinkDevice # uid:" + uid + " is invalid!";
            callback.onLelinkResult(new LelinkResult(120301, errorMessage, ""));
            return;
        }
        LelinkCloudDevice device = LELINK_CLOUD_DEVICE_MAP.get(uid);
        if (device == null || device.getOnlineStatus() != 1) {
            String errorMessage = TAG + "sendControlCommandToLelinkDevice # device is not Online!";
            callback.onLelinkResult(new LelinkResult(120307, errorMessage, ""));
            return;
        }
        checkUpdateLelinkControllerInfo(new ILelinkControllerInfoCallback() {
            @Override
            public void onLelinkControllerInfoGot(LelinkResult lelinkResult, LelinkControllerInfo lelinkControllerInfo) {
                if (!checkLelinkControllerInfoResult("sendControlCommandToLelinkDevice", lelinkResult, lelinkControllerInfo, callback)) {
                    return;
                }
                upadtaeLelinkControllerInfo(lelinkControllerInfo);
                castPlayControl(uid, st, seekto, vt, callback);
            }
        });
    }
    //------------------------------------------------------------------------

    public void setLelinkMessageListener(ILelinkMessageListener lelinkMessageListener) {
        // The listener is also set on an existing client right away; clients created later pick it
        // up in updateMessageClient.
        mMessageListener = lelinkMessageListener;
        if (mMessageClient != null) {
            mMessageClient.setMsgReceiver(mMessageListener);
        }
    }

    /**
     * Stops any old client, builds a new one for this server, port and credentials, gives it the
     * current listener, and runs it on the pool. It is synchronized with stopMessageClient, so
     * stop and replace do not interleave.
     */
    private final synchronized void updateMessageClient(final String server, final int port, final String suid, final String appId,
                                           final String token) {
        stopMessageClient();

        mMessageClient = new MessageClient(server, port, suid, appId, token);
        mMessageClient.setMsgReceiver(getMessageListener());
        ThreadPool.getInstance().execute(mMessageClient);
    }

    /**
     * Stops the client but keeps the reference, so restartMessageClient and updateTcpClient can
     * later replace it.
     */
    private final synchronized void stopMessageClient() {
        if (mMessageClient != null) {
            mMessageClient.stop();
        }
    }

    /**
     * Rebuilds the client from the stored credentials at SDK start; it does nothing before the
     * first accepted authentication.
     */
    private final void restartMessageClient() {
        if (mLelinkControllerInfo == null) {
            Debug.w(TAG, "restartMessageClient # mLelinkControllerInfo Not yet available!");
            return;
        }
        final String server = mLelinkControllerInfo.getServerAddress();
        final int port = mLelinkControllerInfo.getServerPort();
        final String token = mLelinkControllerInfo.getToken();
        updateMessageClient(server, port, getSuid(), getAppId(), token);
    }

    /**
     * Called from upadtaeLelinkControllerInfo before the new info is stored, so it takes the suid
     * from the new info and not from getSuid(). A different server or port, or no client yet,
     * needs a new connection; otherwise only a changed token is pushed into the existing client.
     */
    private final void updateTcpClient(LelinkControllerInfo lelinkControllerInfo) {
        String server = lelinkControllerInfo.getServerAddress();
        int port = lelinkControllerInfo.getServerPort();
        String token = lelinkControllerInfo.getToken();
        // need to change tcp connection?
        if (mMessageClient == null || !TextUtils.equals(server, mMessageClient.getServer())
                || port != mMessageClient.getPort()) {
            updateMessageClient(server, port, lelinkControllerInfo.getSuid(), mLelinkControllerKey.getAppId(), token);
            return;
        }
        // take just token update
        if (!TextUtils.equals(token, mMessageClient.getToken())) {
            // The existing TCP connection is kept when only the token changed.
            mMessageClient.updateToken(token);
        }
    }
}
