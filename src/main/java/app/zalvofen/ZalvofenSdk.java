/*
 * Finds a partner app that exposes the interflow service and uses that app's login state to log
 * the current app in silently, or through a transfer activity. selectZalvofenPackage picks the
 * partner package and stores it in AccountInfoHolder. The binding, the sign-checked launch and the
 * emptiness checks in silentLoginInternal all read that stored value, so selection must run before
 * binding. A silent login goes through silentLoginInternal, then a user-info query whose binder
 * transactions depend on the version the service reports. Depending on the caller, it then opens
 * ZalvofenActivity or fetches a token over the same service and hands it to AuthLoginRequest.
 * Outcomes reach the caller's Callback2 through the null-tolerant notify helpers.
 */
package app.zalvofen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.interflow.core.InterflowCallback;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.velreren.video.child.utils.StringUtils;

import app.login2.AccountInfoHolder;
import app.login3.AuthLoginRequest;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.user3.UserPrefs;
import http3.Callback2;
import zalvofen.sign.SignChecker;
import zalvofen.sign.SignUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import login.callback.TokenCallback;
import login.callback.UserInfoCallback;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

/**
 * 此类SDK，提供登录态的互认能力。在登录状态的应用中执行静默登录。
 * 如果使用此类有异常，请使用 ZalvofenActivity。
 */
public class ZalvofenSdk {

    /**
     * Global switch checked in silentLoginInternal: while it is true, any entry point that passes
     * a null Activity throws a RuntimeException, including silentLogin and
     * silentLoginWithCallback.
     */
    public static boolean requireUi = true;

    /**
     * Returns false without starting anything when the zalvofen package fails the sign check; the
     * result comes back to the activity under request code 11.
     */
    public static boolean startIqiyiLoginActivity(Activity activity, long requestId, boolean needCheckAuth) {
        // The sign check runs against whatever package selectZalvofenPackage last stored, so an
        // empty or stale value fails here before any intent is built.
        if (!SignChecker.verifyCallerSign(activity, AccountInfoHolder.getInstance().getZalvofenPackage())) {
            PassportLog.logInfo("ZalvofenSdk", "startIqiyiLoginActivity > checkIqiyiSign failed");
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage(AccountInfoHolder.getInstance().getZalvofenPackage());
        // The explicit class name makes the launch target one activity inside the stored partner
        // package; setPackage alone would let any matching activity in that package answer.
        intent.setClassName(AccountInfoHolder.getInstance().getZalvofenPackage(), "org.velreren.android.video.ui.account.zalvofen.ZalvofenTransferActivity");
        // 6 is the zalvofen version this side reports, matching the highest branch handled in
        // getIqiyiUserInfo.
        intent.putExtra("EXTRA_ZALVOFEN_VERSION", 6);
        intent.putExtra("EXTRA_ZALVOFEN_PACKAGE", activity.getPackageName());
        intent.putExtra("EXTRA_ZALVOFEN_REQUEST_ID", requestId);
        // The partner side receives the caller's own package, request id and entry activity class,
        // so the result can find its way back to this exact activity.
        intent.putExtra("EXTRA_ZALVOFEN_ENTRY", activity.getComponentName().getClassName());
        intent.putExtra("EXTRA_ZALVOFEN_AGENTTYPE", PassportBridge.getLoginApi().getAgentType());
        intent.putExtra("KEY_NEED_CHECK_IQIYI_AUTH", needCheckAuth);
        // The result comes back through this activity's onActivityResult under request code 11;
        // this method only reports whether the launch was attempted.
        activity.startActivityForResult(intent, 11);
        return true;
    }

    /**
     * The class name resolves inside the caller's own package, not the zalvofen package.
     */
    private static void startZalvofenActivity(Activity activity, final Callback2<String> callback) {
        Intent i = new Intent();
        i.setClassName(activity, "org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity");
        if (callback != null) {
            // The login callback is held globally by AccountInfoHolder, so a later call replaces
            // it; with a null callback the previously stored one is left in place.
            AccountInfoHolder.getInstance().setZalvofenLoginCallback(new LoginCallback<Object>() {
                @Override
                public void onLoginFailed() {
                    notifyFailed(callback, null);
                }

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess(null);
                }
            });
        }
        // startActivity is used rather than startActivityForResult, so the outcome reaches the
        // caller only through the stored LoginCallback.
        activity.startActivity(i);
    }

