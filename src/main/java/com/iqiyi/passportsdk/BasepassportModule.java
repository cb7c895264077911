/*
 * Routes messages sent to the passport module onto IPassportApiV2 methods that a concrete subclass
 * implements. A caller sends a ModuleBean that carries a module id, an action code and positional
 * arguments named "arg0" to "arg4". getDataFromModule handles synchronous queries and returns a
 * value. sendDataToModule handles actions and passes the caller's Callback through where the
 * target method takes one. Both entry points first check the module id, then switch on the action
 * code, unpack and cast the arguments, log them, make the call and release the bean in a finally
 * block, so a bean must not be touched after either call returns.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.TreeMap;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

import static org.velreren.video.module.v2.ModuleManager.sLogger;

/**
 * Holds no passport logic of its own: every case delegates to an interface or abstract method, so
 * behaviour lives entirely in the subclass, and this class only decides which method a given
 * action code reaches.
 */
public abstract class BasepassportModule extends BaseCommunication<ModuleBean> implements IPassportApiV2 {

    /**
     * Log tag used by every debug and error line in both dispatchers, so the module's traffic can
     * be filtered under one tag.
     */
    protected final static String TAG = "passportModule";

    protected Context mContext;

    // members the dispatcher below calls that IPassportApiV2 names otherwise; the subclass supplies them
    public abstract void passportFingerLoginActivityStart();

    /**
     * Reached only through action 312 in dispatchAction. The HttpRequest is whatever arrived in
     * arg0, and a null arg0 passes through as null because a reference cast accepts null.
     */
    public abstract void request(HttpRequest request);

    /**
     * Reached only through action 313, with arg0, arg1 and arg2 cast to Context, PassportConfig
     * and PassportCallback in that order. As with request, a missing argument reaches the subclass
     * as null rather than failing here.
     */
    public abstract void init(Context context, PassportConfig config, PassportCallback passportCallback);

    @Override
    public String getModuleName() {
        // Returns a fixed string that does not depend on any state of the instance.
        return "passport";
    }

    /**
     * Gate for both entry points: a null bean yields false before getModule is called, so neither
     * dispatcher can fail on a null message. A bean for any other module id is ignored, so
     * getDataFromModule returns null and sendDataToModule does nothing.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 8388608;
    }

    /**
     * The suppression covers the cast of the Object result to the caller's V. A mismatch is not
     * detected here and only surfaces as a ClassCastException where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        // Returns null in three cases: the bean fails the module check, the action code matches no
        // case, or a call throws while the logger is not in debug mode.
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            // Boxed primitives such as Boolean results travel through Object unchanged, so callers
            // asking for a primitive-like V must expect the boxed type.
            return (V) resolveDataAction(moduleBean);
        } catch (Exception e) {
            sLogger.e(TAG, "getDataFromModule# error=", e);
            if (sLogger.isDebug()) {
                // Compiles without a throws clause because the try body can only throw unchecked
                // exceptions, so Java's precise rethrow lets the caught Exception be thrown again.
                // In debug mode failures reach the caller; otherwise they are logged and
                // swallowed.
                throw e;
            }
        } finally {
            // Runs on success, on a swallowed exception and on a rethrow, so every bean that
            // reaches this method is released exactly once here. Callers must not reuse it
            // afterwards.
            ModuleBean.release(moduleBean);
        }
        return null;
    }

    /**
     * Read-only query table: each case calls one getter and stores its result. The query codes
     * occupy 100 to 133, 227 to 258, the 300s and 1200 and 1211. None of them appears in
     * dispatchAction, so sending a query code through sendDataToModule falls to that switch's
     * default and does nothing.
     */
    private Object resolveDataAction(ModuleBean moduleBean) {
        Object object = null;
        // A case that sets object to null and an unknown action code look the same to the caller,
        // because both return null.
        switch (moduleBean.getAction()) {
            // Most cases follow this shape: log the action code, call one argument-free getter,
            // break. Cases that read arguments log after the cast, so a failed cast throws before
            // anything is logged.
            case 100: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isLogin();

                break;
            }
            case 101: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getCurrentUser();

                break;
            }
            case 102: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getAuthcookie();

