/*
 * Handles IM login, relogin and logout on the SDK's shared executor, and reports each handled
 * outcome to a Callback as a ResultCode. login checks and completes the caller's ImLoginInfo and
 * ImDevice, while relogin rebuilds both from stored preferences and HCConfig; both go through
 * loginImServer, which authenticates through Connector, posts a pingback and maps some results.
 * login also registers this enum as a SocketBinder callback, so a socket reconnection starts
 * setTimeReLogin, a retry loop that stops on success, on a non-network failure or after its retry
 * budget, when it asks HCRestart to restart. That loop and its callback share needToRelogin,
 * autoLoginRepeatCount and reloginFuture.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.connector.Connector.LoginResult;
import com.iqiyi.hcim.constants.Category;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.SocketBinder;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.LoginException;
import com.iqiyi.hcim.utils.PrefHelper;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCLogin implements SocketBinder.Callback {

    INSTANCE;

    private static final String TAG = "HCLogin";

    /**
     * Fetched from HCSDK on the first getExecutor call and cached; every login, relogin, logout
     * and retry loop task is queued here.
     */
    private ExecutorService singleThread;

    public static HCLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the string through HCPrefUtils.setResource; it does not connect or log in.
     */
    public static void init(Context context, String authCookie) {
        HCPrefUtils.setResource(context, authCookie);
    }

    /**
     * True while the retry loop runs; it is set inside the loop task, not when setTimeReLogin
     * submits it, and setTimeReLogin returns early while it is true.
     */
    private boolean needToRelogin = false;
    /**
     * Counts retryable relogin failures; -1 means none yet, and only resetAutoLoginRepeatCount
     * puts it back to -1.
     */
    private int autoLoginRepeatCount = -1;
    private Future reloginFuture;

    public void login(final ImLoginInfo info, final ImDevice device, final Callback listener) {
        SocketBinder.INSTANCE.addCallback(this);

        // 手动调用清理
        if (ImLoginInfo.LoginType.manual.equals(info.getLoginType())) {
            // A manual login clears HCRestart's repeat count, so restarts counted by automatic
            // attempts do not carry into a login the user asked for.
            HCRestart.INSTANCE.resetRepeatCount();
        }

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Connector.LoginResult result;
                try {
                    // A LoginException from these checks becomes AUTH_FAILED below; any other
                    // exception becomes OTHER_ERROR with the exception's simple class name as its
                    // code.
                    checkLoginParams(info);
                    fillLoginInfo(info);
                    fillDevice(device);
                    L.d(TAG, "loginOnThread, " + info.getAccount() + " (" + info.getClientVersion() + ")");
                    result = loginImServer(info, device);
                } catch (LoginException e) {
                    L.e("HCLogin loginOnThread", e);
                    result = LoginResult.AUTH_FAILED
                            .setMessage(e.getMessage());
                } catch (Exception e) {
                    L.e("HCLogin loginOnThread", e);
                    String cls = e.getClass().getSimpleName();
                    result = LoginResult.OTHER_ERROR
                            .setCode(cls)
                            .setMessage(e.getMessage());
                }
                processLoginResult(result, listener);
            }
        });
    }

    /**
     * Refuses with STATE_ERROR while ConnState is still in its init state, since relogin needs
     * credentials cached by an earlier login.
     */
    public void relogin(final Callback listener) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LoginResult result;
                ConnState state = ConnState.getInstance();
                if (state.isInitState()) {
                    String msg = "Current state hasn't login yet, please call login().";
                    result = LoginResult.STATE_ERROR.setMessage(msg);
                }else {
                    result = relogin();
                }
                processLoginResult(result, listener);
            }
        });
    }

    /**
     * The server logout is queued, and it is skipped if ConnState is still in its init state, but
     * the stored uid and token are cleared right away on the caller's thread.
     */
    public void logout(final Callback listener) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ConnState state = ConnState.getInstance();
                if (!state.isInitState()) {
                    Connector.INSTANCE.logout(listener);
                }
            }
        });
        // With the token cleared, a later relogin returns AUTH_FAILED unless the legacy
        // "authcookie" preference still holds a value.
        Context context = HCSDK.INSTANCE.getSDKContext();
        HCPrefUtils.setUid(context, "");
        HCPrefUtils.setAuthToken(context, "");
        L.d("HCLogin logout");
    }

    /**
     * A null or empty account or token fails fast, before any network call.
     */
    private void checkLoginParams(ImLoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount())) {
            throw new LoginException("auth account is null or empty.");
        }
        if (TextUtils.isEmpty(info.getToken())) {
            throw new LoginException("auth token is null or empty.");
        }
    }

    /**
     * Rebuilds the device for relogin from HCConfig and preferences; unlike fillDevice it also
     * sets the stored custom device name.
     */
    private ImDevice reloginDevice() {
        HCSDK sdk = HCSDK.getInstance();
        HCConfig hcConfig = sdk.getConfig();
        String customDeviceName = HCPrefUtils.getDeviceName(sdk.getSDKContext());
        ImDevice device = new ImDevice();
        device.setDeviceId(hcConfig.getUniqueId());
        if(!TextUtils.isEmpty(hcConfig.getDeviceIdV1ForBaseOnly()))
            device.setDeviceIdV1(hcConfig.getDeviceIdV1ForBaseOnly());
        device.setPlatform(hcConfig.getResource());
        device.setDeviceName(customDeviceName);
        device.setDeviceModel(Build.MODEL);
        device.setOs("android");
        return device;
    }

    /**
     * Builds an auto-type login from the cached uid, auth token and stored extra, with the client
     * version taken from the current config.
     */
    private ImLoginInfo reloginInfo() {
        HCSDK sdk = HCSDK.getInstance();
        HCConfig config = sdk.getConfig();
        Context context = sdk.getSDKContext();
        String cachedUid = HCPrefUtils.getUid(context);
        String authToken = HCPrefUtils.getAuthToken(context);
        String authExtra = HCPrefUtils.getQimExtra(context);
        ImLoginInfo reLoginInfo = new ImLoginInfo(cachedUid,
                authToken,
                ImLoginInfo.LoginType.auto);
        reLoginInfo.setExtra(authExtra);
        reLoginInfo.setClientVersion(config.getClientVersion());

        int state = ConnState.getInstance().getState();
        String stateStr = ConnState.getStateContent(state);
        String logInfo = "reloginInfo, userId: " + reLoginInfo.getAccount() + ", state: " + stateStr + ", extra: " + reLoginInfo.getExtra();
        L.d(TAG, logInfo);
        return reLoginInfo;
    }

    /**
     * Always overwrites the client version; a non-empty extra from the caller is kept as is, and
     * without a qypid no extra is built. Example: qypid "q" and an option with anonymous 1, an
     * empty app and multiterminal 0 give {"qypid":"q","ts":<time>,"anon":1,"category":...}.
     */
    private void fillLoginInfo(ImLoginInfo info) {
        HCSDK hcsdk = HCSDK.getInstance();
        hcsdk.getSDKContext();
        HCConfig orig = hcsdk.getConfig();
        info.setClientVersion(orig.getClientVersion());
        if (!TextUtils.isEmpty(info.getExtra()))
            return;

        if (TextUtils.isEmpty(orig.getQypid()))
            return;

        try {
            JSONObject json = new JSONObject();
            json.put("qypid", orig.getQypid());
            json.put("ts", StandardTimeUtils.getStandardTime());

            ImLoginInfo.Option option = info.getOption();
            if (option != null) {
                if (option.anonymous != 0)
                    json.put("anon", option.anonymous);
                if (!TextUtils.isEmpty(option.app))
                    json.put("app", option.app);
                if (option.multiterminal != 0)
                    json.put("mt", option.multiterminal);
            }

            // An empty or null category array is sent as an empty string, so the "category" key is
            // always present.
            if (orig.getCategory() != null && orig.getCategory().length > 0) {
                json.put("category", Category.toBase64(orig.getCategory()));
            } else {
                json.put("category", "");
            }

            info.setExtra(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites id, platform, model and os on the caller's device but keeps the caller's device
     * name.
     */
    private void fillDevice(ImDevice device) {
        HCSDK hcsdk = HCSDK.getInstance();
        HCConfig orig = hcsdk.getConfig();
        device.setDeviceId(orig.getUniqueId());
        device.setPlatform(orig.getResource());
        device.setDeviceModel(Build.MODEL);
        device.setOs("android");

        // The V1 id is only written when the config has one, so an existing value on the device is
        // not cleared.
        if(!TextUtils.isEmpty(orig.getDeviceIdV1ForBaseOnly()))
            device.setDeviceIdV1(orig.getDeviceIdV1ForBaseOnly());
    }

    /**
     * Maps a LoginResult to a ResultCode for the listener, which may be null; only the constants
     * listed in the cases reach the listener. REPEAT_LOGIN and SOCKET_TIMEOUT are already turned
     * into OK and SESSION_TIMEOUT by loginImServer.
     */
    private void processLoginResult(LoginResult result, Callback listener) {
        switch (result) {
            case OK:
            case ALREADY_CONNECTED:
                L.d("HCLogin processLoginResult, success");
                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            case SESSION_TIMEOUT:
                L.d("HCLogin processLoginResult, timeout");
                if (listener != null) {
                    listener.onFailure(ResultCode.TIMEOUT.setMessage(result.getMessage()));
                }
                break;
            case AUTH_FAILED:
            case NOT_LAST_DEVICE:
                // The Connector clears the credentials for NOT_LAST_DEVICE as for a failed auth.
                String msg = result.getCode() + " - " + result.getMessage();
                L.d("HCLogin processLoginResult, auth failed: " + msg);
                if (listener != null) {
                    listener.onFailure(ResultCode.AUTH_FAILED.setMessage(msg));
                }
                break;
            case STATE_ERROR:
                L.d("HCLogin processLoginResult, must HCSDK.init firstly.");
                if (listener != null) {
                    listener.onFailure(ResultCode.STATE_ERROR);
                }
                break;
            case OTHER_ERROR:
                // Reuses the msg declared in the AUTH_FAILED case, because all cases of a switch
                // share one scope.
                msg = result.getCode() + " - " + result.getMessage();
                L.d("HCLogin processLoginResult, other error: " + msg);
                if (listener != null) {
                    listener.onFailure(ResultCode.OTHER_ERROR.setMessage(msg));
                }
                break;
        }
    }

    @Override
    public int getBiz() {
        return 0;
    }

    @Override
    public void onStartSocketConnect() {

    }

    /**
     * Each reconnection starts the retry loop; on either outcome the callback resets the repeat
     * count and cancels the loop's future.
     */
    @Override
    public void onSocketConnected() {
        // go relogin.
        L.d(TAG, "go relogin while socket reconnected.");
        setTimeReLogin(new Callback() {
            @Override
            public void onSuccess() {
                resetAutoLoginRepeatCount();
            }

            @Override
            public void onFailure(ResultCode errCode) {
                resetAutoLoginRepeatCount();
            }

        });
    }

    @Override
    public void onSocketConnectFailed() {

    }

    @Override
    public void onSocketClosed() {

    }

    @Override
    public void onSocketClosedOnError(Throwable t) {

    }

    @Override
    public void onDataReceived(byte[] bs, long[] times) {

    }

    /**
     * Returns at once if a loop is already flagged as running; any error while submitting is only
     * logged.
     */
    public void setTimeReLogin(final Callback listeners) {
        if (needToRelogin) {
            return;
        }

        try {
            reloginFuture = getExecutor().submit(
                    new Runnable() {

                        @Override
                        public void run() {
                            needToRelogin = true;
                            L.d("HCLogin setTimeLogin, loop start.");

                            // Each pass runs one relogin, logs the result through
                            // processLoginResult with no listener, decides whether to go on, then
                            // waits.
                            while (needToRelogin) {
                                LoginResult state = relogin();
                                processLoginResult(state, null);

                                // These results count as retryable and keep the loop going until
                                // the budget runs out.
                                if (state == LoginResult.SESSION_TIMEOUT
                                        || state == LoginResult.SERVER_UNKNOWN
                                        || state == LoginResult.OTHER_ERROR
                                        || state == LoginResult.STATE_ERROR) {
                                    needToRelogin = true;

                                    // Starting from -1 the count goes 0, 1, 2, 3, 4 over five
                                    // failures; the sixth consecutive retryable failure stops the
                                    // loop, restarts the connection and reports TIMEOUT.
                                    if (autoLoginRepeatCount < 4) {
                                        autoLoginRepeatCount++;
                                    } else {
                                        needToRelogin = false;
                                        HCRestart.INSTANCE.asyncRestart();
                                        if (null != listeners) {
                                            listeners.onFailure(ResultCode.TIMEOUT);
                                        }
                                    }

                                } else if (state == LoginResult.OK
                                        || state == LoginResult.ALREADY_CONNECTED) {
                                    // relogin success, complete run socket connect
                                    L.d("HCLogin setTimeRelogin success.");
                                    needToRelogin = false;
                                    if (null != listeners) {
                                        listeners.onSuccess();
                                    }

                                } else if (state == LoginResult.SOCKET_TIMEOUT) {
                                    needToRelogin = false;
                                    // 连接真正超时，不进行自动登录
                                    HCRestart.INSTANCE.asyncRestart();
                                    if (null != listeners)
                                        listeners.onFailure(ResultCode.TIMEOUT);
                                } else {
                                    // Any other result, such as AUTH_FAILED or NOT_LAST_DEVICE,
                                    // ends the loop without a restart and is reported as
                                    // STATE_ERROR.
                                    L.d("HCLogin setTimeRelogin auth failed or information error.");
                                    // 非网络问题，认证等错误
                                    needToRelogin = false;
                                    if (null != listeners)
                                        listeners.onFailure(ResultCode.STATE_ERROR);
                                }
                                // Two seconds between attempts; the wait also runs after the last
                                // pass before the flag is checked again.
                                HCTools.sleep(2000, TimeUnit.MILLISECONDS);
                            }
                            L.d("HCLogin setTimeLogin, loop stop.");
                        }
                    });
        } catch (Exception e) {
            L.e("HCLogin setTimeRelogin catch error.");
            e.printStackTrace();
        }
    }

    /**
     * Returns AUTH_FAILED without contacting the server when no token is stored and none can be
     * migrated from the legacy key.
     */
    public LoginResult relogin() {
        Context context = HCSDK.getInstance().getSDKContext();
        String authToken = HCPrefUtils.getAuthToken(context);
        // 保证旧的项目能正常自动登录
        if (TextUtils.isEmpty(authToken)
                && !isCompatibleToken(context)) {
            String msg = "auth token is null or empty.";
            L.e(TAG + " reloginOnThread, error: " + msg);
            return LoginResult.AUTH_FAILED.setMessage(msg);
        }
        LoginResult result;
        ConnState connState = ConnState.getInstance();
        // A state ConnState reports as "other" is reset to 6002 before logging in;
        // HCPing.checkConnState starts a relogin when it sees that state.
        if (connState.isOtherState()) {
            L.e(TAG + " reloginOnThread, other state: " + ConnState.getStateContent(connState.getState()));
            connState.setConnState(6002);
        }
        L.d("reloginOnThread");
        result = loginImServer(reloginInfo(), reloginDevice());

        return result;
    }

    /**
     * Copies a token stored under the legacy "authcookie" key into the current auth-token
     * preference, so relogin can use it.
     */
    private boolean isCompatibleToken(Context context) {
        String oldKey = "authcookie";
        String oldAuthToken = PrefHelper.getString(context, oldKey, "");
        if (!TextUtils.isEmpty(oldAuthToken)) {
            HCPrefUtils.setAuthToken(context, oldAuthToken);
            return true;
        }
        return false;
    }

    /**
     * With WANT_AUTH, negotiate returns true at once, so this goes straight to
     * Connector.authenticate.
     */
    private LoginResult negoAndAuth(ImLoginInfo info, ImDevice device) {
        if (!negotiate(WANT_AUTH))
            return LoginResult.OTHER_ERROR;
        L.d("HCLogin negoAndAuth, prepare authenticate.");
        return Connector.INSTANCE.authenticate(info, device);
    }

    /**
     * Times the authentication with elapsedRealtime, posts a login pingback with the elapsed
     * milliseconds, code and postscript, and clears HCRestart's repeat count on any result that
     * counts as okay.
     */
    private LoginResult loginImServer(ImLoginInfo info, ImDevice device) {
        long start = 0;
        start = SystemClock.elapsedRealtime();
        LoginResult result = negoAndAuth(info, device);
        long end = SystemClock.elapsedRealtime() - start;

        boolean okay = shouldPingbackOkay(result);
        String postscript = getAuthPostscript(result.getMessage(), result.getMid());
        String app = (info.getOption() == null) ? null : info.getOption().app;
        HermesInitializer.getPingbackManager().postLoginPingback(
                okay,
                end,
                result.getCode(),
                postscript,
                app);
        QuillHelper.write("HCLogin", "loginImServer: " + result);
        // 登录成功后，需要重置对应的状态
        if (okay) {
            // 将重连次数清零
            HCRestart.INSTANCE.resetRepeatCount();
        }

        // REPEAT_LOGIN is returned as OK, and SOCKET_TIMEOUT is returned as SESSION_TIMEOUT
        // carrying the original code and message.
        switch (result) {
            case REPEAT_LOGIN:
                return LoginResult.OK;
            case SOCKET_TIMEOUT:
                return LoginResult.SESSION_TIMEOUT.setCode(result.getCode()).setMessage(result.getMessage());
            default:
                return result;
        }
    }

    /**
     * Builds {"info":...,"mid":...}; org.json's put drops a key whose value is null, so a null
     * argument leaves that key out.
     */
    public String getAuthPostscript(String info, String mid) {
        JSONObject object = new JSONObject();
        try {
            object.put("info", info);
            object.put("mid", mid);
        } catch (JSONException e) {
            L.e("HCTools getAuthPostscript", e);
        }
        return object.toString();
    }

    /**
     * For the pingback, NOT_LAST_DEVICE and REPEAT_LOGIN count as okay, although
     * processLoginResult reports NOT_LAST_DEVICE to the listener as an auth failure.
     */
    private boolean shouldPingbackOkay(LoginResult result) {
        return LoginResult.OK.equals(result)
                || LoginResult.ALREADY_CONNECTED.equals(result)
                || LoginResult.NOT_LAST_DEVICE.equals(result)
                || LoginResult.REPEAT_LOGIN.equals(result);
    }

    private static final int WANT_AUTH = 0;
    private static final int WANT_NEGO = 1;
    private static final int WANT_TLS = 2;

    /**
     * Unknown action values return false, which makes negoAndAuth report OTHER_ERROR.
     */
    private boolean negotiate(int nextAction) {
        switch (nextAction) {
            case WANT_AUTH:
                return true;
            case WANT_NEGO:
                L.d("HCLogin negoAndAuth, prepare n egotiate");
                boolean ok = Connector.INSTANCE.negotiate();
                L.d("HCLogin negoAndAuth, negotiate result: " + ok);
                return ok;
            case WANT_TLS:
                L.d("HCLogin negoAndAuth, prepare tls");
                return Connector.INSTANCE.testTls();
            default:
                return false;
        }
    }

    public enum ResultCode {

        OK(200),
        TIMEOUT(201),
        AUTH_FAILED(202),
        STATE_ERROR(203),
        OTHER_ERROR(204);

        @Deprecated
        ResultCode(int code) {
            this.codeValue = code;
        }

        ResultCode() {

        }

        /**
         * The message is stored on the shared enum constant, so it stays for every later use of
         * that constant until setMessage replaces it.
         */
        String message;

        public String getMessage() {
            return this.message;
        }

        public ResultCode setMessage(String msg) {
            this.message = msg;
            return this;
        }

        /**
         * -1 only for the no-argument constructor; each listed constant passes its code, for
         * example TIMEOUT gives 201.
         */
        int codeValue = -1;

        public int value() {
            return codeValue;
        }
    }

    /**
     * Called from the executor thread that ran the attempt, not from the thread that called login,
     * relogin or setTimeReLogin.
     */
    public interface Callback {

        void onSuccess();

        void onFailure(ResultCode resultCode);
    }

    private ExecutorService getExecutor() {
        if (singleThread == null) {
            singleThread = HCSDK.getInstance().getExecutor();
        }
        return singleThread;
    }

    /**
     * Puts the count back to -1 and cancels the loop's future with interruption.
     */
    private void resetAutoLoginRepeatCount() {
        autoLoginRepeatCount = -1;
        if (reloginFuture != null) {
            reloginFuture.cancel(true);
        }
    }

}
