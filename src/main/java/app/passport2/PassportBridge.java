/*
 * Static entry point that the rest of the app uses for login state, logout, user-info requests and
 * service lookup. When run for the main process, init fills the AppServices registry from the
 * LoginConfiguration, loads the saved user, registers the HTTP APIs, stores the session whitelist
 * in ConfigHolder and records startup time; in either mode it then installs a user-tracker
 * factory. Most other methods forward to LoginManager, UserManager or AppServices. Process mode
 * decides where getCurrentUser reads from: UserManager in the main process, PsdkContentProvider
 * elsewhere. A push receiver, kept in a shared static field between register and unregister, shows
 * a logout dialog through dialogCallback.
 */
package app.passport2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.zalvofen.api.HttpAuthApi;
import com.iqiyi.passportsdk.internal.ipc.PsdkContentProvider;
import com.iqiyi.passportsdk.model.Activity2;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.DialogCallback;
import com.iqiyi.psdk.base.iface.BaseHttpApi;

import config.ConfigInfo;
import app.passport.finger.SimpleCallback;

import app.user3.UserPrefs;
import app.user.AppServices;
import app.user.UserManager;
import app.login2.MivoViaPreSubmitEvent;
import login2.LoginConfiguration;
import login2.LoginExtra;
import login2.LoginExtraCallback;
import login2.LoginInfoProvider;
import login2.LoginListener;
import app.login2.LoginManager;
import login2.LoginService;
import login2.LoginUiConfig;
import http3.RequestSender;
import passport.http.PassportHttpProxy;
import passport.util.AppContextHolder;
import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;
import passport2.PassportLoader;
import passport2.PassportUserTracker;

import org.velreren.context.QyContext;
import org.velreren.video.module.event.passport.UserTrackerFactory;

/**
 * 供外部调用passport注册登录业务接口
 */
public class PassportBridge {
    /**
     * Set by init from AppContextHolder after the passed context is stored there; getContext
     * prefers it over the other sources.
     */
    private static Context appContext;

    /**
     * Boxed so that null means unknown: init sets it directly, and otherwise isMainProcess
     * computes it once and caches it.
     */
    private static Boolean mainProcessFlag;
    /**
     * Becomes 1 only at the end of main-process init; volatile so threads other than the
     * initializing one read the update.
     */
    public static volatile int initState;
    /**
     * Optional UI hook; both the non-main-process warning and the push receiver check it for null
     * before using it.
     */
    public static DialogCallback dialogCallback;
    /**
     * Single receiver shared by register and unregister; it is created lazily and cleared only
     * after a successful unregister.
     */
    private static PushLogoutReceiver logoutReceiver;

    /**
     * Forwards to UserManager.updateUser; saveUser calls this with fullPage false and no change
     * callback.
     */
    public static void saveUserInfo(UserInfo user, boolean fullPage, MivoViaPreSubmitEvent onChanged) {
        UserManager.getInstance().updateUser(user, fullPage, onChanged);
    }

    public static LoginExtraCallback getAccountApi() {
        AppServices.getInstance().getStorage();
        return null;
    }

    public static LoginUiConfig getPlatformApi() {
        return AppServices.getInstance().getAccountCallback();
    }

    /**
     * 解除注册登出广播
     */
    public static void unregisterPushReceiver() {
        // Nothing was registered, or it was already removed, so there is nothing to unregister.
        if (logoutReceiver == null) {
            return;
        }
        try {
            // Android throws IllegalArgumentException when the receiver is not currently
            // registered; that case is logged and the field is left as it is.
            getContext().unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        } catch (IllegalArgumentException e) {
            ExceptionLogger.log("PB--->", e);
        }
    }

