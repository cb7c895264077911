/*
 * Wraps passport youth-mode and real-name endpoints as static calls that share one flow: read the
 * encrypted auth cookie, check inputs, build a request through PassportBridge.getHttpApi(), attach
 * a Callback2, and submit it through PassportBridge.getDataApi(). Results arrive on an
 * ObjectResultCallback through three channels: onSuccess when the response code is "A00000",
 * onFailed(code, msg) for any other code, and onProgress for a failed local check (with null) or a
 * request-level failure (with the failure object). queryAppealStatus2 alone skips the code check.
 * Every method tolerates a null callback.
 */
package youth;

import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport.finger.ObjectResultCallback;

import app.passport2.PassportUtil;


import http3.Callback2;

import http3.HttpRequest2;

import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PassportLog;

import org.json.JSONObject;

public class YouthApi {

    //获取是否设置青少年密码
    public static void queryIfYouthPasswordSet(final ObjectResultCallback<Boolean> callback) {
        // The auth cookie is required. When it is null or empty, the method reports
        // onProgress(null) at once on the caller's thread and sends nothing, so callers must treat
        // onProgress as a failure path and not only as a status update.
        final String authcookie = PassportUtil.getCookieQencry();
        if (PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie is null ,so return");
            return;
        }

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().
                queryIfSetYouthPwd(authcookie);


        // The callback is attached here, before the request is submitted at the end of the method.
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // code and msg come from the top level of the response, and "A00000" is the only
                // code treated as success.
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));

                if ("A00000".equals(code)) {
                    JSONObject jsonObject = JsonUtils.readJsonObject(obj, "data");
                    // has_ym_secret is read from the nested data object with false as fallback, so
                    // an absent flag is reported as no password set.
                    boolean value = JsonUtils.readBoolean(jsonObject, "has_ym_secret", false);
                    if (null != callback) {
                        callback.onSuccess(value);
                    }
                    return;
                }

                if (null != callback) {
                    // Any other code is passed through unchanged with the server's msg, letting
                    // callers tell a rejection by the server apart from a request failure.
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void setYouthPassword(String password, final ObjectResultCallback<String> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // Both the password and the cookie must be non-empty before a request is built.
        if (PBUtils.isNullOrEmpty(password) || PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().setYouthPwd(
                authcookie, password);

        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));
                if ("A00000".equals(code)) {
                    if (null != callback) {
                        // Success carries an empty string because this call returns no payload.
                        callback.onSuccess("");
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void modifyYouthPassword(String oldPassword, String newPassword, final ObjectResultCallback<String> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // The old password and the cookie are checked. newPassword is forwarded to modifyYouthPwd
        // as given.
        if (PBUtils.isNullOrEmpty(oldPassword) || PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().modifyYouthPwd(
                authcookie, oldPassword, newPassword);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));
                if ("A00000".equals(code)) {
                    if (null != callback) {
                        // As with setting, success carries an empty string.
                        callback.onSuccess("");
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void verifyYouthPassword(String password, final ObjectResultCallback<JSONObject> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // Both the password and the cookie must be non-empty before a request is built.
        if (PBUtils.isNullOrEmpty(password) || PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyYouthPwd(
                authcookie, password);

        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));
                if ("A00000".equals(code)) {
                    // On success the caller receives the nested data object, not the whole
                    // response.
                    JSONObject data = JsonUtils.readJsonObject(obj, "data");

                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }


    public static void verifyIdentityTailNum2(String name, String idCard, final ObjectResultCallback<String> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // Only the cookie is checked here. name and idCard are forwarded as given.
        if (PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }

        // The current time in milliseconds is taken at call time and sent with the request. The
        // same applies in the real-name and appeal calls below.
        long timeStamp = System.currentTimeMillis();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().
                verifyIdentityTailNum(authcookie, name, idCard, timeStamp);


        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));

                if ("A00000".equals(code)) {
                    // Here data is read as a string, not as an object, and is handed to onSuccess.
                    String data = JsonUtils.readString(obj, "data");
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void verifyRealName2(String name, String idCard, String phone, final ObjectResultCallback<JSONObject> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // Only the cookie is checked. name, idCard and phone are forwarded as given.
        if (PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }

        long timeStamp = System.currentTimeMillis();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().
                verifyRealName(authcookie, name, idCard, phone, timeStamp);


        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // The raw response is logged before its code is read. The handling after that
                // matches the other calls.
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));

                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");

                if ("A00000".equals(code)) {
                    // On success the caller receives the nested data object.
                    JSONObject data = JsonUtils.readJsonObject(obj, "data");

                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void checkRealName2(String name, String idCard, String smscode, String mobile, final ObjectResultCallback<String> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // Only the cookie is checked. The SMS code and mobile number are forwarded with name and
        // idCard.
        if (PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }

        long timeStamp = System.currentTimeMillis();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().
                checkRealName(authcookie, name, idCard, smscode, mobile, timeStamp);


        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = JsonUtils.readString(obj, "code");
                String msg = JsonUtils.readString(obj, "msg");
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));

                if ("A00000".equals(code)) {
                    if (null != callback) {
                        // Success hands the server's msg to onSuccess, since this call has no data
                        // to return.
                        callback.onSuccess(msg);
                    }
                    return;
                }

                if (null != callback) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    //查询申述审核
    public static void queryAppealStatus2(final ObjectResultCallback<JSONObject> callback) {
        final String authcookie = PassportUtil.getCookieQencry();
        // The same cookie check applies, reporting onProgress(null) and sending nothing when the
        // cookie is missing.
        if (PBUtils.isNullOrEmpty(authcookie)) {
            if (callback != null) {
                callback.onProgress(null);
            }
            PassportLog.logInfo("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }

        long timeStamp = System.currentTimeMillis();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().
                queryAppealStatus(authcookie, timeStamp);

        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // No code check is done here. The whole response goes to onSuccess whatever its
                // code, so callers must read code themselves, and onFailed is never called by this
                // method.
                PassportLog.logInfo("PsdkYouthApi----->", String.valueOf(obj));
                if (null != callback) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != callback) {
                    callback.onProgress(o);
                }
            }
        });
        // Submission comes last, after the callback is in place, the same as in every other method
        // here.
        PassportBridge.getDataApi().request(request);
    }
}
