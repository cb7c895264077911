/*
 * Forwards the page's API calls as signed POST requests to a fixed host, logging the user in first
 * when needed. request maps the call's method name onto a path, then sends at once if the passport
 * module reports a login, or opens the lite login and sends only after it reports success.
 * buildRequest fills an insertion-ordered parameter map with the sandbox game id, the nested
 * params object, remaining top-level fields, preview mode, common device and account fields, then
 * tm. It then signs path plus query and appends the signature as qd_sf.
 */
package com.iqiyi.webview.plugins;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.PluginHandleImpl;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.net.entity.JsonBody;
import app.brivolio.BrivoLioUtils;
import app.network4.NetworkTypeUtils;
import app.screen.ScreenUtil;
import cupid.platform.ProcessNameHolder;
import security.RequestSigner;
import webview.util.PassportUtils;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 转发 H5 接口请求的 request 插件。
 */
@WebViewPlugin(name = "apiCall")
public class ApiCallPlugin extends Plugin {

    private static final String TAG = "ApiCallPlugin";
    /**
     * Every request goes to this host; the path is API_PATH_PREFIX plus the method name with dots
     * turned into slashes.
     */
    private static final String API_HOST = "https://play-api.example";
    private static final String API_PATH_PREFIX = "/interactive_play/3.0/";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_BODY_STR = "bodyStr";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_PREVIEW_MODE = "preview_mode";
    private static final String KEY_QD_SF = "qd_sf";
    private static final String KEY_TM = "tm";
    private static final String AND = "&";
    private static final String EQ = "=";

    /**
     * May be null; the helpers then fall back to an empty game id and preview mode "0".
     */
    private final QYWebviewCorePanel mQYWebviewCorePanel;

    public ApiCallPlugin(QYWebviewCorePanel qyWebviewCorePanel) {
        mQYWebviewCorePanel = qyWebviewCorePanel;
    }

    @PluginMethod
    public void request(PluginCall call) {
        JSObject data = call.getData();
        String methodName = call.getMethodName();
        // An empty method name, or the plugin's own name "request", leaves no target API to map to
        // a path, so the call is rejected.
        if (TextUtils.isEmpty(methodName) || "request".equals(methodName)) {
            call.reject("缺少必要的参数");
            return;
        }

        IPassportApiV2 passportModule = getPassportModule();
        // A missing passport module is reported to the page as a login failure.
        if (passportModule == null) {
            call.reject("登录失败");
        } else if (passportModule.isLogin()) {
            sendRequest(call, methodName, data);
        } else {
            // Flags the registered Passport plugin that a login was triggered, before the login UI
            // opens.
            markLoginCalled();
            openLogin(call, passportModule, methodName, data);
        }
    }

