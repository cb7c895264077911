/*
 * Routes passport requests from the module communication layer by their numeric action code.
 * getDataFromModule sends a PassportExBean to fetchData, which maps the code to a getter that
 * returns its answer at once. sendDataToModule sends it to dispatchData, which first lets
 * routeToExtraModule handle initialization and passport_extra actions, then maps the remaining
 * codes to login, logout, binding and listener operations that report back through the caller's
 * Callback. fetchData releases the bean in every case, and dispatchData releases it for every
 * action not taken over by routeToExtraModule, so a caller must not reuse a bean after passing it
 * in. Other ModuleBean types go to the superclass.
 */
package passport2;

import android.app.Activity;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import passport.util.PassportLog;
import com.iqiyi.psdk.base.db.PBUserTable;

import java.util.TreeMap;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

import app.passport2.PassportBridge;

import org.velreren.context.QyContext;

import passport.util.PBUtils;
import app.passport2.PassportUtil;
import app.passport.finger.SimpleCallback;
import http3.Callback2;
import app.login2.LoginManager;
import passport.http.CommonParams;
import account.phone.LoginDialogInstaller;

/**
 * Passport module that dispatches {@link PassportExBean} requests by action code.
 */
@Module(api = IPassportApiV2.class, v2 = true, value = "passport")
public class PassportModuleV2 extends PassportModuleV22 {

