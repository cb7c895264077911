package com.iqiyi.passportsdk.mdevice;

import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.mdevice.parser.AddTrustDeviceParser;
import com.iqiyi.passportsdk.mdevice.parser.OnlineDeviceInfoParser;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.passport2.PassportBridge;
import http3.Callback2;
import http3.HttpRequest2;
import passport.util.PBUtils;

/**
 * The device calls as the older account pages make them (answers through ICallback), sent to the
 * device endpoints that MdeviceApiNew requests.
 */
public class MdeviceApi {
    private MdeviceApi() {
    }

    /**
     * This device's main-device state and the account's protection state, from the master part of
     * the account device answer (device_state, account_state). Whether the user has a phone and its
     * area code come from the logged-in user; no account change in process is reported. A refused
     * answer fails with the server's message.
     */
    public static void getMdeviceInfo(final ICallback<MdeviceInfo> callback) {
        MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew answer) {
                if (answer == null || !"A00000".equals(answer.deviceId)) {
                    // MdeviceInfoParser keeps the answer's code in deviceId and its msg in deviceName.
                    callback.onFailed(answer == null ? null : answer.deviceName);
                    return;
                }
                MdeviceInfo info = new MdeviceInfo();
                if (answer.masterInfo != null) {
                    // The parser reads account_state into bindState and device_state into accountType.
                    info.account_state = answer.masterInfo.bindState;
                    info.device_state = answer.masterInfo.accountType;
                }
                info.has_phone = !TextUtils.isEmpty(PassportUtil.getUserPhone());
                info.area_code = PassportUtil.getUserPhoneAreaCode();
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * Takes a device offline (the kick request). The first try goes without SMS verification
     * (empty phone, code, service and request type); the server then answers P00159 and the page
     * sends the user through phone verification, whose page tries again with the phone and code.
     * An empty service id is 1 and an empty request type the kick type, as MdeviceApiNew sends.
     */
    public static void offlineDevice(RequestCallback callback, OnlineDeviceInfo.Device device, String phoneNumber,
                                     String authCode, String serviceId, String requestType) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class).kickDevice(
                toInt(serviceId, 1), toInt(requestType, MdeviceApiNew.SMS_REQUEST_TYPE_KICK), app.passport2.PassportUtil.getCookieQencry(),
                device.deviceId, toInt(device.agenttype, 0), areaCodeFor(phoneNumber), PBUtils.formatPhoneNumber(phoneNumber), authCode);
        request.setCallback(answerTo(callback));
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Deletes a trusted device, with the same verification steps and defaults as offlineDevice
     * (the request type defaults to the delete-trust type).
     */
    public static void deleteDevice(RequestCallback callback, OnlineDeviceInfo.Device device, String phoneNumber,
                                    String authCode, String serviceId, String requestType) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class).deleteDeviceNew(
                toInt(serviceId, 1), toInt(requestType, MdeviceApiNew.SMS_REQUEST_TYPE_DELETE_TRUST), app.passport2.PassportUtil.getCookieQencry(),
                device.deviceId, areaCodeFor(phoneNumber), PBUtils.formatPhoneNumber(phoneNumber), authCode);
        request.setCallback(answerTo(callback));
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Adds the chosen online devices to the trusted ones (ids and agent types comma-separated, in
     * the same order), through the add request MdeviceApiNew.addTrustDevice sends. On code A00000
     * the callback gets the answer's data array, the ids of devices the server did not add (may be
     * null); another code fails with the server's message (a String); no answer fails with the
     * request's error.
     */
    public static void addDeviceToTrustList(final ICallback<JSONArray> callback, String deviceIds, String agentTypes) {
        MdeviceApiNew.addTrustDevice(deviceIds, agentTypes, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer != null && "A00000".equals(answer.optString("code"))) {
                    callback.onSuccess(answer.optJSONArray("data"));
                } else {
                    callback.onFailed(answer == null ? null : answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * The account's online devices (the online device request MdeviceApiNew.getOnlineDevice
     * sends), read into the older OnlineDeviceInfo (protection flag, limits, device list); the
     * parser gives null unless the answer is A00000 with data.
     */
    public static void getOnlineDeviceInfo(ICallback<OnlineDeviceInfo> callback) {
        requestDevices(PassportBridge.getApi(IMdeviceApi.class).getOnlineDevice(app.passport2.PassportUtil.getCookieQencry()),
                new OnlineDeviceInfoParser(), callback);
    }

    /** The account's trusted devices (the trust list request), read as getOnlineDeviceInfo reads. */
    public static void getTrustDevice(ICallback<OnlineDeviceInfo> callback) {
        requestDevices(PassportBridge.getApi(IMdeviceApi.class).getTrustDeviceNew(app.passport2.PassportUtil.getCookieQencry()),
                new OnlineDeviceInfoParser(), callback);
    }

    /**
     * The online devices that may be made trusted (the request made before choosing trusted
     * devices); its data is a bare array of devices, which AddTrustDeviceParser reads.
     */
    public static void getOnlineDeviceForAddToTrustList(ICallback<OnlineDeviceInfo> callback) {
        requestDevices(PassportBridge.getApi(IMdeviceApi.class).getOnlineTrust(app.passport2.PassportUtil.getCookieQencry()),
                new AddTrustDeviceParser(), callback);
    }

    /** Turns device protection off; A00000 is done, another code fails with the server's message. */
    public static void closeDeviceProtect(ICallback<Void> callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
                .closeDeviceProtectNew(app.passport2.PassportUtil.getCookieQencry());
        request.setCallback(doneTo(callback));
        PassportBridge.getDataApi().request(request);
    }

    /** Turns device (login) protection on; answered as closeDeviceProtect. */
    public static void openLoginProtect(ICallback<Void> callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IMdeviceApi.class)
                .openDeviceProtect(app.passport2.PassportUtil.getCookieQencry());
        request.setCallback(doneTo(callback));
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sets the primary (master) device after SMS verification, through the request
     * MdeviceApiNew.setMdevice sends; answered as closeDeviceProtect (A00000 = done).
     */
    public static void setMdevice(int requestType, String areaCode, String authCode, String phoneNumber, ICallback<Void> callback) {
        MdeviceApiNew.setMdevice(requestType, areaCode, authCode, phoneNumber, doneTo(callback));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void requestDevices(HttpRequest2 request, passport.http.BaseParser<OnlineDeviceInfo> parser,
                                       ICallback<OnlineDeviceInfo> callback) {
        // The endpoint is declared with the newer answer type; the older parser decides what is read.
        request.setParser(parser).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    private static Callback2<JSONObject> doneTo(final ICallback<Void> callback) {
        return new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer != null && "A00000".equals(answer.optString("code"))) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(answer == null ? null : answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        };
    }

    /** The user's phone area code when a phone goes with the request, else empty. */
    private static String areaCodeFor(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) ? "" : PassportUtil.getUserPhoneAreaCode();
    }

    private static int toInt(String value, int empty) {
        if (TextUtils.isEmpty(value)) {
            return empty;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return empty;
        }
    }

    /** Code A00000 is success; another code is a refusal with the server's message; no answer is a network error. */
    private static Callback2<JSONObject> answerTo(final RequestCallback callback) {
        return new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                String code = answer == null ? null : answer.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(code, answer == null ? null : answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        };
    }
}
