/*
 * Manages a parent lock whose local state is two PrefsStore entries: a lock type (1 or 2) and a
 * digit password. Writes that store a password also store the matching type: 2 with a non-empty
 * password, 1 with an empty one. Save, delete and fetch each build a URL from CartoonApi.baseUrl,
 * a path, the default params and the auth cookie, then send it through CartoonRequestManager. On
 * resultCode "A00000" they update the preferences first and then post the callback. Network
 * failure, any other result code and a JSON parse exception all end in onError, and every callback
 * runs on the main thread through mainHandler.
 */
package fenbemex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ads.CartoonApi;

import app.mode.PrefsStore;

import app.url2.UrlParamBuilder;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import com.velreren.video.child.passport.CartoonPassportUtils;

import lanmetra.RequestParams;

import app.globals.AppContext;

import logging.Logger2;

import org.json.JSONObject;

public class FenbeMexManager {
    private static final String TAG = "FenbeMexTypeManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile FenbeMexManager instance;
    /**
     * Tied to the main looper, so callbacks reach callers on the UI thread whichever thread
     * delivers the network response.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FenbeMexManager() {
    }

    public static FenbeMexManager getInstance() {
        if (instance == null) {
            synchronized (FenbeMexManager.class) {
                if (instance == null) {
                    instance = new FenbeMexManager();
                }
            }
        }
        return instance;
    }

    /**
     * This class posts both methods through mainHandler, never calling them directly.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onSuccess receives the non-empty password from the server; onError also covers the case
     * where the server holds no password.
     */
    public interface PasswordCallback {
        void onSuccess(String password);

        void onError();
    }

    /**
     * The null check runs inside the posted runnable, so a post happens even when there is no
     * callback.
     */
    private void notifyError(ResultCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }

    private void notifyError(PasswordCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }

    /**
     * On success the lock is reset locally through setLockType(1), which also clears the stored
     * password before onSuccess is posted.
     */
    public void deletePassword(final ResultCallback callback) {
        Logger2.debug(TAG, "开始删除家长锁数字密码");
        RequestParams params = new RequestParams();
        // The path goes after baseUrl, then default params, then a literal & that joins the cookie
        // onto the query string appendDefaultParams produced.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/parent_lock/delete_num");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie()).toString());
        // The URL already carries the default params, and automatic parameter adding is switched
        // off for this request.
        params.disableAutoAddParams();
        // The singleton's hashCode is the request tag, so all three server calls share the same
        // tag.
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int retCode, String response) {
                Logger2.debug(TAG, "服务器返回删除密码请求结果");
                try {
                    JSONObject json = new JSONObject(response);
                    String resultCode = json.optString("resultCode");
                    // Only the exact code "A00000" counts as success; a missing resultCode gives
                    // "" from optString and takes the error branch.
                    if ("A00000".equals(resultCode)) {
                        Logger2.info(TAG, "删除密码成功");
                        setLockType(1);
                        if (callback != null) {
                            mainHandler.post(callback::onSuccess);
                        }
                    } else {
                        Logger2.warn(TAG, "executeDelParentNumLock 接口返回错误码: " + resultCode);
                        notifyError(callback);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "executeDelParentNumLock 解析返回数据失败", e);
                    notifyError(callback);
                }
            }