    /**
     * Private so the only instance is the one the holder class creates.
     */
    private PassportModuleV2() {
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. Java class initialization guarantees one instance even when several
     * threads make that first call at once.
     */
    private static class SingletonHolder {
        private static PassportModuleV2 instance = new PassportModuleV2();
    }

    @SingletonMethod(false)
    public static PassportModuleV2 getInstance() {
        return SingletonHolder.instance;
    }

    // 8388608 is the module id of passport beans
    private boolean isPassportBean(PassportExBean passportExBean) {
        // A null bean or any other module id makes fetchData return null and makes dispatchData
        // report onFail, unless routeToExtraModule has already taken the action.
        return passportExBean != null && passportExBean.getModule() == 8388608;
    }

    @Override
    public String getModuleName() {
        return "passport";
    }


    /**
     * 数据获取的API
     */
    @Override
    public <V> V getDataFromModule(ModuleBean arg) {
        // instanceof is false for null, so a null argument also goes to the superclass.
        if (arg instanceof PassportExBean) {
            return fetchData((PassportExBean) arg);
        }
        return super.getDataFromModule(arg);

    }

    /**
     * 数据设置API
     */
    @Override
    public <V> void sendDataToModule(ModuleBean arg, Callback<V> callback) {
        if (arg instanceof PassportExBean) {
            dispatchData((PassportExBean) arg, callback);
        } else {
            super.sendDataToModule(arg, callback);
        }
    }

    /**
     * The result is an unchecked cast to V, so a caller that expects the wrong type for the action
     * gets a ClassCastException where it uses the value. dispatchQuery reads the bean before the
     * finally block releases it, so any bundle values are consumed before release.
     */
    public <V> V fetchData(PassportExBean bean) {
        try {
            if (!isPassportBean(bean)) {
                return null;
            }
            return (V) dispatchQuery(bean);
        } finally {
            PassportExBean.release(bean);
        }
    }

    /**
     * routeToExtraModule runs before the module id check, so actions 313, 218 and 2180 are handled
     * whatever the bean's module is. That path returns before the try, and the bean is not
     * released here.
     */
    public <V> void dispatchData(PassportExBean bean, Callback<V> callback) {
        if (routeToExtraModule(bean, callback)) {
            return;
        }
        try {
            if (isPassportBean(bean)) {
                dispatchLoginAction(bean, callback);
            } else {
                // Reports failure with no error object for beans that are not passport beans.
                callback.onFail(null);
            }
        } finally {
            PassportExBean.release(bean);
        }
    }


    /**
     * Each case returns the inherited getter's value boxed as Object; for example, action 103
     * returns getUserId(). An unknown code returns null, the same as a getter that itself returns
     * null. Cases 125 and 128 read bean.bundle without a null check, so those actions need a
     * bundle.
     */
    private Object dispatchQuery(PassportExBean bean) {
        int action = bean.getAction();
        switch (action) {
            case 124:
                return getVerificationState();
            case 126:
                return isInsecure_account();
            case 125:
                return ifgoAuthrization(bean.bundle.getString("action"));
            case 128:
                return appendForH5(bean.bundle.getString("url"));
            case 129:
                return getLogs();
            case 130:
                return getLogQueue();
            case 133:
                return isStudentVip();
            case 132:
                return isBaiduSdkLogin();
            case 314:
                return getFromPlug();
            case 100:
                return isLogin();
            case 101:
                return getCurrentUser();
            case 302:
                return cloneUserInfo();
            case 309:
                return getApi();
            case 102:
                return getAuthcookie();
            case 103:
                return getUserId();
            case 104:
                return getUserName();
            case 105:
                return getUserIcon();
            case 106:
                return getUserPhone();
            case 239:
                return getGender();
            case 308:
                return getQC005();
            case 107:
                return isVipValid();
            case 108:
                return isHuangjinVip();
            case 109:
                return isTaiwanVip();
            case 110:
                return isMainlandVip();
            case 111:
                return isBaiyinVip();
            case 112:
                return isBaijinVip();
            case 113:
                return isVipSuspended();
            case 114:
                return isVipSuspendedNow();
            case 115:
                return isVipSuspendedForever();
            case 116:
                return isVipExpired();
            case 117:
                return isNeedBindPhone();
            case 118:
                return isEmailActivite();
            case 119:
                return getVipDeadline();
            case 120:
                // The four verification-code URL cases (120, 121, 1211, 1200) pass the bean's
                // isStatic flag straight to their getters.
                return getPwdLoginVcodeUrl(bean.isStatic);
            case 121:
                return getSendSmsVcodeUrl(bean.isStatic);
            case 1211:
                return getRegisterVcodeUrl(bean.isStatic);
            case 1200:
                return getLoginVcodeUrl(bean.isStatic);
            case 122:
                return getLoginType();
            case 123:
                return getRequestCode();
            case 127:
                return getLogoutCode();
            //tennis vip
            case 227:
                return isTennisVip();
            case 228:
                return isTennisVipExpired();
            case 229:
                return getTennisVipDeadline();
            case 230:
                return isTennisVipSuspended();
            case 231:
                return isTennisVIPSuspendedTem();
            case 232:
                return isTennisVipSuspendedForever();
            case 233:
                return isGetVipFailed();

            //fun vip
            case 241:
                return isFunVip();
            case 242:
                return isFunVipExpired();
            case 243:
                return getFunVipDeadline();
            case 244:
                return isFunVipSuspended();
            case 245:
                return isFunVIPSuspendedTem();
            case 246:
                return isFunVipSuspendedForever();
            case 247:
                return isReThirdLoginLast();
            //体育
            case 250:
                return isSportVip();
            case 251:
                return isSportVipExpired();
            case 252:
                return getSportVipDeadline();
            case 253:
                return isSportVipSuspended();
            case 254:
                return isSportVIPSuspendedTem();
            case 255:
                return isSportVipSuspendedForever();
            case 256:
                return getSportVipSurplus();
            case 257:
                return isSportVipAutoRenew();
            case 258:
                return getAllVipTypes();
            case 131:
                return getPtid();
            default:
                return null;
        }
    }

    /**
     * Most cases hand the caller's callback to the operation. Others ignore it (for example 213,
     * 268, 312, 240, 300), and the callback is never invoked for them. Cases guarded by a bundle
     * null check do nothing and report nothing when the bundle is missing.
     */
    private <V> void dispatchLoginAction(PassportExBean bean, Callback<V> callback) {
        int action = bean.getAction();
        switch (action) {
            case 259:
                // Raw cast, because the registration method takes an untyped Callback.
                registerCallbackForPaopaoPublic((Callback) callback);
                break;
            case 216:
                if (bean.bundle != null) {
                    doOPTLoginDirect(bean.bundle.getString("token"), callback);
                }
                break;
            case 213:
                initBaiduSapi();
                break;
            case 211:
                baiduBind(bean.bundle, callback);
                break;
            case 238:
                isMdevice(callback);
                break;
            case 237:
                if (bean.bundle != null) {
                    doOptLogin(bean.bundle.getString("token"), callback);
                }
                break;
            case 269:
                getMobileLoginInfoAsync(bean.context, callback);
                break;
            case 311:
                prefetchMobilePhone(bean.context, callback);
                break;
            case 268:
                showMobileLoginDialogAsync(bean.context);
                break;
            case 267:
                getCurrentLoginWayAsync(bean.context, callback);
                break;
            case 312:
                PassportBridge.getDataApi().request(bean.httpRequest);
                break;
            case 262:
                if (bean.context != null) {
                    // The cast assumes the context is an Activity; any other non-null context
                    // throws ClassCastException.
                    PassportBridge.registerPushReceiver((Activity) bean.context);
                }
                break;
            case 310:
                // Unlike 262, the context is neither null-checked nor type-checked before the
                // cast.
                ZalvofenActivity.silentLogin((Activity) bean.context);
                break;
            case 2620:
                PassportBridge.unregisterPushReceiver();
                break;
            case 208:
                getBindInfo(callback);
                break;
            case 203:
                authAndUpdateUserInfo(callback);
                break;
            case 235:
                getAtokenAndPhone(callback);
                break;
            case 200:
            case 204:
                // Both codes log in with the authcookie carried in the bean.
                loginByAuth(bean.authcookie, callback);
                break;
            case 207:
                // Uses the stored cookie from PassportUtil instead of the bean's and passes no
                // callback, so the caller is never notified.
                loginByAuth(PassportUtil.getCookieQencry(), null);
                break;
            case 201:
                // The save_validate_token flag picks the second argument. The first argument is
                // always the inverse of isStatic, and the third is always 1.
                if (bean.bundle != null && bean.bundle.getBoolean("save_validate_token")) {
                    PassportBridge.logoutWithOptions(!bean.isStatic, true, 1);
                } else {
                    PassportBridge.logoutWithOptions(!bean.isStatic, false, 1);
                }
                break;
            case 236:
                customLogin(bean.bundle, callback);
                break;
            case 202:
                // 202 and 263 differ only in the flag passed to the insecure-account check in
                // doLogout.
                doLogout(true, callback);
                break;
            case 263:
                doLogout(false, callback);
                break;
            case 205:
                verifyStrangeLogin(callback);
                break;
            case 206:
                importContacts(bean.contacts, callback);
                break;
            case 210:
                updateUserInfoAfterPay();
                break;
            case 217:
                if (bean.bundle != null) {
                    ott_token_bind(bean.bundle.getString("token"), callback);
                }
                break;
            case 221:
                sendBaiduAtoken();
                break;
            case 223:
                requestKeyValue();
                break;
            case 224:
                // Accepted with no action and no callback, unlike unknown codes, which report
                // onFail.
                break;
            case 240:
                // Requires a bundle holding a serializable TreeMap under "treemap"; the bundle and
                // the value are not null-checked here.
                CommonParams.signParams((TreeMap) bean.bundle.getSerializable("treemap"), "");
                break;
            case 300:
                setCurrentUser(bean.userInfo);
                break;
            case 220:
                setOnLoginSuccessListener(callback);
                break;
            case 307:
                setModifyPwdCall();
                break;
            case 304:
                upgradeAuthcookie(bean.authcookie);
                break;
            case 209:
                renewAuthcookie(bean.authcookie, callback);
                break;
            case 303:
                setInsecure_account();
                break;
            case 306:
                setSkipCheckSign();
                break;
            case 215:
                queryVerificationState(callback);
                break;
            case 222:
                queryVerificationStateLogic(bean.isStatic, callback);
                break;
            case 305:
                if (bean.bundle != null) {
                    // Bundle.getInt returns 0 when the key is absent, so a missing verify_status
                    // is set as 0.
                    setVerificationState(bean.bundle.getInt("verify_status"));
                }
                break;
            case 212:
                loginAndBind(bean.authcookie, callback);
                break;
            case 301:
                setVipSuspendNormal();
                break;
            case 214:
                showLogoutDialog(bean.context, callback);
                break;
            case 219:
                if (bean.bundle != null) {
                    // A missing resultCode likewise arrives as 0.
                    onAuthorizationResult(bean.bundle.getInt("resultCode"), callback);
                }
                break;
            case 270:
                syncBaiduInfo(bean);
                break;
            case 271:
                getBaiduLoginInfo(bean, callback);
                break;
            case 234:
                getVipInfoFromBoss(callback);
                break;
            case 225:
                getDeviceProtectStatus(callback);
                break;
            case 226:
                // Requires a bundle; msg and code come from it, and the last two arguments are
                // fixed to an empty string and false.
                GuideReLoginActivity
                        .show(bean.context, bean.bundle.getString("msg"), bean.bundle.getString("code"),
                                "", false);
                break;
            case 315:
                addLog(bean.bundle.getString("log"));
                break;
            case 316:
                abnormalPingback(bean.bundle.getString("uri"), bean.bundle.getString("fc"),
                        bean.bundle.getString("sc"), bean.bundle.getString("ec"), bean.bundle.getString("emsg"));
                break;
            case 317:
                cancelAuthFromScan(bean.authcookie);
                break;
            case 318:
                // The table is created only for its constructor's effects, and the instance is not
                // kept.
                new PBUserTable(bean.context);
                break;
            case 1318:
                checkFingerLogin();
                break;
            case 261:
                logoutFinger();
                break;
            case 264:
                checkCanGuideRegisterFigner(callback);
                break;
            case 265:
                // Non-Activity contexts, including null, are skipped silently.
                if (bean.context instanceof Activity) {
                    regFingerAndLogout((Activity) bean.context);
                }
                break;
            case 2203:
                // The listener actions 2203, 2204 and 2205 use bean.passportCallback, not the
                // Callback argument.
                addLoginChangeListener(bean.passportCallback);
                break;
            case 2204:
                removeLoginChangeListener(bean.passportCallback);
                break;
            case 2205:
                clearLoginChangeListenerList();
                break;
            case 266:
                checkIfNeedGuidForPaopaoAndCallback(bean, callback);
                break;
            case 2201:
                setOnLoginSuccessListenerForScan(callback);
                break;
            case 2202:
                // Replaces any login-success listener set earlier; the callback is held until a
                // later login succeeds, possibly long after this call returns.
                setOnLoginSuccessListener(callback);
                break;
            default:
                // Unknown codes report failure only when a callback was supplied.
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
        }
    }

    // Forwards the actions handled by the passport_extra module; returns true when the action was taken over.
    private <V> boolean routeToExtraModule(PassportExBean bean, Callback<V> callback) {
        // Returning true tells dispatchData that the action is finished, so it does not reach
        // dispatchLoginAction or the release in its finally block.
        int action = bean.getAction();
        switch (action) {
            case 313:
                // The second argument differs from the one used for 218/2180; here a null result
                // is expected and triggers direct initialization.
                ICommunication impl = ModuleManager.getInstance().getModule("passport_extra", true);
                if (impl == null) {
                    // no plugin, direct call
                    // plug names the process, as for StartupInitializer.initSdks; a blank name is resolved from the context.
                    String processName = PBUtils.isEmpty(bean.plug) ? QyContext.getProcessName(bean.context) : bean.plug;
                    // The last argument is true only when the resolved process name equals the
                    // application package name. In this branch the caller's callback is never
                    // invoked.
                    PassportBridge.init(bean.context, bean.passportConfig, bean.passportCallback, bean.context.getPackageName().equals(processName));
                    // The dialog installer runs after PassportBridge.init, so init is complete
                    // before any login dialog can be set up.
                    LoginDialogInstaller.install();
                } else {
                    // With the extra module present, the whole bean and callback are forwarded,
                    // and that module decides how to reply.
                    impl.sendDataToModule(bean, callback);
                }
                return true;
            case 218:
            case 2180:
                // The result of getModule is used without a null check, so these actions need the
                // passport_extra module to be available.
                ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(bean, callback);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * callback may be null, in which case the result of the check is not reported.
     */
    private void doLogout(boolean isStasus, Callback callback) {
        // The flag from actions 202 and 263 is passed straight to the insecure-account check, and
        // the three outcomes are mapped onto the caller's callback.
        LoginManager.getInstance().checkInsecureAccount(isStasus, new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // The failure code is recorded in LoginFlow before the callback runs, and it is
                // recorded even when no callback was given.
                LoginFlow.getInstance().setFailCode(code);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onNetworkError() {
                // A network error reports a null error, the same as a failure without a message.
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    private void getBaiduLoginInfo(PassportExBean bean, final Callback callback) {
        // Timestamps are logged at the start and on each outcome, so elapsed time can be read from
        // the log.
        PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK, start time is : ", System.currentTimeMillis());
        // Action 271 passes 1 with an adapter that forwards the result or error to the optional
        // caller callback.
        PassportBridge.getConfigApi().getBaiduApi().handleBaiduAction(1, bean, new Callback2<PassportExBean>() {
            @Override
            public void onSuccess(PassportExBean result) {
                PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onSuccess, time is : ", System.currentTimeMillis());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.log("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onFailed : ", System.currentTimeMillis());
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    private void syncBaiduInfo(PassportExBean bean) {
        PassportLog.log("PassportModuleV2-->", "syncInfoForBaiduSDK, time is : ", System.currentTimeMillis());
        // Action 270 passes 2 with no callback, so the caller gets no result or error.
        PassportBridge.getConfigApi().getBaiduApi().handleBaiduAction(2, bean, null);
    }
}