    private void sendRequest(PluginCall call, String methodName, JSONObject data) {
        // Example: methodName "user.info" becomes "/interactive_play/3.0/user/info".
        String path = API_PATH_PREFIX + methodName.replace(".", "/");
        // The same data object supplies the nested params, the top-level fields and the raw body
        // string, which defaults to "".
        buildRequest(path, data, data.optJSONObject(KEY_PARAMS), data.optString(KEY_BODY_STR, ""))
                .sendRequest(new IHttpCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null parsed response is treated as a failure rather than resolved.
                        if (response == null) {
                            call.reject("请求失败");
                        } else {
                            call.resolve(JSObject.fromJSONObject(response));
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException e) {
                        Logger2.error(TAG, "request failed: ", e == null ? "unknown" : e.getMessage());
                        // A null exception logs "unknown" and rejects with the generic failure
                        // text.
                        call.reject(e == null ? "请求失败" : e.getMessage());
                    }
                });
    }

    private void openLogin(PluginCall call, IPassportApiV2 passportApi, String method, JSONObject data) {
        Bundle bundle = new Bundle();
        bundle.putInt("actionid", 1);
        bundle.putString("rpage", TAG);
        bundle.putString("block", TAG);
        bundle.putString("rseat", TAG);
        Context context = QyContext.getAppContext();
        // Landscape is flagged for a pad whose display is wider than tall, or whenever the screen
        // reports landscape; otherwise the key is left out.
        if (BrivoLioUtils.detectPad(context) && ScreenUtil.getDisplayWidth(context) > ScreenUtil.getDisplayHeight(context)) {
            bundle.putBoolean("key_landscape", true);
        } else if (ScreenUtil.isLandscape(context)) {
            bundle.putBoolean("key_landscape", true);
        }

        // The app context is passed only in the main process; other processes pass null.
        passportApi.openLiteWithSuccessCancelCallback(!ProcessNameHolder.isMainProcess() ? null : context, bundle, new Callback() {
            @Override
            public void onFail(Object error) {
                call.reject("登录失败");
            }

            @Override
            public void onSuccess(Object result) {
                Logger2.debug(TAG, "openLiteWithSuccessCancelCallback: " + result);
                // Only the exact result "success" replays the original method and data; "cancel"
                // and any other value reject the call.
                if ("success".equals(result)) {
                    sendRequest(call, method, data);
                } else if ("cancel".equals(result)) {
                    call.reject("登录取消");
                } else {
                    call.reject("登录失败");
                }
            }
        });
    }

    private IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    /**
     * Does nothing when the bridge is not a BridgeImpl, no "Passport" plugin is registered, or its
     * instance is another type.
     */
    private void markLoginCalled() {
        if (getBridge() instanceof BridgeImpl) {
            PluginHandleImpl handle = ((BridgeImpl) getBridge()).getPlugin("Passport");
            if (handle != null) {
                Plugin instance = handle.getInstance();
                if (instance instanceof PassportPlugin) {
                    ((PassportPlugin) instance).setLoginCalledFlag(true);
                }
            }
        }
    }

    private Request<JSONObject> buildRequest(String path, JSONObject data, JSONObject params, String bodyStr) {
        // Seconds since the epoch, reused for tm, req_sn, timestamp and signing, so all four carry
        // the same value.
        long timeStamp = System.currentTimeMillis() / 1000;
        // Insertion order fixes both the query string and the signed text. A later put on an
        // existing key replaces its value but keeps its original position.
        LinkedHashMap<String, String> rawParams = new LinkedHashMap<>();
        String gameId = getSandboxGameId();
        // Adding the sandbox game id first makes it win over any game_id the page sends.
        if (!TextUtils.isEmpty(gameId)) {
            rawParams.put(KEY_GAME_ID, encodeQueryValue(gameId));
        }
        appendBizParams(rawParams, params);
        // Top-level fields skip keys already present, so nested params take precedence over
        // same-named top-level fields.
        appendTopLevelBizParams(rawParams, data);
        // preview_mode and the common parameters are plain puts, so they overwrite any same-named
        // value the page sent.
        rawParams.put(KEY_PREVIEW_MODE, encodeQueryValue(getLightAppPreviewMode()));
        addCommonParams(rawParams, timeStamp);
        rawParams.put(KEY_TM, String.valueOf(timeStamp));

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : rawParams.entrySet()) {
            // Entries are joined as key=value with '&'; for example {a:1, b:"x y"} gives
            // "a=1&b=x+y" because values were URL-encoded earlier.
            if (builder.length() > 0) {
                builder.append(AND);
            }
            builder.append(entry.getKey()).append(EQ).append(entry.getValue());
        }

        String requestPath = path;
        // The signed text is the path plus the full query, without the host or the body.
        String signSource = requestPath + "?" + builder;
        // 签名原文含登录凭证，日志只记录路径
        Logger2.info(TAG, "buildRequest path=", requestPath, ", timeStamp=", String.valueOf(timeStamp));
        String qdSf = RequestSigner.sign(QyContext.getAppContext(), 0L, signSource, timeStamp);
        Logger2.info(TAG, "buildRequest path=", requestPath, "\ntimeStamp=", String.valueOf(timeStamp), "\nqdSf=", String.valueOf(qdSf));

        StringBuilder urlBuilder = new StringBuilder(API_HOST);
        urlBuilder.append(requestPath).append("?").append(builder);
        // An empty signature leaves qd_sf off the URL; otherwise it is appended after all signed
        // parameters.
        if (!StringUtils.isEmpty(qdSf)) {
            urlBuilder.append(AND).append(KEY_QD_SF).append(EQ).append(qdSf);
        }

        // An empty bodyStr is sent as the JSON body "{}".
        String body = TextUtils.isEmpty(bodyStr) ? "{}" : bodyStr;
        return new Request.Builder<JSONObject>()
                .url(urlBuilder.toString())
                .method(Request.Method.POST)
                .reqSn(false)
                .disableAutoAddParams()
                .updateReqsn(false)
                .setBody(new JsonBody(body))
                .build(JSONObject.class);
    }

    private static void addCommonParams(LinkedHashMap<String, String> params, long timeStamp) {
        String dev_ua = nullToEmpty(DeviceUtil.getBrandModel());
        // Falls back to the model name when the brand-and-model string is empty.
        if (TextUtils.isEmpty(dev_ua)) {
            dev_ua = nullToEmpty(DeviceUtil.getModelName());
        }
        String dev_os = nullToEmpty(DeviceUtil.getOsRelease());
        params.put("app_k", nullToEmpty(QyContext.getAppKey()));
        params.put("app_v", nullToEmpty(QyContext.getVersionName(QyContext.getAppContext())));
        params.put("agentType", PlatformUtil.getPlatformType(QyContext.getAppContext()));
        params.put("agentVersion", nullToEmpty(QyContext.getVersionName(QyContext.getAppContext())));
        params.put("dev_ua", encodeQueryValue(dev_ua));
        params.put("dev_os", encodeQueryValue(dev_os));
        params.put("net_sts", String.valueOf(NetworkTypeUtils.getNetworkTypeCode(QyContext.getAppContext())));
        params.put("platform_id", String.valueOf(PlatformUtil.getPlatformSubId(QyContext.getAppContext())));
        params.put("psp_status", PassportUtils.isSecondaryLoginEnabled() ? "1" : "0");
        params.put("psp_uid", nullToEmpty(PassportUtils.getUserToken()));
        params.put("psp_cki", nullToEmpty(PassportUtils.getAuthCookie()));
        params.put("qyid", nullToEmpty(QyContext.getQiyiId(QyContext.getAppContext())));
        params.put("secure_p", "GPhone");
        params.put("secure_v", "1");
        // req_sn and timestamp reuse the same seconds value that becomes tm.
        params.put("req_sn", String.valueOf(timeStamp));
        params.put("timestamp", String.valueOf(timeStamp));
    }

    /**
     * Copies the nested params into the map. Empty keys and null or JSON null values are skipped.
     * Non-string values go through String.valueOf, so 3 becomes "3" and a nested object becomes
     * its encoded JSON text.
     */
    private static void appendBizParams(LinkedHashMap<String, String> params, JSONObject bizParams) {
        if (bizParams == null || bizParams.length() == 0) {
            return;
        }
        Iterator<String> keys = bizParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = bizParams.opt(key);
            if (TextUtils.isEmpty(key) || value == null || JSONObject.NULL.equals(value)) {
                continue;
            }
            if (KEY_GAME_ID.equals(key) && params.containsKey(KEY_GAME_ID)) {
                continue;
            }
            params.put(encodeQueryValue(key), encodeQueryValue(String.valueOf(value)));
        }
    }

    private static void appendTopLevelBizParams(LinkedHashMap<String, String> params, JSONObject data) {
        if (data == null || data.length() == 0) {
            return;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // params and bodyStr are used elsewhere in buildRequest, so they are not copied into
            // the query.
            if (TextUtils.isEmpty(key) || KEY_PARAMS.equals(key) || KEY_BODY_STR.equals(key)) {
                continue;
            }
            Object value = data.opt(key);
            if (value == null || JSONObject.NULL.equals(value)) {
                continue;
            }
            String encodedKey = encodeQueryValue(key);
            // The check uses the encoded key because map keys are stored encoded.
            if (params.containsKey(encodedKey)) {
                continue;
            }
            params.put(encodedKey, encodeQueryValue(String.valueOf(value)));
        }
    }

    private String getSandboxGameId() {
        if (mQYWebviewCorePanel == null) {
            return "";
        }
        // A null game id from the panel becomes "", so buildRequest skips the game_id entry.
        return nullToEmpty(mQYWebviewCorePanel.getSandboxGameId());
    }

    private String getLightAppPreviewMode() {
        if (mQYWebviewCorePanel == null) {
            return "0";
        }
        // The panel's value is used as is; a null here becomes "" when encodeQueryValue runs.
        return mQYWebviewCorePanel.getLightAppPreviewMode();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String encodeQueryValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URL-encodes as UTF-8, for example "a b&c" becomes "a+b%26c"; on an encoding
            // exception the raw value is returned unchanged.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