                break;
            }
            case 103: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getUserId();

                break;
            }
            case 104: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getUserName();

                break;
            }
            case 105: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getUserIcon();

                break;
            }

            case 106: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getUserPhone();

                break;
            }
            case 107: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isVipValid();

                break;
            }

            case 108: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isHuangjinVip();

                break;
            }
            case 109: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isTaiwanVip();

                break;
            }
            case 110: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isMainlandVip();

                break;
            }
            case 111: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isBaiyinVip();

                break;
            }
            case 112: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isBaijinVip();

                break;
            }

            case 113: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isVipSuspended();

                break;
            }

            case 114: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isVipSuspendedNow();

                break;
            }
            case 115: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isVipSuspendedForever();

                break;
            }

            case 116: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isVipExpired();

                break;
            }

            case 117: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isNeedBindPhone();

                break;
            }

            case 118: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isEmailActivite();

                break;
            }

            case 119: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getVipDeadline();

                break;
            }

            case 120: {
                // Unboxing cast: if arg0 is absent the Boolean is null and unboxing throws
                // NullPointerException, and a non-Boolean value throws ClassCastException.
                // getDataFromModule catches both.
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = getPwdLoginVcodeUrl(param1);

                break;
            }

            case 121: {
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = getSendSmsVcodeUrl(param1);

                break;
            }
            case 122: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getLoginType();

                break;
            }

            case 123: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getRequestCode();

                break;
            }

            case 124: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getVerificationState();

                break;
            }

            case 125: {
                // A String cast accepts null, so an absent arg0 reaches ifgoAuthrization as null
                // instead of failing here.
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = ifgoAuthrization(param1);

                break;
            }
            case 126: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isInsecure_account();

                break;
            }
            case 127: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getLogoutCode();

                break;
            }
            case 128: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = appendForH5(param1);

                break;
            }

            case 129: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getLogs();

                break;
            }

            case 130: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getLogQueue();

                break;
            }

            case 131: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getPtid();

                break;
            }
            case 132: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isBaiduSdkLogin();
                break;
            }

            case 133: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isStudentVip();
                break;
            }

            // The code numbering jumps from 133 to 227 here. The gaps between codes belong neither
            // to this switch nor, for 227 to 258, to dispatchAction, so such codes return null.
            case 227: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = isTennisVip();
                break;
            }

            case 228: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isTennisVipExpired();
                break;
            }

            case 229: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getTennisVipDeadline();
                break;
            }

            case 230: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isTennisVipSuspended();
                break;
            }

            case 231: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isTennisVIPSuspendedTem();
                break;
            }

            case 232: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isTennisVipSuspendedForever();
                break;
            }
            case 233: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isGetVipFailed();
                break;
            }
            case 239: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getGender();
                break;
            }
            case 241: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isFunVip();
                break;
            }
            case 242: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isFunVipExpired();
                break;
            }
            case 243: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getFunVipDeadline();
                break;
            }
            case 244: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isFunVipSuspended();
                break;
            }
            case 245: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isFunVIPSuspendedTem();
                break;
            }
            case 246: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isFunVipSuspendedForever();
                break;
            }
            case 247: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isReThirdLoginLast();
                break;
            }
            case 250: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVip();
                break;
            }
            case 251: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVipExpired();
                break;
            }
            case 252: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getSportVipDeadline();
                break;
            }
            case 253: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVipSuspended();
                break;
            }
            case 254: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVIPSuspendedTem();
                break;
            }
            case 255: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVipSuspendedForever();
                break;
            }
            case 256: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getSportVipSurplus();
                break;
            }
            case 257: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = isSportVipAutoRenew();
                break;
            }
            case 258: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());
                object = getAllVipTypes();
                break;
            }


            // Codes 302 to 314 in this switch interleave with action codes 300 to 317 in
            // dispatchAction. For example 302 is a query here, while 301 and 303 are actions
            // there.
            case 302: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = cloneUserInfo();

                break;
            }

            case 308: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getQC005();

                break;
            }
            case 309: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getApi();

                break;
            }
            case 314: {
                sLogger.d(TAG, "getData# action=", moduleBean.getAction());

                object = getFromPlug();

                break;
            }
            // Codes 1200 and 1211 sit outside the other ranges but share the same single-boolean
            // argument pattern as 120 and 121.
            case 1200: {
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = getLoginVcodeUrl(param1);
                break;
            }

            case 1211: {
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", param1);

                object = getRegisterVcodeUrl(param1);

                break;
            }
            // Unknown codes leave object null, so the caller receives null with no log line.
            default:
                break;
        }

        return object;
    }

    /**
     * Returns nothing to the caller. Results reach the caller only through the Callback, and only
     * for the actions whose target method accepts one.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            // A bean that fails the module check skips dispatch but is still released in the
            // finally block below.
            if (checkActionModule(moduleBean)) {
                dispatchAction(moduleBean, callback);
            }
        } catch (Exception e) {
            sLogger.e(TAG, "sendDataToModule# error=", e);
            if (sLogger.isDebug()) {
                throw e;
            }
        } finally {
            // Arguments have all been copied into locals before the delegated call, so
            // asynchronous work started by that call gets the unpacked values and does not depend
            // on the bean after this release.
            ModuleBean.release(moduleBean);
        }
    }


    /**
     * Action table. Each case unpacks its arguments in argument order, logs them, and calls the
     * matching method. The raw (Callback) casts drop V so that one Callback<V> can be handed to
     * methods declaring different callback type parameters, which means type agreement between
     * caller and target is not checked.
     */
    private <V> void dispatchAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
            case 200: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                // Two-argument form of loginByAuth. Action 207 calls the no-argument overload, so
                // the two codes reach different methods.
                loginByAuth(param1, (Callback) callback);

                break;
            }
            case 201: {
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                // The callback is not forwarded for this action, so a caller passing one will not
                // hear back through it from this dispatch.
                logout(param1);

                break;
            }


            case 202: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                authentication((Callback) callback);

                break;
            }

            case 203: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                authAndUpdateUserInfo((Callback) callback);

                break;
            }

            case 205: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                verifyStrangeLogin((Callback) callback);

                break;
            }

            case 206: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                importContacts(param1, (Callback) callback);

                break;
            }

            case 207: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                // Unlike action 200, no argument or callback is passed, so the caller's callback
                // is ignored here.
                loginByAuth();

                break;
            }

            case 208: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                getBindInfo((Callback) callback);

                break;
            }

            case 209: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                renewAuthcookie(param1, (Callback) callback);

                break;
            }

            case 210: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                // Action with no argument and no callback: the caller receives no result from this
                // dispatch.
                updateUserInfoAfterPay();

                break;
            }

            case 211: {
                // A Bundle cast accepts null, so an absent arg0 reaches baiduBind as null.
                Bundle param = (Bundle) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param);

                baiduBind(param, (Callback) callback);

                break;
            }

            case 212: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                loginAndBind(param1, (Callback) callback);

                break;
            }

            case 213: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                initBaiduSapi();

                break;
            }

            case 214: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                showLogoutDialog(param1, (Callback) callback);

                break;
            }

            case 215: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                queryVerificationState((Callback) callback);

                break;
            }

            case 216: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                doOPTLoginDirect(param1, (Callback) callback);

                break;
            }

            case 217: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                ott_token_bind(param1, (Callback) callback);

                break;
            }

            case 218: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                String param2 = (String) moduleBean.getArg("arg1");
                String param3 = (String) moduleBean.getArg("arg2");
                // Fourth positional argument is an int, so a missing arg3 fails on unboxing with
                // NullPointerException before gotoAuthorization is reached. The string arguments
                // around it may be null.
                int param4 = (Integer) moduleBean.getArg("arg3");
                String param5 = (String) moduleBean.getArg("arg4");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                          param2, ", arg2=", param3, ", arg3=", param4, ", arg4=", param5);

                gotoAuthorization(param1, param2, param3, param4, param5);

                break;
            }

            case 219: {
                int param1 = (Integer) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                onAuthorizationResult(param1, (Callback) callback);

                break;
            }

            case 220: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                // The callback is handed over as a listener rather than a one-shot reply, so the
                // target method may keep it beyond this call.
                setOnLoginSuccessListener((Callback) callback);

                break;
            }

            case 221: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                sendBaiduAtoken();

                break;
            }

            case 222: {
                boolean param1 = (Boolean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                queryVerificationStateLogic(param1, (Callback) callback);

                break;
            }

            case 223: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                requestKeyValue();

                break;
            }

            case 224: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                handleLogoutInfo();

                break;
            }

            case 225: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                getDeviceProtectStatus((Callback) callback);

                break;
            }

            case 226: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                String param2 = (String) moduleBean.getArg("arg1");
                String param3 = (String) moduleBean.getArg("arg2");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                          param2, ", arg2=", param3);

                // Three arguments in the order Context, String, String; no callback is forwarded.
                show(param1, param2, param3);

                break;
            }

            case 234: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                getVipInfoFromBoss((Callback) callback);

                break;
            }

            case 235: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                getAtokenAndPhone((Callback) callback);

                break;
            }
            case 236: {
                Bundle param1 = (Bundle) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                customLogin(param1, (Callback) callback);

                break;
            }
            case 237: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                doOptLogin(param1, (Callback) callback);

                break;
            }
            case 238: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                isMdevice((Callback) callback);

                break;
            }
            case 240: {
                // A raw TreeMap is accepted with no check of key or value types; any mismatch only
                // appears inside appendForPost.
                TreeMap param1 = (TreeMap) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                appendForPost(param1);

                break;
            }

            case 259: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                registerCallbackForPaopaoPublic((Callback) callback);

                break;
            }

            case 261: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                logoutFinger();

                break;
            }

            case 263: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                checkAuthCookieAvailable((Callback) callback);

                break;
            }

            case 264: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());
                checkCanGuideRegisterFigner((Callback) callback);
                break;
            }
            case 265: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());
                // One of the three members declared abstract in this class; no argument or
                // callback is passed.
                passportFingerLoginActivityStart();
                break;
            }

            case 266: {
                PassportExBean param1 = (PassportExBean) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                checkIfNeedGuidForPaopaoAndCallback(param1, (Callback) callback);

                break;
            }

            case 267: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                getCurrentLoginWayAsync(param1, (Callback) callback);

                break;
            }
            case 268: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                showMobileLoginDialogAsync(param1);

                break;
            }

            case 269: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                getMobileLoginInfoAsync(param1, (Callback) callback);

                break;
            }

            case 272: {
                String param1 = (String) moduleBean.getArg("arg0");
                String param2 = (String) moduleBean.getArg("arg1");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                          param2);

                openH5Url(param1, param2);

                break;
            }

            case 273: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                refreshPassportSwitchInfo();

                break;
            }
            case 300: {
                // A UserInfo cast accepts null, so an absent arg0 reaches setCurrentUser as null.
                UserInfo param1 = (UserInfo) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                setCurrentUser(param1);

                break;
            }

            case 301: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                setVipSuspendNormal();

                break;
            }

            case 303: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                setInsecure_account();

                break;
            }

            case 304: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                upgradeAuthcookie(param1);

                break;
            }

            case 305: {
                // Unboxing cast: an absent arg0 throws NullPointerException here and never reaches
                // setVerificationState.
                int param1 = (Integer) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                setVerificationState(param1);

                break;
            }

            case 306: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                setSkipCheckSign();

                break;
            }

            case 307: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                setModifyPwdCall();

                break;
            }

            case 310: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                silentLogin();

                break;
            }

            case 311: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                prefetchMobilePhone(param1, (Callback) callback);

                break;
            }

            case 312: {
                HttpRequest param1 = (HttpRequest) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                // Delegates to the abstract request method. Its outcome is not routed to the
                // caller's callback by this case.
                request(param1);

                break;
            }

            case 313: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                PassportConfig param2 = (PassportConfig) moduleBean.getArg("arg1");
                PassportCallback param3 = (PassportCallback) moduleBean.getArg("arg2");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                          param2, ", arg2=", param3);

                // Delegates to the abstract init with the three unpacked arguments. Any later use
                // of the module that depends on this setup must therefore arrive after an action
                // 313 message.
                init(param1, param2, param3);

                break;
            }

            case 315: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                addLog(param1);

                break;
            }

            case 316: {
                String param1 = (String) moduleBean.getArg("arg0");
                String param2 = (String) moduleBean.getArg("arg1");
                String param3 = (String) moduleBean.getArg("arg2");
                String param4 = (String) moduleBean.getArg("arg3");
                String param5 = (String) moduleBean.getArg("arg4");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                          param2, ", arg2=", param3, ", arg3=", param4, ", arg4=", param5);

                // All five arguments are Strings, so unlike action 218 none of them can fail on
                // unboxing.
                abnormalPingback(param1, param2, param3, param4, param5);

                break;
            }

            case 317: {
                String param1 = (String) moduleBean.getArg("arg0");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1);

                cancelAuthFromScan(param1);

                break;
            }
            // Not related by code to action 218 although the digits overlap. The argument order
            // differs: Context, int, String, String, with the int in second place.
            case 2180: {
                Context param1 = (Context) moduleBean.getArg("arg0");
                int param2 = (Integer) moduleBean.getArg("arg1");
                String param3 = (String) moduleBean.getArg("arg2");
                String param4 = (String) moduleBean.getArg("arg3");
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", param1, ", arg1=",
                        param2, ", arg2=", param3, ", arg3=", param4);

                // A missing arg1 fails on unboxing before this call, while missing string
                // arguments arrive as null.
                startAuthorizaActivityForResult(param1, param2, param3, param4);
                break;
            }

            // Codes 1318, 2180 and 2201 sit after the 300s. Switch order does not matter because
            // each case is matched by exact value.
            case 1318: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());
                checkFingerLogin();
                break;
            }

            case 2201: {
                sLogger.d(TAG, "doAction# action=", moduleBean.getAction());

                // Distinct from action 220: this passes the callback to the scan-specific setter.
                setOnLoginSuccessListenerForScan((Callback) callback);

                break;
            }

            // Unknown action codes are ignored silently: no log, no callback, and the bean is
            // still released by the caller's finally.
            default:
                break;
        }
    }

}
