/*
 * Static entry points for device protection, trusted devices, online devices and the
 * login-protection setting. Each method builds a request from IMdeviceApi, or from the shared HTTP
 * API for SMS codes, and attaches the current encrypted cookie. It sets a parser when the reply
 * maps to a model, sets a callback and queues the request with PassportBridge's data API, so
 * results arrive only through callbacks. openDeviceProtect and getDeviceProtectStatus unwrap the
 * raw JSON and sort server codes before the caller sees them. getSmsCode also sends a timing
 * pingback and stores an environment-check result.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.JsonUtils;

import device.parser.MdeviceInfoParser;
import device.parser.OnlineDeviceInfoParser;

import http3.Callback2;
import http3.HttpRequest2;

import mdevice.OpenProtectCallback;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.pingback6.LoginPingback;

import keep.KeepAnnotation;

import org.json.JSONObject;

import passport.http.PasswordEncryptor;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PsdkSwitchLoginManager;

@KeepAnnotation
public class MdeviceApiNew {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private MdeviceApiNew() {
    }

    /**
     * kickDevice sends 28 as its request type and deleteDevice sends 29.
     */
    public final static int SMS_REQUEST_TYPE_KICK = 28;
    public final static int SMS_REQUEST_TYPE_DELETE_TRUST = 29;
    public final static int SMS_REQUEST_TYPE_MODIFY = 25;
    public final static int SMS_REQUEST_TYPE_ADD = 24;
    /**
     * 单台设备解绑
     */
    public static final int SMS_REQUEST_TYPE_DELETE = 52;



    /**
     * 获取旧版登录设备信息
     */
    public static void getMdeviceInfo(Callback2<MdeviceInfoNew> callback) {
        HttpRequest2<MdeviceInfoNew> request = PassportBridge.getApi(IMdeviceApi.class)
                .getMdeviceInfoNew(PassportUtil.getCookieQencry());
        // MdeviceInfoParser turns the raw reply into MdeviceInfoNew before the callback receives
        // it.
        request.setParser(new MdeviceInfoParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 开通设备保护前查询绑定设备，要预先开通可信设置，需要有可信设备信息才可继续
     */
    public static void  openDeviceProtect(OpenProtectCallback listener){
        HttpRequest2<JSONObject> req = PassportBridge.getApi(IMdeviceApi.class)
                .openDeviceProtect(PassportUtil.getCookieQencry());
        // Example: code A00000 calls onSuccess. P00920 sends the reply, parsed with
        // OnlineDeviceInfoParser(1), to onConfirmDevices. Any other code passes the server msg, or
        // an empty string, to onError.
        req.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    listener.onSuccess();
                } else if ("P00920".equals(code)) {
                    OnlineDeviceInfoNew info = new OnlineDeviceInfoParser(1).parse(result);
                    listener.onConfirmDevices(info);
                } else {
                    String msg = result.optString("msg");
                    listener.onError(msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                // A transport failure reaches the listener with no details; the error object is
                // dropped.
                listener.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(req);
    }

    /**
     * 初始化指定可信设置
     */
    public static void initTrustDevice(String qyid, Callback2<JSONObject> callback) {
        HttpRequest2<JSONObject> req = PassportBridge.getApi(IMdeviceApi.class)
                .initTrustDevice(PassportUtil.getCookieQencry(), qyid);
        req.setCallback(callback);
        PassportBridge.getDataApi().request(req);
    }

    /**
     * 指定可信设备
     */
    public static void addTrustDevice(String add_qyid, String agenttype,
                                      Callback2<JSONObject> callback) {
        HttpRequest2<JSONObject> api = PassportBridge.getApi(IMdeviceApi.class)
                .addTrustDevice(PassportUtil.getCookieQencry(), add_qyid, agenttype);
        api.setCallback(callback);
        PassportBridge.getDataApi().request(api);
    }

    /**
     * 查看可信设备
     */
    public static void getTrustDevice( Callback2<OnlineDeviceInfoNew> callback) {
        HttpRequest2<OnlineDeviceInfoNew> request = PassportBridge.getApi(IMdeviceApi.class)
                .getTrustDeviceNew(PassportUtil.getCookieQencry());
        request.setParser(new OnlineDeviceInfoParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 获取可信设备
     */
    public static void getOnlineTrust(Callback2<JSONObject> callback) {
        HttpRequest2<JSONObject> req = PassportBridge.getApi(IMdeviceApi.class)
                .getOnlineTrust(PassportUtil.getCookieQencry());
        req.setCallback(callback);
        PassportBridge.getDataApi().request(req);
    }

    /**
     * 关闭设备保护
     */
    public static void closeDeviceProtect(Callback2<JSONObject> callback) {
        HttpRequest2<JSONObject> req = PassportBridge.getApi(IMdeviceApi.class)
                .closeDeviceProtectNew(PassportUtil.getCookieQencry());
        req.setCallback(callback);
        PassportBridge.getDataApi().request(req);
    }

    /**
     * 获取设备保护状态
     */
    public static String getDeviceProtectStatus(Callback2<String> listener){
        // The returned URL is available at once, while the status arrives later through the
        // listener.
        HttpRequest2<JSONObject> req = PassportBridge.getApi(IMdeviceApi.class)
                .getDeviceProtectStatus(PassportUtil.getCookieQencry());
        req.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Only code A00000 together with a data object succeeds, passing data.status,
                // which is empty if missing. Any other reply fails with the msg value, which is
                // null when absent.
                if ("A00000".equals(obj.optString("code"))) {
                    JSONObject jsonObject = obj.optJSONObject("data");
                    if (jsonObject != null) {
                        String status = jsonObject.optString("status");
                        listener.onSuccess(status);
                        return;
                    }
                }
                listener.onFailed(obj.opt("msg"));
            }

            @Override
            public void onFailed(Object error) {
                listener.onFailed(error);
            }
        });
        PassportBridge.getDataApi().request(req);
        return req.getUrl();
    }

    /**
     * 获取短信码
     */
    public static void getSmsCode(int smsType, String cellphone, String areaCode, String envToken, Callback2<JSONObject> callback) {
        // The account's bound number, or an empty string, goes to the server in both branches
        // below.
        String p1Phone = AccountInfoHolder.getInstance().hasPhoneNumber() ? AccountInfoHolder.getInstance().getPhoneNumber() : "";
        String mobile = PBUtils.formatPhoneNumber(cellphone);
        HttpRequest2<JSONObject> req;
        boolean needQYPBConfig;
        // startTime is taken before the request so that the pingback covers the full round trip.
        long startTime = System.currentTimeMillis();
        // When logged in outside switch-login mode, the request carries the cookie and no typed
        // number, and no pingback is sent. Otherwise the typed number is formatted, encrypted and
        // sent, and the pingback is enabled.
        if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()){
            needQYPBConfig = false;
            String cookie = PassportUtil.getCookieQencry();
            req = PassportBridge.getHttpApi().getSmsCodeNoPhone(smsType, areaCode, "1", cookie, envToken, p1Phone, "0");
        } else{
            needQYPBConfig = true;
            req = PassportBridge.getHttpApi().getSmsCodeWithVcode(smsType, PasswordEncryptor.encrypt(mobile), areaCode, "1", "", envToken, p1Phone, "");
        }
        req.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if (needQYPBConfig) {
                    JSONObject data = JsonUtils.getJSONObject(result, "data");
                    String msgId = JsonUtils.getString(data, "msg_id");
                    // A missing msg_id is reported as NA.
                    LoginPingback.sendMessageQosPingback(PBUtils.isEmpty(msgId) ? "NA" : msgId, startTime, System.currentTimeMillis(), smsType, code);
                }
                // For P00223, data.data supplies level, token and auth_type, which are saved on
                // AccountInfoHolder; the reply still goes on to onSuccess.
                if ("P00223".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(result, "data");
                    JSONObject data2 = JsonUtils.getJSONObject(data, "data");
                    if (data2 != null) {
                        CheckEnvResult checkEnvResult = new CheckEnvResult();
                        checkEnvResult.setLevel(data2.optInt("level"));
                        checkEnvResult.setToken(data2.optString("token"));
                        checkEnvResult.setAuthType(data2.optInt("auth_type"));
                        AccountInfoHolder.getInstance().setCheckEnvResult(checkEnvResult);
                    }
                }
                // Every server reply, error codes included, reaches onSuccess, so the caller must
                // check code; only transport failures reach onFailed.
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                if (needQYPBConfig) {
                    // A network failure is recorded with code NET001 and no message id.
                    LoginPingback.sendMessageQosPingback("NA", startTime, System.currentTimeMillis(), smsType, "NET001");
                }
                callback.onFailed(error);
            }
        });
        PassportBridge.getDataApi().request(req);
    }


    /**
     * 设置旧版登录保护
     */
    public static void setMdevice(int requestType, String areaCode, String authCode, String phoneNumber, Callback2<JSONObject> callback) {
        String cellphoneNumber = PBUtils.formatPhoneNumber(phoneNumber);

        // scene is sent as 1 when the last recorded login way is "15", and as 0 otherwise.
        boolean isFromLoginPage = "15".equals(LoginTypeProvider.getLastLoginWay());
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
                .setMdeviceNew(PassportUtil.getCookieQencry(), requestType, 1, areaCode, authCode, cellphoneNumber, isFromLoginPage?1:0);
        request.setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 取消旧版登陆保护
     */
    public static void unbindMdevice(int requestType,  String areaCode, String authCode,
                                     String phoneNumber, Callback2<JSONObject> callback) {

        String cellphoneNumber = PBUtils.formatPhoneNumber(phoneNumber);

        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
            .unbindMdeviceNew(PassportUtil.getCookieQencry(), requestType, 1, areaCode, authCode, cellphoneNumber);
        request.setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 踢出在线设备
     */
    public static void kickDevice(String qyid, int agenttype, String authCode, String phoneNumber,
                                  String areas, Callback2<JSONObject> callback) {
        String cellphoneNumber = PBUtils.formatPhoneNumber(phoneNumber);

        // serviceId is fixed at 1 and requestType at SMS_REQUEST_TYPE_KICK; areas goes out as
        // area_code.
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
                .kickDevice(1, SMS_REQUEST_TYPE_KICK, PassportUtil.getCookieQencry(), qyid, agenttype, areas, cellphoneNumber, authCode);
        request.setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 删除可信设备
     */
    public static void deleteDevice(String qyid, String authCode, String phoneNumber,
                                    String areas, Callback2<JSONObject> callback) {

        String cellphoneNumber = PBUtils.formatPhoneNumber(phoneNumber);

        // The arguments follow deleteDeviceNew's order: qyid, areas, phone, then authCode.
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
                .deleteDeviceNew(1, SMS_REQUEST_TYPE_DELETE_TRUST, PassportUtil.getCookieQencry(), qyid, areas, cellphoneNumber, authCode);
        request.setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }
    /**
     * 获取新版在线设备
     */
    public static void getOnlineDevice(Callback2<OnlineDeviceInfoNew> callback) {
        HttpRequest2<OnlineDeviceInfoNew> request = PassportBridge.getApi(IMdeviceApi.class)
                .getOnlineDevice(PassportUtil.getCookieQencry());
        request.setParser(new OnlineDeviceInfoParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * 获取新版在线设备详细信息
     */
    public static void getOnlineDeviceDetail(String qyid, Callback2<OnlineDeviceInfoNew> callback) {
        HttpRequest2<OnlineDeviceInfoNew> request = PassportBridge.getApi(IMdeviceApi.class)
                .getOnlineDetail(PassportUtil.getCookieQencry(), qyid, 1);
        request.setParser(new OnlineDeviceInfoParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }
}