            @Override
            public void onFail(int i, Object obj) {
                Logger2.warn(TAG, "executeDelParentNumLock 网络请求失败, code: " + i);
                notifyError(callback);
            }
        });
    }

    /**
     * Sends the save without a callback, so the caller learns nothing of success or failure,
     * though a success still updates the preferences.
     */
    public void savePassword(String password) {
        saveFenbeMexPassword(password, null);
    }

    public void saveFenbeMexPassword(final String password, final ResultCallback callback) {
        Logger2.debug(TAG, "开始更新家长锁数字密码");
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/parent_lock/save_num");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie()).append("&parent_lock_num=").append(password).toString());
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int retCode, String response) {
                Logger2.debug(TAG, "服务器返回更新密码请求结果");
                try {
                    JSONObject json = new JSONObject(response);
                    String resultCode = json.optString("resultCode");
                    if ("A00000".equals(resultCode)) {
                        Logger2.info(TAG, "更新密码成功");
                        // setPassword stores type 2 with a non-empty password and type 1 with an
                        // empty one, so the local state follows whatever value was sent.
                        setPassword(password);
                        if (callback != null) {
                            mainHandler.post(callback::onSuccess);
                        }
                    } else {
                        Logger2.warn(TAG, "接口返回错误码: " + resultCode);
                        notifyError(callback);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "解析返回数据失败", e);
                    notifyError(callback);
                }
            }

            @Override
            public void onFail(int i, Object obj) {
                Logger2.warn(TAG, "网络请求失败, code: " + i);
                notifyError(callback);
            }
        });
    }

    /**
     * Example: logged out gives 1; logged in with password "1234" stored and no type entry gives
     * the default 1; with type 2 stored it gives 2.
     */
    public int getLockType() {
        // An empty stored password forces 1 whatever type is saved, so a type 2 without a password
        // never reaches callers.
        if (!CartoonPassportUtils.isLoggedIn() || getPassword().isEmpty()) {
            return 1;
        }
        return PrefsStore.getInt(AppContext.getContext(), "parent_lock_type", 1);
    }

    public String getPassword() {
        return PrefsStore.getString(AppContext.getContext(), "parent_lock_digit_type_password", "");
    }

    /**
     * Fetches and stores the server password without a callback.
     */
    public void fetchPassword() {
        fetchPasswordFromServer(null);
    }

    /**
     * Whatever the outcome, the local type and password end up matching the server's reply when
     * resultCode is "A00000"; other outcomes leave them unchanged.
     */
    public void fetchPasswordFromServer(final PasswordCallback callback) {
        Logger2.debug(TAG, "开始从服务器获取家长锁密码");
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/parent_lock/get_num");
        UrlParamBuilder.appendDefaultParams(url);
        params.setUrl(url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie()).toString());
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int retCode, String response) {
                Logger2.debug(TAG, "服务器返回密码请求结果成功");
                try {
                    JSONObject json = new JSONObject(response);
                    String resultCode = json.optString("resultCode");
                    if ("A00000".equals(resultCode)) {
                        // A missing field and an empty value both yield "" here and take the empty
                        // branch below.
                        String password = json.optString("parent_lock_num", "");
                        if (!TextUtils.isEmpty(password)) {
                            Logger2.info(TAG, "获取到有效密码，设置锁类型为数字密码");
                            // Type and password are written directly, with the same result
                            // setPassword would give for a non-empty value.
                            PrefsStore.put(AppContext.getContext(), "parent_lock_type", 2);
                            PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", password);
                            if (callback != null) {
                                mainHandler.post(() -> callback.onSuccess(password));
                            }
                        } else {
                            Logger2.info(TAG, "获取到空密码，设置锁类型为成语锁");
                            PrefsStore.put(AppContext.getContext(), "parent_lock_type", 1);
                            PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", "");
                            // An empty server password is reported to the callback as onError, not
                            // onSuccess, after the local lock has been reset to type 1.
                            resetPassword(callback);
                        }
                    } else {
                        Logger2.warn(TAG, "接口返回错误码: " + resultCode);
                        notifyError(callback);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "解析返回数据失败", e);
                    notifyError(callback);
                }
            }

            @Override
            public void onFail(int i, Object obj) {
                Logger2.warn(TAG, "网络请求失败, code: " + i);
                notifyError(callback);
            }
        });
    }

    /**
     * Writes type 1 and an empty password, then posts onError; it is reached only from the
     * empty-password branch of fetchPasswordFromServer.
     */
    private void resetPassword(PasswordCallback callback) {
        PrefsStore.put(AppContext.getContext(), "parent_lock_type", 1);
        PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", "");
        if (callback != null) {
            mainHandler.post(callback::onError);
        }
    }

    /**
     * Only type 1 clears the password; any other value keeps the stored one, so setLockType(2)
     * with no password stored still reads back as 1 from getLockType.
     */
    public void setLockType(int lockType) {
        Logger2.debug(TAG, "设置锁类型: " + lockType);
        PrefsStore.put(AppContext.getContext(), "parent_lock_type", lockType);
        if (lockType == 1) {
            Logger2.debug(TAG, "设置为成语锁，清空数字密码");
            PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", "");
        }
    }

    /**
     * Local only, with no server call: null is normalised to "" first, so both null and "" reset
     * the lock to type 1.
     */
    public void setPassword(String password) {
        if (password == null) {
            password = "";
        }
        Logger2.debug(TAG, "设置新密码，更新锁类型为数字密码");
        if (!password.isEmpty()) {
            Logger2.debug(TAG, "设置新密码: ***");
            PrefsStore.put(AppContext.getContext(), "parent_lock_type", 2);
            PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", password);
        } else {
            Logger2.debug(TAG, "设置新密码为空");
            PrefsStore.put(AppContext.getContext(), "parent_lock_type", 1);
            PrefsStore.put(AppContext.getContext(), "parent_lock_digit_type_password", "");
        }
    }
}
