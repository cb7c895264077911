/*
 * Routes requests from the module communication layer to the passport operations declared by
 * IPassportApiV2, which concrete subclasses implement. sendDataToModule handles actions that
 * return nothing directly and may answer through a callback, using doAction. getDataFromModule
 * answers a query synchronously, using getData. Both first filter the bean on its module id with
 * checkActionModule, and each request carries an integer action code that selects one switch
 * branch, with positional arguments under the keys "arg0" to "arg4" that the branch casts to the
 * parameter types of its target method. Both entry points log failures, rethrow them only when
 * LogUtils reports debug mode, and hand the bean to ModuleBean.release on every exit path.
 */
package passport2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.TreeMap;

import http3.HttpRequest2;
import login2.LoginConfiguration;
import login2.LoginListener;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

/**
 * Dispatches passport module actions to the {@link IPassportApiV2} methods.
 */
public abstract class PassportModule extends BaseCommunication<ModuleBean> implements IPassportApiV2 {

    /**
     * Entry point for actions that return nothing directly. Any result reaches the caller through
     * the supplied callback, which doAction passes to the target method. A rejected bean returns
     * at once without touching the callback, so a caller waiting on it gets no reply. The class
     * declares no fields, so any state the actions share lives behind the IPassportApiV2 methods a
     * subclass implements.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        // The try covers both the filter and the dispatch. Cast errors, unboxing errors and
        // exceptions thrown by the target methods therefore all end in the single catch below
        // instead of reaching the communication layer.
        try {
            // A null bean, or one addressed to another module, stops here. The finally block still
            // runs, so release is reached even for such beans.
            if(!checkActionModule(moduleBean)) { return; }
            // Dispatch runs on the caller's thread. Whether the target method has finished its
            // work when doAction returns depends on how the subclass implements it, not on this
            // class.
            doAction(moduleBean, callback);
        } catch (Exception e) {
            // Typical failures are a ClassCastException, when a value under "argN" has a type
            // other than the one the branch casts to, and a NullPointerException, when an absent
            // Boolean or Integer argument is unboxed into a primitive.
            LogUtils.e("passportModule", "sendDataToModule# error=", e);
            // Outside debug mode the exception is only logged and then dropped. To the caller, a
            // failed action then looks the same as an unknown action code: nothing comes back, and
            // the callback may never fire. In debug mode the same exception propagates to the
            // sender.
            if(LogUtils.isDebug()) { throw e; }
        } finally {
            // This runs after dispatch on every path, including the early return and a rethrow.
            // Each branch copies its arguments out of the bean into locals before calling the
            // target method, and no target method receives the bean itself.
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * Accepts only a non-null bean whose module id equals the fixed passport id. The null test
     * comes first, so getModule is never called on null. The method is protected, so a subclass
     * can change which beans are accepted, and both entry points rely on it.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 8388608;
    }

    /**
     * Synchronous query entry point. Returns the value produced by the getter that the action code
     * selects. It returns null when the bean is rejected, when the code has no case, or when the
     * getter failed outside debug mode. Callers cannot tell these null results apart from a getter
     * that itself returned null.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            // A rejected bean yields null here, while release in the finally block still runs.
            if(!checkActionModule(moduleBean)) { return null; }
            // Because of type erasure, the cast to V checks nothing at this point. If the getter's
            // real return type does not match the caller's V, the ClassCastException appears where
            // the caller assigns the result, outside this try block. For example, a getter
            // returning a primitive boolean yields a boxed Boolean, and assigning that result to a
            // String variable fails at the call site.
            return (V) getData(moduleBean);
        } catch (Exception e) {
            // Getter failures and argument failures, such as unboxing an absent Boolean for
            // actions 120, 121, 1200 or 1211, are logged under the same tag as sendDataToModule.
            LogUtils.e("passportModule", "getDataFromModule# error=", e);
            // Outside debug mode, every failure becomes the same null that an unknown action code
            // produces, so callers that must tell them apart have to check the log.
            if(LogUtils.isDebug()) { throw e; } else { return null; }
        } finally {
            // The returned value is computed before this block runs, so release never happens
            // ahead of the getter call.
            ModuleBean.release(moduleBean);
        }
    }

    /**
     * Returns the text name of this module. Nothing in this class ties it to the numeric id tested
     * in checkActionModule, so changing one leaves the other as it is.
     */
    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Maps each action code to one IPassportApiV2 call. Arguments are read by position with getArg
     * and cast to the parameter type. A null value passes any reference cast, but Boolean and
     * Integer values are unboxed into primitives before the call, so an absent one throws
     * NullPointerException and the target is never invoked. The generic callback is cast to the
     * raw Callback type, which switches off compile-time checks on its type parameter, so the
     * caller's V is never checked against what the target delivers.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // The case labels are not in numeric order: 234 to 238 and the 263 to 313 group appear
        // after 2205. Order inside a switch has no effect on which branch runs. A new label must
        // differ from every existing one, because the compiler rejects duplicate case labels.
        switch (moduleBean.getAction()) {
            // Uses the loginByAuth overload that takes a String and the callback. Action 207 calls
            // the overload that takes no arguments.
            case 200: {
                String arg = (String) moduleBean.getArg("arg0");
                // Logging comes after the cast, so a wrongly typed arg0 fails before anything
                // about this action is logged.
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                loginByAuth(arg, (Callback) callback);
                break;
            }
            // If arg0 is absent, the unboxing on the next line throws NullPointerException before
            // logout runs. This boolean-only logout is distinct from the Boolean-plus-Bundle
            // logout under action 478.
            case 201: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                logout(booleanValue);
                break;
            }
            // Branches without a block read nothing from the bean. For these, the callback given
            // to sendDataToModule is the only input passed on.
            case 202:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                authentication((Callback) callback);
                break;
            case 203:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                authAndUpdateUserInfo((Callback) callback);
                break;
            // Codes between cases, such as 204, have no branch and end in default, where nothing
            // happens.
            case 205:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                verifyStrangeLogin((Callback) callback);
                break;
            // arg0 is passed on as a String. Any other type stored under that key fails the cast
            // and is caught in sendDataToModule.
            case 206: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                importContacts(arg, (Callback) callback);
                break;
            }
            // This loginByAuth overload takes neither an argument nor a callback, so the callback
            // supplied with the request is ignored and the caller gets no result through it.
            case 207:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                loginByAuth();
                break;
            case 208:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getBindInfo((Callback) callback);
                break;
            // The String in arg0 goes to renewAuthcookie together with the callback.
            case 209: {
                String arg = (String) moduleBean.getArg("arg0");
                // Unlike most String branches, this log line records only the action code and
                // leaves out arg0. Actions 304, 430, 431 and 432 do the same.
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                renewAuthcookie(arg, (Callback) callback);
                break;
            }
            // Neither arguments nor the callback are used, so the sender learns nothing about the
            // outcome from this dispatch.
            case 210:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                updateUserInfoAfterPay();
                break;
            // The Bundle in arg0 is handed over as the same reference the caller stored. This
            // method makes no copy of it.
            case 211: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                baiduBind(arg, (Callback) callback);
                break;
            }
            case 212: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                loginAndBind(arg, (Callback) callback);
                break;
            }
            case 213:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                initBaiduSapi();
                break;
            // arg0 must be a Context. An Activity also passes the cast, because Activity extends
            // Context.
            case 214: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                showLogoutDialog(arg, (Callback) callback);
                break;
            }
            case 215:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                queryVerificationState((Callback) callback);
                break;
            // Action 216 and action 237 both take a String plus the callback but call different
            // methods, doOPTLoginDirect and doOptLogin. The codes must not be swapped.
            case 216: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                doOPTLoginDirect(arg, (Callback) callback);
                break;
            }
            case 217: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                ott_token_bind(arg, (Callback) callback);
                break;
            }
            // Reads five positional values: a Context, two Strings, an Integer in arg3 and a
            // String in arg4. Only arg3 must be present, since it is unboxed. The other values
            // reach gotoAuthorization even when null. No callback is passed on.
            case 218: {
                Context arg = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                Integer arg3 = (Integer) moduleBean.getArg("arg3");
                int intValue = arg3;
                String arg4 = (String) moduleBean.getArg("arg4");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3, ", arg4=", arg4);
                gotoAuthorization(arg, arg1, arg2, intValue, arg4);
                break;
            }
            // The Integer result code in arg0 is unboxed, so it must be present.
            // onAuthorizationResult then receives the callback to report through.
            case 219: {
                Integer arg = (Integer) moduleBean.getArg("arg0");
                int intValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                onAuthorizationResult(intValue, (Callback) callback);
                break;
            }
            // The callback is passed to setOnLoginSuccessListener. Action 2201 passes a callback
            // to the separate setOnLoginSuccessListenerForScan.
            case 220:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setOnLoginSuccessListener((Callback) callback);
                break;
            case 221:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                sendBaiduAtoken();
                break;
            // Unlike action 215, this one also takes a Boolean flag in arg0. The flag is unboxed,
            // so an absent value throws NullPointerException before queryVerificationStateLogic
            // runs.
            case 222: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                queryVerificationStateLogic(booleanValue, (Callback) callback);
                break;
            }
            case 223:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                requestKeyValue();
                break;
            case 224:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                handleLogoutInfo();
                break;
            case 225:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getDeviceProtectStatus((Callback)callback);
                break;
            // Three arguments are passed on, a Context and two Strings, with no callback. Whatever
            // show returns, if anything, is discarded, so the caller gets no reply.
            case 226: {
                Context arg = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                show(arg, arg1, arg2);
                break;
            }
            // arg0 must be an actual TreeMap instance. Any other Map implementation fails the
            // cast, even with the same entries. The raw type means the key and value types are not
            // checked here. Its counterpart appendForH5 is a query (action 128) in getData and
            // returns a value.
            case 240: {
                TreeMap arg = (TreeMap) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                appendForPost(arg);
                break;
            }
            // The callback is handed to registerCallbackForPaopaoPublic, and no arguments are read
            // from the bean.
            case 259:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                registerCallbackForPaopaoPublic((Callback) callback);
                break;
            case 261:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                logoutFinger();
                break;
            // The String in arg0 is passed to cancelAuthFromScan without the callback.
            case 315: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                addLog(arg);
                break;
            }
            // Five Strings are read from arg0 to arg4. None of them is unboxed, so absent ones
            // reach abnormalPingback as null instead of failing here.
            case 316: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                String arg3 = (String) moduleBean.getArg("arg3");
                String arg4 = (String) moduleBean.getArg("arg4");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3, ", arg4=", arg4);
                abnormalPingback(arg, arg1, arg2, arg3, arg4);
                break;
            }
            case 317: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                cancelAuthFromScan(arg);
                break;
            }
            // arg0 and arg1 are passed on to judgeHotLoginResponCode in that order. Swapping them
            // in the bean swaps them in the call, because both are Strings and no cast catches it.
            case 322: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                judgeHotLoginResponCode(arg, arg1);
                break;
            }
            case 335:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                initNonSenseVerify();
                break;
            // Two Strings are forwarded to pingbackAuthcookie. The callback is not used, so this
            // action gives no reply.
            case 337: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                pingbackAuthcookie(arg, arg1);
                break;
            }
            // Actions 339 and 340 both read a Bundle from arg0 and pass the callback on. Only the
            // action code decides which of the two methods runs.
            case 339: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                modifyUserIconAndNick(arg, (Callback) callback);
                break;
            }
            case 340: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                getOptLoginKey(arg, (Callback) callback);
                break;
            }
            // Import and read actions for the two social sources (400, 424, 425, 299, 440, 441)
            // take only the callback. Any data they produce arrives through it.
            case 400:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                importInfoFromWx((Callback)callback);
                break;
            case 410:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                changeAccount();
                break;
            // arg0 must be an Activity, not merely a Context. Passing an Application or Service
            // context fails the cast, and showLoginRewardDialog is not called.
            case 411: {
                Activity arg = (Activity) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                showLoginRewardDialog(arg);
                break;
            }
            case 424:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getInfoFromQQ((Callback)callback);
                break;
            case 425:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getInfoFromWx((Callback)callback);
                break;
            case 429:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                checkSetYouthPwd((Callback) callback);
                break;
            // The youth password actions 430, 431 and 432 log only the action code. Their String
            // arguments go to the target methods but never appear in the debug log.
            case 430: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setYouthPwd(arg, (Callback) callback);
                break;
            }
            case 431: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                verifyYouthPwd(arg, (Callback) callback);
                break;
            }
            // The first password value is read from arg0 and the second from arg1, and they are
            // passed to modifyYouthPwd in that order.
            case 432: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                modifyYouthPwd(arg, arg1, (Callback) callback);
                break;
            }
            case 433:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                judgeLastLoginTypeForWelcomePage((Callback) callback);
                break;
            // The Boolean in arg0 is unboxed, and notifyYouthModel gets no callback.
            case 434: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                notifyYouthModel(booleanValue);
                break;
            }
            case 435:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                queryAppealStatus((Callback) callback);
                break;
            // Four Strings are read from arg0 to arg3 and may each be null.
            // sendLoginFailedPingback receives them in key order.
            case 436: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                String arg3 = (String) moduleBean.getArg("arg3");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3);
                sendLoginFailedPingback(arg, arg1, arg2, arg3);
                break;
            }
            // arg0 must be a Context. The callback given with the request is passed on to
            // loginWithSuccessCallbackByFullScreen.
            case 437: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                loginWithSuccessCallbackByFullScreen(arg, (Callback) callback);
                break;
            }
            case 440:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                obtainWxAuthInfo((Callback) callback);
                break;
            case 441:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                obtainQqAuthInfo((Callback) callback);
                break;
            case 442: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                crossBridgeLogin(arg, (Callback) callback);
                break;
            }
            case 447:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                updatePassportUserInfo();
                break;
            // This loginAndSuccessCallback overload takes a Context, a String and an int unboxed
            // from arg2. Action 274 calls the overload that takes only a Context and the callback.
            // If arg2 is absent, NullPointerException is thrown before the call.
            case 449: {
                Context arg = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                Integer arg2 = (Integer) moduleBean.getArg("arg2");
                int intValue = arg2;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                loginAndSuccessCallback(arg, arg1, intValue, (Callback) callback);
                break;
            }
            // The Context and the Bundle are passed to openLiteLoginPage with no callback, so the
            // sender gets no result for this action.
            case 455: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                openLiteLoginPage(arg, arg1);
                break;
            }
            // Here the callback is read from arg2 inside the bean. The callback parameter of
            // sendDataToModule is ignored for this action. Action 468 uses the same layout, with
            // the Context in arg0 and the Bundle in arg1.
            case 456: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                Callback arg2 = (Callback) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                openLiteLoginPageWithSuccessCallback(arg, arg1, arg2);
                break;
            }
            // The callback stored in the bean sits in arg1 and the String in arg2. These positions
            // differ from actions 456 and 468, so callers must pack the arguments to match.
            case 457: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Callback arg1 = (Callback) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                openLoginForMiniProgram(arg, arg1, arg2);
                break;
            }
            case 458:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                obtainSimRealPhonePreMsg((Callback) callback);
                break;
            // The String in arg0 and the callback go to checkWebviewCookie. Any outcome reaches
            // the caller only through that callback.
            case 463: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                checkWebviewCookie(arg, (Callback) callback);
                break;
            }
            case 467: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                launchWXSubscription(arg, (Callback) callback);
                break;
            }
            case 468: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                Callback arg2 = (Callback) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                openLiteWithSuccessCancelCallback(arg, arg1, arg2);
                break;
            }
            case 470:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                checkBusinessStatus((Callback) callback);
                break;
            // The Integer is read from key "arg1", not "arg0", and must be present because it is
            // unboxed. Nothing is read from arg0. The callback is the first parameter of
            // updateBusinessStatus. Action 491 follows the same layout.
            case 471: {
                Integer arg = (Integer) moduleBean.getArg("arg1");
                int intValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg1=", arg);
                updateBusinessStatus((Callback) callback, intValue);
                break;
            }
            // Reads a Context from arg0 and an Integer from arg1. arg1 is unboxed, so it must be
            // present.
            case 472: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Integer arg1 = (Integer) moduleBean.getArg("arg1");
                int intValue = arg1;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                bindThirdPartyInfo(arg, intValue, (Callback) callback);
                break;
            }
            case 477: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setVipDialogResource(arg);
                break;
            }
            // Uses the two-parameter logout overload, with the Boolean from arg0 (unboxed, so
            // required) and a Bundle from arg1 that may be null.
            case 478: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                logout(booleanValue, arg1);
                break;
            }
            case 484:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getLoginScanUrl((Callback) callback);
                break;
            // Starts polling with two Strings and the callback. Polling is stopped only by a
            // separate request carrying action 486, which takes no arguments.
            case 485: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                startPollingCheckLogin(arg, arg1, (Callback) callback);
                break;
            }
            case 486:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                stopPollingCheckLogin();
                break;
            case 487: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                triggerLoginFeedback(arg);
                break;
            }
            case 488: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                getAuthResultFromAuthPage(arg, arg1, (Callback) callback);
                break;
            }
            case 490: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                updateUserInfoFromOrderMessage(arg);
                break;
            }
            // Same layout as action 471: the Integer comes from "arg1" and is unboxed, and the
            // callback is the first parameter of getConcurrentDevicesFromPassport.
            case 491: {
                Integer arg = (Integer) moduleBean.getArg("arg1");
                int intValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg1=", arg);
                getConcurrentDevicesFromPassport((Callback) callback, intValue);
                break;
            }
            case 493: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setLogoutReasonMap(arg);
                // arg0 must be a Context and arg1 a Bundle. The callback from the request is
                // passed last to startVerifyByPassport.
                break;
            }
            case 495: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                chargeScanTokenType(arg, (Callback) callback);
                break;
            }
            // The Context from arg0 and the callback go to prefetchMobileToken. Action 508 passes
            // a String to clearMobileTokenCache, and action 311 passes a Context to
            // prefetchMobilePhone.
            case 497: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Bundle arg1 = (Bundle) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                startVerifyByPassport(arg, arg1, (Callback) callback);
                break;
            }
            case 501: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                startBindPhone(arg, (Callback)callback);
                break;
            }
            // The Boolean in arg0 is unboxed before showDelayLogoutDialog runs, so an absent value
            // stops this action with NullPointerException.
            case 504: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                showDelayLogoutDialog(booleanValue);
                break;
            }
            case 507: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                prefetchMobileToken(arg, (Callback) callback);
                break;
            }
            case 508: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                clearMobileTokenCache(arg);
                break;
            }
            case 511: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setChangeDeviceStatus(booleanValue);
                break;
            }
            // No arguments or callback are used. This code is far outside the 200 to 511 range of
            // most actions, but the switch treats it the same way.
            case 1318:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                checkFingerLogin();
                break;
            // Reads a Context, an Integer from arg1 (unboxed, so required) and two Strings. The
            // int is passed second to startAuthorizaActivityForResult, matching its key order.
            case 2180: {
                Context arg = (Context) moduleBean.getArg("arg0");
                Integer arg1 = (Integer) moduleBean.getArg("arg1");
                int intValue = arg1;
                String arg2 = (String) moduleBean.getArg("arg2");
                String arg3 = (String) moduleBean.getArg("arg3");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3);
                startAuthorizaActivityForResult(arg, intValue, arg2, arg3);
                break;
            }
            case 2201:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setOnLoginSuccessListenerForScan((Callback) callback);
                break;
            // Actions 2203, 2204 and 2205 add, remove and clear login change listeners. This class
            // stores no listeners itself, so the list lives behind these methods.
            case 2203: {
                LoginListener arg = (LoginListener) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                addLoginChangeListener(arg);
                break;
            }
            case 2204: {
                LoginListener arg = (LoginListener) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                removeLoginChangeListener(arg);
                break;
            }
            case 2205:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                clearLoginChangeListenerList();
                break;
            // The cases from here to action 313 follow the same pattern as those above. They are
            // placed after the 22xx codes, but their position has no effect on dispatch.
            case 234:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getVipInfoFromBoss((Callback) callback);
                break;
            case 235:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                getAtokenAndPhone((Callback) callback);
                break;
            case 236: {
                Bundle arg = (Bundle) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                customLogin(arg, (Callback) callback);
                break;
            }
            case 237: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                doOptLogin(arg, (Callback) callback);
                break;
            }
            case 238:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                isMdevice((Callback) callback);
                break;
            case 263:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                checkAuthCookieAvailable((Callback) callback);
                break;
            case 264:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                checkCanGuideRegisterFigner((Callback) callback);
                break;
            case 265: {
                Activity arg = (Activity) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                regFingerAndLogout(arg);
                break;
            }
            // arg0 must be a PassportExBean. A null value passes the cast and reaches
            // checkIfNeedGuidForPaopaoAndCallback as null.
            case 266: {
                PassportExBean arg = (PassportExBean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                checkIfNeedGuidForPaopaoAndCallback(arg, (Callback) callback);
                break;
            }
            case 267: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                getCurrentLoginWayAsync(arg, (Callback) callback);
                break;
            }
            case 268: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                showMobileLoginDialogAsync(arg);
                break;
            }
            case 269: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                getMobileLoginInfoAsync(arg, (Callback) callback);
                break;
            }
            // The two Strings are forwarded to openH5Url with no callback, so the caller learns
            // nothing of the result.
            case 272: {
                String arg = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1);
                openH5Url(arg, arg1);
                break;
            }
            case 273:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                refreshPassportSwitchInfo();
                break;
            // This is the two-argument loginAndSuccessCallback overload, taking the Context and
            // the callback. Action 449 adds a String and an int.
            case 274: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                loginAndSuccessCallback(arg, (Callback) callback);
                break;
            }
            case 275:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                openMainDevice((Callback) callback);
                break;
            case 277:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                regFingerForPay((Callback) callback);
                break;
            // The String from arg0 and the callback go to authFingerForPay. Action 277,
            // regFingerForPay, takes only the callback.
            case 278: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                authFingerForPay(arg, (Callback) callback);
                break;
            }
            case 279: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setMobileAccessCode(arg);
                break;
            }
            case 280: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setPrefetchPhoneNumSuccess(booleanValue);
                break;
            }
            case 281: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setPrefetchPhoneNum(arg);
                break;
            }
            // Three Integers (arg0, arg2 and arg3) are unboxed and one String (arg1) is read. If
            // any of the three Integers is absent, NullPointerException is thrown and
            // sendMobilePingback is not called.
            case 282: {
                Integer arg = (Integer) moduleBean.getArg("arg0");
                int intValue = arg;
                String arg1 = (String) moduleBean.getArg("arg1");
                Integer arg2 = (Integer) moduleBean.getArg("arg2");
                int intValue1 = arg2;
                Integer arg3 = (Integer) moduleBean.getArg("arg3");
                int intValue2 = arg3;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3);
                sendMobilePingback(intValue, arg1, intValue1, intValue2);
                break;
            }
            case 286: {
                PassportExBean arg = (PassportExBean) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                checkNeedModifySelfInfo(arg, (Callback) callback);
                break;
            }
            case 287: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                modifyUserIcon(arg, (Callback) callback);
                break;
            }
            case 288: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                modifyUsername(arg, (Callback) callback);
                break;
            }
            case 299:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                importInfoFromQQ((Callback) callback);
                break;
            // arg0 must be a UserInfo. A null value passes the cast, so setCurrentUser can receive
            // null from this branch.
            case 300: {
                UserInfo arg = (UserInfo) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setCurrentUser(arg);
                break;
            }
            case 301:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setVipSuspendNormal();
                break;
            case 303:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setInsecure_account();
                break;
            case 304: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                upgradeAuthcookie(arg);
                break;
            }
            // The Integer state in arg0 is unboxed, so it must be present. getData reads the state
            // back through action 124.
            case 305: {
                Integer arg = (Integer) moduleBean.getArg("arg0");
                int intValue = arg;
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                setVerificationState(intValue);
                break;
            }
            case 306:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setSkipCheckSign();
                break;
            case 307:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                setModifyPwdCall();
                break;
            case 310:
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction());
                silentLogin();
                break;
            case 311: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                prefetchMobilePhone(arg, (Callback) callback);
                break;
            }
            // The HttpRequest2 in arg0 is forwarded to request as the same object. The callback is
            // not passed, so any response goes wherever that request object sends it.
            case 312: {
                HttpRequest2 arg = (HttpRequest2) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg);
                request(arg);
                break;
            }
            // init receives a Context, a LoginConfiguration and a LoginListener. All three are
            // reference casts, so null values pass through to init, while a wrongly typed one
            // fails here before init runs.
            case 313: {
                Context arg = (Context) moduleBean.getArg("arg0");
                LoginConfiguration arg1 = (LoginConfiguration) moduleBean.getArg("arg1");
                LoginListener arg2 = (LoginListener) moduleBean.getArg("arg2");
                LogUtils.d("passportModule", "doAction# action=", moduleBean.getAction(), ", arg0=", arg, ", arg1=", arg1, ", arg2=", arg2);
                init(arg, arg1, arg2);
                break;
            }
            // Unknown codes end here without any log entry, and the callback is never called. A
            // mistyped action code therefore gives no signal, even in debug mode. A query code
            // sent to this method also lands here.
            default:
                break;
        }
    }

    /**
     * Maps each query code to a getter and returns its value. Each branch returns directly, so no
     * break is needed. Primitive results are boxed into the Object return value. Codes are matched
     * in this method only, so an action code sent through getDataFromModule reaches default and
     * yields null.
     */
    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            // Codes 308 and 309 come before the 100 series. As in doAction, the position of a case
            // label has no effect on dispatch.
            case 308:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getQC005();
            case 309:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getApi();
            case 333:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getMobileLoginKey();
            case 334:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isLoginFromSp();
            // Codes 100 to 133 form a mostly argument-free group of getters. Of these, only 120,
            // 121, 125 and 128 read arg0.
            case 100:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isLogin();
            case 101:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getCurrentUser();
            case 102:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getAuthcookie();
            case 103:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserId();
            case 104:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserName();
            case 105:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserIcon();
            case 106:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserPhone();
            case 107:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipValid();
            case 108:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isHuangjinVip();
            case 109:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTaiwanVip();
            case 110:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isMainlandVip();
            case 111:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isBaiyinVip();
            case 112:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isBaijinVip();
            case 113:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipSuspended();
            case 114:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipSuspendedNow();
            case 115:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipSuspendedForever();
            case 116:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipExpired();
            case 117:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isNeedBindPhone();
            case 118:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isEmailActivite();
            case 119:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getVipDeadline();
            // The Boolean in arg0 is unboxed, so an absent value throws NullPointerException.
            // Outside debug mode, that error reaches the caller as a null result.
            case 120: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getPwdLoginVcodeUrl(booleanValue);
            }
            case 121: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getSendSmsVcodeUrl(booleanValue);
            }
            case 122:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLoginType();
            case 123:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getRequestCode();
            case 124:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getVerificationState();
            // The String in arg0 is passed through without a check, so null reaches
            // ifgoAuthrization as null.
            case 125: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return ifgoAuthrization(arg);
            }
            case 126:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isInsecure_account();
            case 127:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLogoutCode();
            // The String in arg0 goes to appendForH5, and its result goes back to the caller. The
            // POST variant, appendForPost, is action 240 in doAction and returns nothing.
            case 128: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return appendForH5(arg);
            }
            case 129:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLogs();
            case 130:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLogQueue();
            case 131:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getPtid();
            case 132:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isBaiduSdkLogin();
            case 133:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isStudentVip();
            // Code 239 falls inside the doAction range 234 to 240. The entry point chosen, not the
            // number alone, decides which switch handles it.
            case 239:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getGender();
            case 276:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return checkFingerSupportPay();
            case 302:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return cloneUserInfo();
            case 314:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getFromPlug();
            case 338:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSecondVerifyTransferUser();
            case 438:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSupportFingerLogin();
            case 439:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLastNonSensitiveUserPhoneNumWithAreaCode();
            case 443:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return hasPartLastLoginWay();
            case 444:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserPendantInfo();
            case 445:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserPendantCoreInfo();
            case 446:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserPendantIconUrl();
            case 448:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLastLoginInfoForMy();
            case 450:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserNeedPerfectItemNum();
            case 451: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return launchWechatForSubScription(arg);
            }
            case 452:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserRegTime();
            case 453:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLongestDefaultVipDeadline();
            case 454:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getIsNewUserInfo();
            case 459:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getDefaultVipLongDeadline();
            case 460:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getDefaultVipInfo();
            case 461:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isDowngradeUserInfo();
            case 462:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isVipInfoGetFailed();
            case 464:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isIconAuditing();
            case 465:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isNicknameAuditing();
            case 466:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getAgentType();
            case 469:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getEncUserId();
            case 473:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isDiamondVip();
            case 474:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isPlatinumVip();
            case 475:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isBaijinVipNew();
            case 476:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isPassportInitSuccess();
            case 479:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getCookieUpdateStamp();
            case 481:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getValidVipSurplus();
            case 482:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isValidVipAutoRenew();
            // The Integer in arg0 is unboxed before isMobileNetworkEffect runs, so it must be
            // present.
            case 483: {
                Integer arg = (Integer) moduleBean.getArg("arg0");
                int intValue = arg;
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return isMobileNetworkEffect(intValue);
            }
            case 489:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isMobilePrefetchSuccess();
            case 492:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getBaseLineAgentType();
            case 496:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return userPhoneAndSimPhoneState();
            case 498:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isLogoutDialogShow();
            case 502:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isBasicVip();
            case 503:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getValidVipTypeName();
            case 505:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getValidVipType();
            case 509:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getSimOperator();
            case 510:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getXAuthCookie();
            // The String key in arg0 goes to getValueFromPassport unchecked. Whatever that method
            // returns for an unknown key comes back as is.
            case 512: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getValueFromPassport(arg);
            }
            // Codes 1200 and 1211 each unbox a Boolean from arg0 and return the URL-building
            // getter's result.
            case 1200: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getLoginVcodeUrl(booleanValue);
            }
            case 1211: {
                Boolean arg = (Boolean) moduleBean.getArg("arg0");
                boolean booleanValue = arg;
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getRegisterVcodeUrl(booleanValue);
            }
            // Codes 227 to 258 are placed after 1211. Codes 227 to 233 and 250 to 257 follow one
            // shape per VIP kind: status, expiry, deadline, suspension and, for 256 and 257,
            // surplus and auto-renew.
            case 227:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTennisVip();
            case 228:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTennisVipExpired();
            case 229:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getTennisVipDeadline();
            case 230:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTennisVipSuspended();
            case 231:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTennisVIPSuspendedTem();
            case 232:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isTennisVipSuspendedForever();
            case 233:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isGetVipFailed();
            case 241:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isFunVip();
            case 242:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isFunVipExpired();
            case 243:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getFunVipDeadline();
            case 244:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isFunVipSuspended();
            case 245:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isFunVIPSuspendedTem();
            case 246:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isFunVipSuspendedForever();
            case 247:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isReThirdLoginLast();
            case 250:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVip();
            case 251:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVipExpired();
            case 252:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getSportVipDeadline();
            case 253:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVipSuspended();
            case 254:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVIPSuspendedTem();
            case 255:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVipSuspendedForever();
            case 256:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getSportVipSurplus();
            case 257:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSportVipAutoRenew();
            case 258:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getAllVipTypes();
            case 283:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isNeedModifyUserName();
            case 284:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isNeedModifyUserIcon();
            case 285:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserBirth();
            // Codes 401 to 409, except 408, take a type String in arg0. A null value passes the
            // cast and reaches the getter.
            case 401: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getVipInfoByType(arg);
            }
            case 402: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getVipStatusByType(arg);
            }
            case 403: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return isMelriRelRenewByType(arg);
            }
            case 404: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getVipDeadlineByType(arg);
            }
            case 405: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getVipSurplusDayByType(arg);
            }
            case 406: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return isVipVaildByType(arg);
            }
            case 407: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return isVipSuspendedByType(arg);
            }
            case 408:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserAreaCode();
            case 409: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return isVipExpiredByType(arg);
            }
            // The domain String in arg0 goes to getCookieByDomain. A null result from that method
            // cannot be told apart from an unknown action code.
            case 412: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getCookieByDomain(arg);
            }
            case 413:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getVipLevel();
            case 414: {
                String arg = (String) moduleBean.getArg("arg0");
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction(), ", arg0=", arg);
                return getVipLevelByType(arg);
            }
            case 415:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getUserSelfIntro();
            case 426:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return isSupportMobileOneKeyLogin();
            case 427:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLastLoginTypeForWelcomePage();
            case 428:
                LogUtils.d("passportModule", "getData# action=", moduleBean.getAction());
                return getLastUserName();
            // Unknown codes return null without logging. Callers should treat null as "no answer",
            // not as a negative result.
            default:
                return null;
        }
    }
}