    public static UserInfo getCurrentUser() {
        // In the main process the user comes straight from UserManager; other processes log the
        // call, may show a warning, and read the user across processes from PsdkContentProvider.
        if (PassportBridge.isMainProcess()) {
            return UserManager.getInstance().getCurrentUser();
        } else {
            PassportLog.logInfo("PB--->", "非主进程中非法调用登录API");
            if (PassportLog.isLogEnabled() && dialogCallback != null) {
                // The warning is posted to the main handler because dialogs must be shown on the
                // UI thread, and it is shown only when logging is enabled.
                PBUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialogCallback.showWarning("非主进程中非法调用登录API");
                    }
                });
            }
            return PsdkContentProvider.queryUserInfo();
        }
    }

    public static void registerApi(Class c) {
        AppServices.getInstance().register(c);
    }

    /**
     * 依次尝试已保存的Context、model中的Context、全局Context，最后使用QyContext
     */
    public static Context getContext() {
        Context ctx = null != appContext ? appContext : Activity2.context;
        if (null == ctx) {
            ctx = AppContextHolder.getAppContext();
        }
        if (null == ctx) {
            PassportLog.logInfo("PB--->", "context is null");
            ctx = QyContext.j();
        }
        return ctx;
    }

    /**
     * Silent fetch for the given cookie with the fixed arguments true, false and an empty string;
     * the result goes to the callback.
     */
    public static void sendRequest(String cookie, SimpleCallback callback) {
        LoginManager.getInstance().fetchUserInfoSilent(true, cookie, false, "", callback);
    }

    public static LoginService getConfigApi() {
        return AppServices.getInstance().getNetworkManager();
    }

    /**
     * 获取当前用户信息的拷贝
     *
     * @return 用户信息的拷贝对象
     */
    public static UserInfo getUserInfoCopy() {
        return new UserInfo(getCurrentUser());
    }

    public static BaseHttpApi getHttpApi() {
        return getApi(BaseHttpApi.class);
    }

    /**
     * Looks up a service class in AppServices; in the main process init registers BaseHttpApi and
     * HttpAuthApi this way.
     */
    public static <T> T getApi(Class<T> c) {
        return AppServices.getInstance().getService(c);
    }

    public static RequestSender getDataApi() {
        return AppServices.getInstance().getUserDataManager();
    }

    public static LoginInfoProvider getLoginApi() {
        return AppServices.getInstance().getSessionManager();
    }

    /**
     * 初始化用户登录模块
     *
     * @param context
     * @param callbackConfig 用户配置
     * @param loginListener  账号登录回调
     * @param mainProcess    是否主进程模式
     */
    public static void init(Context context, LoginConfiguration callbackConfig, LoginListener loginListener, boolean mainProcess) {
        // The context is stored in AppContextHolder first and then read back, so appContext holds
        // the holder's value, which getContext then prefers.
        AppContextHolder.setAppContext(context);
        // Setting the flag here means isMainProcess does not fall back to comparing process names
        // after init.
        mainProcessFlag = mainProcess;
        appContext = AppContextHolder.getAppContext();
        // All registry wiring below happens only in the main process; other processes only get the
        // tracker factory at the end.
        if (mainProcess) {
            AppServices services = AppServices.getInstance();
            services.setSessionManager(callbackConfig.infoProvider);
            services.setUserDataManager(new PassportHttpProxy());
            services.setNetworkManager(callbackConfig.service);
            services.setAccountCallback(callbackConfig.config);
            services.setConfig(null);
            services.setStorage(null);

            // The user is loaded from callbackConfig.userInfoProvider before the listener and the
            // HTTP APIs are set up.
            UserManager.getInstance().loadUser(callbackConfig.userInfoProvider);

            if (loginListener != null) {
                setCallbackConfig(loginListener);
            }
            // 创建http服务api
            registerApi(BaseHttpApi.class);
            registerApi(HttpAuthApi.class);

            // Posted to the main thread; getContext() must return an Application there, or the
            // cast throws ClassCastException when the task runs.
            PBUtils.postToMain(() -> AuthChecker.registerFontObserver((Application) getContext()));

            // Both markers are set before the whitelist and first-login logic run;
            // PassportUtil.isInitialized reads PassportLoader.initialized.
            initState = 1;
            PassportLoader.initialized = true;

            // The sign-in pingback goes out as a background job 3000 ms, that is three seconds,
            // after init.
            AsyncRunner.postJobDelayed(PingbackSender::sendSignInPingback, 3000L);

            // The whitelist comes from the LoginService stored above through setNetworkManager; a
            // null whitelist is replaced by an empty ConfigInfo, so ConfigHolder holds a non-null
            // value after main-process init.
            ConfigInfo whiteConfig = getConfigApi().getSession().getWhitelist();
            if(whiteConfig != null){
                ConfigHolder.getInstance().setConfig(whiteConfig);
            } else {
                ConfigHolder.getInstance().setConfig(new ConfigInfo());
            }

            AuthChecker.initPassportFirstLogic();
            recordStartupTime();
        }
        // Installed in both modes; each create call re-checks isMainProcess and returns a local
        // PassportUserTracker in the main process or a RemoteUserTracker built on getContext()
        // elsewhere.
        UserTrackerFactory.get().setSdkUserTrackerFactory(new UserTrackerFactory.ISdkUserTrackerFactory() {
            @Override
            public UserTrackerFactory.ISdkUserTracker create() {
                return isMainProcess() ? new PassportUserTracker() : new com.iqiyi.passportsdk.ipc.RemoteUserTracker(getContext());
            }
        });
    }

    public static boolean isLoggedIn() {
        // Goes through getCurrentUser, so outside the main process each call is a content-provider
        // query.
        return getCurrentUser().getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    /**
     * 是否主进程模式
     */
    public static boolean isMainProcess() {
        if (null == mainProcessFlag) {
            // On Android the default main process is named after the package, so equality
            // identifies it; the result is cached in mainProcessFlag.
            mainProcessFlag = getContext().getPackageName().equals(QyContext.getProcessName(getContext()));
        }
        return mainProcessFlag;
    }

    public static LoginExtra getTokenApi() {
        AppServices.getInstance().getConfig();
        return null;
    }

    public static void requestPlain(final String cookie, final SimpleCallback callback) {
        // Chain: requestPlain passes refresh false and bundle "" to requestWithTag, which passes
        // interval false to requestFull, which calls LoginManager.fetchUserInfoByCookie.
        requestWithTag(cookie, false, "", callback);
    }

    public static void requestWithFlag(String cookie, boolean refresh, SimpleCallback callback) {
        // The caller's boolean goes into requestFull's fourth (interval) parameter, while
        // requestFull's refresh parameter is fixed to false.
        requestFull(cookie, false, "", refresh, callback);
    }

    public static void requestWithTag(String cookie, boolean refresh, String bundle, SimpleCallback callback) {
        requestFull(cookie, refresh, bundle, false, callback);
    }

    public static void requestFull(String cookie, boolean refresh, String bundle, boolean interval, SimpleCallback callback) {
        LoginManager.getInstance().fetchUserInfoByCookie(cookie, refresh, bundle, interval, callback);
    }

    /**
     * 退出账号
     */
    public static void logout(final int reason) {
        // Chain: logout(reason) calls logoutWithState(false, reason), which calls
        // logoutWithStatus(false, LOGOUT, reason), which calls LoginManager.logoutWithStatus.
        logoutWithState(false, reason);
    }

    public static void logoutWithState(boolean expired, int reason) {
        logoutWithStatus(expired, UserInfo.USER_STATUS.LOGOUT, reason);
    }

    public static void logoutWithStatus(boolean forcedOnline, UserInfo.USER_STATUS status, int reason) {
        LoginManager.getInstance().logoutWithStatus(forcedOnline, status, reason);
    }

    public static void logoutWithOptions(boolean limited, boolean revokeAuth, int reason) {
        // Unlike the chain above, this goes to LoginManager.performLogout with status LOGOUT and
        // the given revokeAuth flag.
        LoginManager.getInstance().performLogout(limited, UserInfo.USER_STATUS.LOGOUT, revokeAuth, reason);
    }

    public static void registerPushReceiver(Activity act) {
        // Reuses the existing receiver object if there is one, so unregisterPushReceiver can find
        // the same instance.
        if (logoutReceiver == null) {
            logoutReceiver = new PushLogoutReceiver();
        }
        try {
            // From API 33 (TIRAMISU) the RECEIVER_NOT_EXPORTED flag is passed so the receiver does
            // not take broadcasts from other apps; older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(logoutReceiver, new IntentFilter("com.velreren.video.pec_message"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(logoutReceiver, new IntentFilter("com.velreren.video.pec_message"));
            }
        } catch (Exception e) {
            ExceptionLogger.log("PB--->", e);
        }
    }

    private static void recordStartupTime() {
        // Moves the stored start time into LAST_START_UP_TIME and stores now as current; for
        // example, stored 1000 and now 5000 gives CURRENT 5000 and LAST 1000, and on the first run
        // LAST is 0.
        long lastTime = UserPrefs.getLong("CURRENT_START_UP_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        long curTime = System.currentTimeMillis();
        UserPrefs.putLong("CURRENT_START_UP_TIME", curTime, "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putLong("LAST_START_UP_TIME", lastTime, "com.iqiyi.passportsdk.SharedPreferences");
        PassportLog.logInfo("PB--->", "currentTime is " + curTime + " , lastTime time is " + lastTime);
    }

    public static void setCallbackConfig(LoginListener configToChange) {
        // Replaces LoginManager's listener; init calls this only when a listener was passed.
        LoginManager.getInstance().setLoginListener(configToChange);
    }

    public static void saveUser(UserInfo info) {
        saveUserInfo(info, false, null);
    }

    /**
     * Handles the com.velreren.video.pec_message broadcast registered above; it only shows a
     * dialog and calls no logout method itself.
     */
    private static class PushLogoutReceiver extends BroadcastReceiver {

        public PushLogoutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = PBUtils.getStringExtraSafe(intent, "pec_type");
            // Messages without a pec_type are dropped, and of the rest only type "passport" is
            // handled.
            if (PBUtils.isNullOrEmpty(type)) return;

            if ("passport".equals(type)) {
                String msg = PBUtils.getStringExtraSafe(intent, "pec_body");
                PassportLog.logInfo("PB--->", "receive logout push msg, intent to show dialog and logout, body is : " + msg);

                // A push that arrives when no user is logged in is ignored before its body is
                // looked at.
                if (!PassportBridge.isLoggedIn()) {
                    PassportLog.logInfo("PB--->", "current is not login ,so not show PushLogoutMsgReceiver");
                    return;
                }
                // The dialog needs both a non-empty body and a dialogCallback; if either is
                // missing, the message is only logged.
                if (!TextUtils.isEmpty(msg) && dialogCallback != null)
                    dialogCallback.showLogoutDialog(msg);
                else
                    PassportLog.logInfo("PB--->", "receive logout push msg, but body is null");

            }
        }
    }
}