    /**
     * 绑定到interflow的服务。
     * @param conn      绑定结果的回调
     * @return 是否成功。true表示调用了bindService，可能成功到达服务的onServiceConnected回调函数，也可能不能到达
     */
    private static boolean bindZalvofenService(ServiceConnection conn) {
        //interflow服务所在的包名。
        String packageName = AccountInfoHolder.getInstance().getZalvofenPackage();
        // An empty package returns false without touching the service; callers take false as a
        // failure and fire their own onFail, because no connection callback will ever arrive.
        if (PBUtils.isNullOrEmpty(packageName)) {
            //服务不存在，直接回调
            return false;
        }
        boolean bind = false;
        try {
            Intent intent = buildZalvofenIntent(packageName);
            try {
                // Starting the service is best effort: its failures are only printed, and the bind
                // below is still attempted.
                PassportBridge.getContext().startService(intent);
            } catch (IllegalArgumentException
                    | IllegalStateException
                    | SecurityException e) {
                // startService有可能失败
                ExceptionLogger.print(e);
            }

            // 如果在后台，可能会抛异常
            if (Build.VERSION.SDK_INT >= 34) {
                // From API level 34 the long-flags overload of bindService is used; older levels
                // fall back to plain BIND_AUTO_CREATE.
                bind = PassportBridge.getContext().bindService(intent, conn,
                        Context.BindServiceFlags.of(513L));
            } else {
                bind = PassportBridge.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
            if (!bind) {
                PassportLog.logInfo("ZalvofenSdk", "getIqiyiLoginInfo: bindZalvofenService failed-> unbind");
            }
            // 注意，当 bind=true 时，虽然调用了 bindService，但可能不能到达服务的onServiceConnected回调函数。
        } catch (IllegalArgumentException
                | IllegalStateException
                | SecurityException e) {
            // bindService有可能失败
            PassportLog.logInfo("ZalvofenSdk", "bindZalvofenService exception");
            ExceptionLogger.log("ZalvofenSdk", e);
        }
        // Stays false if bindService threw before assigning, so the caller's fallback failure path
        // runs in that case too.
        return bind;
    }

    /**
     * Both notify helpers accept a null callback, so fire-and-forget callers such as silentLogin
     * need no checks of their own.
     */
    private static void notifyFailed(Callback2 callback, String desc) {
        if (callback != null) {
            callback.onFailed(desc);
        }
    }

    private static void notifySuccess(Callback2 callback, String desc) {
        if (callback != null) {
            callback.onSuccess(desc);
        }
    }

    /**
     * 版本比较，实现逻辑是，是按主版本号，次版本号，修订号的顺序逐段比较。
     * @param baseVersion   基础版本
     * @param otherVersion  需要与基础版本对比的版本
     * @return 0 表示相同；-1 表示baseVersion比otherVersion旧；1 表示baseVersion比otherVersion新
     */
    public static int compareVersion(String baseVersion, String otherVersion) {
        boolean isBaseVersionEmpty = PBUtils.isNullOrEmpty(baseVersion);
        boolean isOtherVersionEmpty = PBUtils.isNullOrEmpty(otherVersion);
        // Empty-input ordering: both empty gives -1, only the base non-empty gives 1, and only the
        // base empty gives -1. An empty version therefore never counts as newer than a present
        // one.
        if (isBaseVersionEmpty && isOtherVersionEmpty) {
            return -1;
        } else if (!isBaseVersionEmpty && isOtherVersionEmpty) {
            return 1;
        } else if (isBaseVersionEmpty) {
            return -1;
        }

        // The versions are split on literal dots, so "8.2.1" becomes three segments and a string
        // with no dot becomes a single segment.
        String baseVerSarr[] = baseVersion.split("\\.");
        String otherVerSarr[] = otherVersion.split("\\.");
        try {
            int i = 0;
            while (i < baseVerSarr.length && i < otherVerSarr.length) {
                // Each segment is turned into an int through PBUtils.getHashCode, and the first
                // unequal pair decides the result; the NumberFormatException handler below covers
                // segments that fail that conversion.
                int baseVerItem = PBUtils.getHashCode(baseVerSarr[i]);
                int otherVerItem = PBUtils.getHashCode(otherVerSarr[i]);
                if (baseVerItem < otherVerItem) {
                    return -1;
                } else if (baseVerItem > otherVerItem) {
                    return 1;
                }
                i++;
            }
            // When all shared segments compare equal, the longer version counts as newer. For
            // "8.2.1" against "8.2" the loop stops at i = 2, the base still has a segment past i,
            // and the result is 1.
            if (baseVerSarr.length > i) {
                return 1;
            } else if (otherVerSarr.length > i) {
                return -1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            // 如果版本号中出现非数字的情况，就会转换失败
            ExceptionUtils.printStackTrace("ZalvofenSdk", e);
            // The fallback is a plain lexicographic String.compareTo, which can return any
            // negative or positive int, not just -1 or 1. Callers should test only the sign, as
            // isPackageVersionSupported does.
            return baseVersion.compareTo(otherVersion);
        }
    }

    /**
     * 执行互认静默登录
     */
    public static void silentLogin() {
        // Passes a null Activity, so while requireUi is true this call ends in
        // silentLoginInternal's RuntimeException.
        silentLoginWithCallback(null);
    }

    /**
     * 构建intent
     * @param packageName 包名
     * @return 按照包名构建的Intent
     */
    private static Intent buildZalvofenIntent(String packageName) {
        // The action, the package and the explicit service class are all fixed. The same intent
        // serves both binding and the queryIntentServices availability check, so the two agree on
        // what counts as the service.
        Intent i = new Intent("iqiyi.intent.action.passport.ZalvofenService");
        i.setPackage(packageName);
        i.setClassName(packageName, "com.iqiyi.passportsdk.interflow.core.ZalvofenService");
        return i;
    }

    /**
     * 从互认服务获取 token，并用 token 登录。
     */
    public static void getZalvofenToken(final Callback2 callback) {
        PassportLog.logInfo("ZalvofenSdk", "getZalvofenToken");
        // Adapts the token fetch to the login step: a failed fetch is reported straight to the
        // caller, and a received token is passed on to optLogin.
        TokenCallback tokenCb = new TokenCallback() {
            @Override
            public void onFail() {
                notifyFailed(callback, null);
                PassportLog.logInfo("ZalvofenSdk", "getZalvofenToken onFail");
            }
            @Override
            public void onGetToken(String token) {
                // Only the fact that a token arrived is written to the log.
                PassportLog.logInfo("ZalvofenSdk", "getZalvofenToken success");
                optLogin(callback, token);
            }
        };

        getZalvofenTokenFromService(tokenCb);
    }

    /**
     * Binds to the partner service and asks it for a token. The token comes back later through an
     * InterflowCallback binder rather than a synchronous reply, and each failure path ends in
     * tokenCallback.onFail.
     */
    public static void getZalvofenTokenFromService(final TokenCallback tokenCallback) {
        ServiceConnection conn = new ServiceConnection() {
            // Unbinds and always reports onFail in the finally block, even when unbinding throws
            // because the connection was already gone.
            private void disconnect() {
                try {
                    PassportBridge.getContext().unbindService(this);
                } catch (IllegalArgumentException
                        | IllegalStateException
                        | SecurityException e) {
                    ExceptionLogger.log("ZalvofenSdk", e);
                } finally {
                    tokenCallback.onFail();
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped connection is treated as a failed token request.
                disconnect();
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Parcel data = Parcel.obtain();
                // A fresh request id goes into the request bundle, and the same id is handed to
                // the InterflowCallback, so both sides of the exchange carry the same value.
                long requestId = SignUtils.newRequestId();
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_ZALVOFEN_REQUEST_ID", requestId);
                data.writeBundle(bundle);

                InterflowCallback callback = new InterflowCallback(this, service, requestId);
                callback.setGetTokenCallback(tokenCallback);
                // The callback binder is written into the parcel so the service can call back with
                // the token. The transaction passes no reply parcel, so nothing is read back
                // synchronously.
                data.writeStrongBinder(callback);
                try {
                    boolean result = service.transact(19, data, null, 0);
                    // A false return means the transaction was not handled, so the token callback
                    // will never fire and failure is reported now.
                    if (!result) {
                        //失败，调用默认的失败回调
                        disconnect();
                    }
                } catch (RemoteException e) {
                    //异常，调用默认的失败回调
                    ExceptionLogger.log("ZalvofenSdk", e);
                    disconnect();
                } finally {
                    // The request parcel is recycled on every path, including after a
                    // RemoteException.
                    data.recycle();
                }
            }

        };

        if (!bindZalvofenService(conn)) {
            // A failed bind gives no onServiceConnected or onServiceDisconnected call, so failure
            // must be reported here.
            tokenCallback.onFail();
        }
    }

    /**
     * 实施登录的流程是：
     * Step1. 尝试获取 iqiyi 的登录态；
     * Step2. 若 iqiyi 已登录：Activity不为空且调用方不匹配时，跳到 ZalvofenActivity 执行登录；
     *        否则获取 token 并用 token 登录，成功则走登录成功的流程。
     * @param activity
     * @param callback 登录的回调。
     */
    private static void loginWithIqiyiUserInfo(final Activity activity, final Callback2<String> callback) {
        // Only the login flag from the returned bundle is used to choose the path; the rest of the
        // user info is not read here.
        getIqiyiUserInfo(new UserInfoCallback() {
            /**
             * onGetUserInfo 可能会失败，失败的三种表现形式：
             * 1> 回调到Fail，这里做通知执行失败。
             * 2> 回调到 onGetUserInfo，bundle中没有 KEY_INFO_ISLOGIN 的key；这里由于做了判断，if走到else分支，做通知失败；
             * 3> 回调到 onGetUserInfo，bundle.getBoolean(KEY_INFO_ISLOGIN) 是 false；这里走到 else 分支，做通知失败；
             */
            @Override
            public void onGetUserInfo(Bundle bundle) {
                // Bundle.getBoolean returns false for a missing key, which is why a reply without
                // KEY_INFO_ISLOGIN takes the failure branch.
                boolean isIqiyiLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                PassportLog.logInfo("ZalvofenSdk", "getIqiyiUserInfo success, and iqiyi login status is : " + isIqiyiLogin);
                if (isIqiyiLogin) {
                    // With an Activity and an unmatched caller, login goes through
                    // ZalvofenActivity; otherwise the token is fetched in the background.
                    if (activity != null && !PBUtils.isCallerMatched()) {
                        startZalvofenActivity(activity, callback);
                    } else {
                        getZalvofenToken(callback);
                    }
                } else {
                    // This text reaches the caller only when the partner answered and reported a
                    // logged-out state; transport failures arrive with a null description through
                    // onFail.
                    notifyFailed(callback, "iqiyiLogin failed");
                }
            }
            @Override
            public void onFail() {
                PassportLog.logInfo("ZalvofenSdk", "getIqiyiUserInfo onFail");
                notifyFailed(callback, null);
            }
        });
    }

    /**
     * Sends transaction 17 with an empty request and reads a single int from the reply. Any
     * failure, whether a false return or a RemoteException, leaves the result at 0, which the
     * caller treats as unsupported.
     */
    private static int getZalvofenVersion(IBinder service) {
        int iqiyiZalvofenVersion = 0;//默认不支持
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            //17 表示getIqiyiZalvofenVersion
            boolean result = service.transact(17, data, reply, 0);
            PassportLog.logInfo("ZalvofenSdk", "getIqiyiZalvofenVersion result is " + result);
            if (result) {
                iqiyiZalvofenVersion = reply.readInt();
            }
        } catch (RemoteException e) {
            ExceptionLogger.log("ZalvofenSdk", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        return iqiyiZalvofenVersion;
    }

    /**
     * 尝试获取userinfo的信息。
     * @param userInfoCallback 回调
     */
    public static void getIqiyiUserInfo(final UserInfoCallback userInfoCallback) {
        // Each connection asks the service for its version first, then picks one transaction
        // scheme by that number. The schemes are 6 and up, 5, 3 to 4, and 1 to 2. Every scheme
        // must end in either onGetUserInfo plus a plain unbind, or disconnect with onFail.
        ServiceConnection conn = new ServiceConnection() {
            private void disconnect() {
                try {
                    PassportBridge.getContext().unbindService(this);
                } catch (IllegalArgumentException
                        | IllegalStateException
                        | SecurityException e) {
                    ExceptionLogger.log("ZalvofenSdk", e);
                } finally {
                    userInfoCallback.onFail();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                disconnect();
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // iqiyi服务端的互认版本
                int iqiyiZalvofenVersion = getZalvofenVersion(service);

                // A version of 0 also covers a failed version query, so an unreachable service
                // ends here with onFail.
                if (iqiyiZalvofenVersion < 1) {
                    PassportLog.logInfo("ZalvofenSdk", "iqiyiZalvofenVersion < 1, so failed");
                    disconnect();
                    return;
                }

                Parcel data = Parcel.obtain();
                Bundle userInfo = null;

                // Versions 6 and up make one synchronous call that sends the caller's agent type.
                // The reply bundle is read with InterflowObj's class loader so parcelables inside
                // it can be unmarshalled.
                if (iqiyiZalvofenVersion >= 6) {
                    Parcel reply = Parcel.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CALL_APP_AGENTTYPE", PassportBridge.getLoginApi().getAgentType());
                    data.writeBundle(bundle);
                    try {
                        boolean result = service.transact(27, data, reply, 0);
                        if (result) {
                            userInfo = reply.readBundle(InterflowObj.class.getClassLoader());
                        }
                    } catch (RemoteException e) {
                        ExceptionLogger.print(e);
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    // 6.0
                    if (userInfo != null) {
                        userInfoCallback.onGetUserInfo(userInfo);
                        // A plain unbindService is used here instead of disconnect, because
                        // disconnect would also fire onFail after the success callback.
                        PassportBridge.getContext().unbindService(this);
                    } else {
                        disconnect();
                    }
                    return;
                }

                // 5.0
                if (iqiyiZalvofenVersion >= 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CALL_APP_AGENTTYPE", PassportBridge.getLoginApi().getAgentType());
                    data.writeBundle(bundle);

                    InterflowCallback callback = new InterflowCallback(this, service);
                    callback.setUserInfoWithIqiyiAuthCallback(userInfoCallback);
                    data.writeStrongBinder(callback);
                    try {
                        //25 表示getIqiyiUserInfoWithAuth
                        boolean result = service.transact(25, data, null, 0);
                        if (!result) {
                            PassportLog.logInfo("ZalvofenSdk", "transact failed, so return");
                            disconnect();
                        }
                    } catch (RemoteException e) {
                        //远端异常，调用默认的失败回调
                        ExceptionLogger.print(e);
                        disconnect();
                    } finally {
                        data.recycle();
                    }
                    return;
                }

                //低于5.0的版本
                Parcel reply = Parcel.obtain();
                try {
                    long requestId = SignUtils.newRequestId();
                    // Versions 1 and 2 send only a request id and get back an InterflowObj. Its
                    // login name is decoded with that same id and rebuilt into a bundle with the
                    // KEY_INFO_ISLOGIN and KEY_INFO_UNAME keys the callback reads for newer
                    // versions.
                    if (iqiyiZalvofenVersion < 3) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_ZALVOFEN_REQUEST_ID", requestId);
                        data.writeBundle(bundle);

                        boolean result = service.transact(18, data, reply, 0);
                        if (result) {
                            InterflowObj zalvofenObj = null;
                            Bundle bundle_reply = reply.readBundle(InterflowObj.class.getClassLoader());
                            // A missing reply bundle or a missing KEY_ZALVOFEN_OBJ entry leaves
                            // userInfo null, which falls through to disconnect and onFail below.
                            if (bundle_reply != null) {
                                zalvofenObj = bundle_reply.getParcelable("KEY_ZALVOFEN_OBJ");
                            }
                            if (zalvofenObj != null) {
                                userInfo = new Bundle();
                                userInfo.putBoolean("KEY_INFO_ISLOGIN", zalvofenObj.isIqiyiLogin);
                                userInfo.putString("KEY_INFO_UNAME", SignUtils.decodeWithRequestId(zalvofenObj.iqiyiLoginName, requestId));
                            }
                        }
                    } else {
                        // Versions 3 and 4 send an empty request and return the user-info bundle
                        // directly, with no request id.
                        boolean result = service.transact(22, data, reply, 0);
                        if (result) {
                            userInfo = reply.readBundle(InterflowObj.class.getClassLoader());
                        }
                    }
                    //  6.0之前正常返回
                    if (userInfo != null) {
                        userInfoCallback.onGetUserInfo(userInfo);
                        //正常返回取消绑定，并且不回调fail
                        PassportBridge.getContext().unbindService(this);
                    } else {
                        //失败，调用默认的失败回调
                        disconnect();
                    }
                } catch (RemoteException e) {
                    ExceptionLogger.log("ZalvofenSdk", e);
                    disconnect();
                } catch (IllegalArgumentException
                        | IllegalStateException
                        | SecurityException e) {
                    // unbindService(conn) 有可能会抛`java.lang.IllegalStateException: Service not registered`异常
                    ExceptionLogger.log("ZalvofenSdk", e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        };
        // When the bind fails, the connection callbacks never run, so onFail is called directly to
        // keep the caller from waiting forever.
        if (!bindZalvofenService(conn)) {
            PassportLog.logInfo("ZalvofenSdk", "bindZalvofenService: unbind so failed");
            userInfoCallback.onFail();
        }
    }


    /**
     * 指定包名的已安装版本是否不低于授权列表中要求的版本
     */
    public static boolean isPackageVersionSupported(Context context, String packageName) {
        // The PackageNames.PACKAGE_PREFIX package is accepted at once, with no installed-version
        // or authorized-list check.
        if (PackageNames.PACKAGE_PREFIX.equals(packageName)) {
            return true;
        }
        if (PBUtils.isNullOrEmpty(packageName)) {
            return false;
        }
        // A package that is not installed, or that has an empty versionName, returns false.
        PackageInfo packageInfo = DeviceUtils2.getPackageInfo4(context, packageName, PackageManager.GET_META_DATA);

        if (packageInfo != null && !StringUtils.isEmpty(packageInfo.versionName)) {
            CallerInfo authorizedList = SignChecker.getAuthorizedList().get(packageName);
            // The package must have its own entry in the authorized list, and its installed
            // versionName must not be older than the entry's e field by compareVersion's sign.
            return authorizedList != null && compareVersion(packageInfo.versionName, authorizedList.e) >= 0;
        }
        return false;
    }

    /**
     * 当前设备上，是否安装了奇艺包，且提供了互认服务，可以执行 silentLoginWithCallback 接口
     * @param context 上下文
     * @return 是否安装了奇艺包，且提供了互认服务
     */
    public static boolean isPassportZalvofenAvailable(Context context) {
        // Asks only about the PackageNames.PACKAGE_PREFIX package, with all the self-package, sign
        // and service-resolution checks of isZalvofenServiceAvailable.
        return isZalvofenServiceAvailable(context, PackageNames.PACKAGE_PREFIX);
    }

    /**
     * True only when this code runs inside the PackageNames.PACKAGE_PREFIX package itself.
     */
    public static boolean isSelfPassportApp(Context context) {
        String curPkg = context.getPackageName();
        return PackageNames.PACKAGE_PREFIX.equals(curPkg);
    }

    public static boolean isSelfPackage(Context context, String targetPkgName) {
        String curPkg = context.getPackageName();
        // The target must be non-null, because equals is called on it; isZalvofenServiceAvailable
        // rules out empty and null input before calling this.
        return targetPkgName.equals(curPkg);
    }

    /**
     * 指定的包名是否为正式签名，且配置了互认的Service
     * @param context
     * @param targetPackageName
     * @return
     */
    public static boolean isZalvofenServiceAvailable(Context context, String targetPackageName) {
        if (StringUtils.isEmpty(targetPackageName)) {
            return false;
        }
        // The app's own package never counts as an zalvofen provider, even if it declares the
        // service.
        if (isSelfPackage(context, targetPackageName)) {
            PassportLog.logInfo("ZalvofenSdk", "is self package ,so return false");
            return false;
        }
        // The sign check comes before resolution, so a package with a matching service but a
        // failing signature still returns false.
        if (!SignChecker.verifyCallerSign(context, targetPackageName)) {
            PassportLog.logInfo("ZalvofenSdk", targetPackageName + " package is not release sign ,so return false");
            return false;
        }
        Intent mZalvofenServiceIntent = buildZalvofenIntent(targetPackageName);
        // Available means at least one service resolves for the action, package and class built by
        // buildZalvofenIntent.
        List<ResolveInfo> resolveServices = context.getPackageManager().queryIntentServices(mZalvofenServiceIntent, PackageManager.GET_RESOLVED_FILTER);
        boolean isMatching = resolveServices != null && resolveServices.size() > 0;
        boolean validApp = isMatching;
        PassportLog.logInfo("ZalvofenSdk", "getZalvofenServiceIntent is matching? " + isMatching);
        return validApp;
    }

    /**
     * 尝试登录
     * @param callback
     * @param token
     */
    private static void optLogin(final Callback2 callback, String token) {
        // Maps the three SimpleCallback outcomes onto Callback2. A network error reaches the
        // caller as the text "onNetworkError", and a server failure as its failMsg.
        SimpleCallback mOnRequestCallback = new SimpleCallback() {
            @Override
            public void onFailed(String code, String failMsg) {
                PassportLog.logInfo("ZalvofenSdk", "optLogin failed , code is : " + code + "failMsg is : " + failMsg);
                notifyFailed(callback, failMsg);
            }
            @Override
            public void onNetworkError() {
                PassportLog.logInfo("ZalvofenSdk", "onNetworkError");
                notifyFailed(callback, "onNetworkError");
            }
            @Override
            public void onSuccess() {
                PassportLog.logInfo("ZalvofenSdk", "optLogin success");
                notifySuccess(callback, null);
            }
        };
        // The token from the partner service is the only credential passed on; the login outcome
        // is reported only through the callback above.
        AuthLoginRequest.loginLastByAuth(token, mOnRequestCallback);
    }


    /**
     * 选择合作app包名。在调用silentLogin时进行选址。
     */
    public static void selectZalvofenPackage(Activity activity) {
        // Without an Activity, the application context from PassportBridge is used for the
        // availability checks.
        Context context = activity != null ? activity : PassportBridge.getContext();
        // The PackageNames.PACKAGE_PREFIX package is preferred: if it qualifies, it is stored at
        // once and the authorized list is never scanned.
        if (ZalvofenSdk.isPassportZalvofenAvailable(context)) {
            AccountInfoHolder.getInstance().setZalvofenPackage(PackageNames.PACKAGE_PREFIX);
            return;
        }
        try {
            // Candidates are scanned in the map's iteration order, and the first entry whose
            // package passes both checks is stored. Each candidate needs a resolvable,
            // sign-checked service and a supported installed version.
            for (Map.Entry<String, CallerInfo> entry : SignChecker.getAuthorizedList().entrySet()) {
                CallerInfo info = entry.getValue();
                // info.c is used as the candidate package name for both the service check and the
                // version check.
                if (info != null && ZalvofenSdk.isZalvofenServiceAvailable(context, info.c) && ZalvofenSdk.isPackageVersionSupported(context, info.c)) {
                    AccountInfoHolder.getInstance().setZalvofenPackage(info.c);
                    return;
                }
            }
        } catch (ConcurrentModificationException e) {
            // 授权列表被并发修改，遍历失败
            ExceptionLogger.print(e);
            // 做个安全重置，防止这时包名是老的
            AccountInfoHolder.getInstance().setZalvofenPackage("");
        }
        // Reached when nothing matched or when iteration failed; the empty package makes
        // silentLoginInternal and bindZalvofenService report failure.
        AccountInfoHolder.getInstance().setZalvofenPackage("");
    }

    /**
     * Always asks for the logout-count check, so a user who logged out on purpose is not logged
     * back in silently.
     */
    public static void silentLoginWithActivity(Activity activity, Callback2<String> callback) {
        silentLoginInternal(activity, true, callback);
    }

    /**
     * @param activity
     * @param needCheckDisconfig 为 true 时，用户主动登出过则不执行静默登录
     * @param callback 登录的回调。
     */
    public static void silentLoginInternal(Activity activity, boolean needCheckDisconfig, final Callback2<String> callback) {
        // With requireUi set, a missing Activity is a hard error, not a reported failure, so
        // callers that pass null get an exception instead of a callback.
        if (activity == null && requireUi) {
            throw new RuntimeException("法务要求静默要有UI，ZalvofenSdk.silentLogin()默认不能使用，请使用InterflowActivity.silentLogin(activity)");
        }
        // An app that is already logged in stops here, before package selection or any binding,
        // and receives "already login".
        if (PassportBridge.isLoggedIn()) {
            if (callback != null) {
                callback.onFailed("already login");
            }
            return;
        }
        // 选择一个可用app包名，如果无则返回
        ZalvofenSdk.selectZalvofenPackage(activity);

        // The package read here is the one selectZalvofenPackage just stored; empty means no
        // candidate passed the checks.
        String packageName = AccountInfoHolder.getInstance().getZalvofenPackage();
        if (PBUtils.isNullOrEmpty(packageName)) {
            //服务不存在，直接回调
            notifyFailed(callback, AccountInfoHolder.getInstance().getZalvofenPackage() + " not support");
            return;
        }
        //判断手动登出次数
        if (needCheckDisconfig && UserPrefs.getInt("ACTIVE_LOGOUT_COUNT", 0, "com.iqiyi.passportsdk.SharedPreferences") > 0) {
            notifyFailed(callback, "user logout > 0, so not silentLogin");
            return;
        }
        //尝试登录接口
        loginWithIqiyiUserInfo(activity, callback);
    }

    /**
     * Runs with a null Activity, so the interflow login goes through the background token path
     * rather than ZalvofenActivity. While requireUi is true, it throws instead.
     */
    public static void silentLoginWithCallback(Callback2<String> callback) {
        silentLoginWithActivity(null, callback);
    }

}
