/*
 * Routes inter-module requests that carry this module's id onto the IPassportExtraApiV2 operations
 * a subclass implements. sendDataToModule handles actions that report back through a Callback,
 * passing them through doAction. getDataFromModule handles synchronous queries through getData and
 * returns the value directly. Both entry points first check the module id, log each action with
 * its arguments, and read the arguments by position ("arg0" to "arg5") with casts. Every path,
 * including early returns and exceptions, ends by passing the bean to ModuleBean.release.
 */
package passport2;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class PassportExtraModule3 extends BaseCommunication<ModuleBean> implements IPassportExtraApiV2 {
    /**
     * A bean is accepted only if it is non-null and its module id equals this module's constant.
     * Both entry points return early (null, or nothing) for any other bean, so requests meant for
     * other modules are ignored instead of dispatched.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean!=null && moduleBean.getModule() == 180355072;
    }

    /**
     * Dispatches on the action code. Each case pulls its arguments by position with a cast, logs
     * them, and forwards the callback to the matching interface method. An action code with no
     * case does nothing, and the callback is never invoked. An argument of the wrong type throws
     * ClassCastException, which sendDataToModule catches.
     */
    private <V> void doAction(ModuleBean data, Callback<V> callback) {
        switch (data.getAction()) {
            case 221: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                sendBaiduAtoken();
                break;
            }
            case 219: {
                // Casting the Object argument to int unboxes an Integer. A missing argument (null)
                // throws NullPointerException here, before onAuthorizationResult is reached.
                int resultCode = (int) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", resultCode);

                // The raw Callback cast drops the type parameter V, so the same callback can be
                // handed to interface methods whatever callback type they declare. This conversion
                // is unchecked.
                onAuthorizationResult(resultCode, (Callback) callback);
                break;
            }
            case 216: {
                String token = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", token);

                doOPTLoginDirect(token, (Callback) callback);
                break;
            }
            case 237: {
                String loginResponse = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", loginResponse);

                doOptLogin(loginResponse, (Callback) callback);
                break;
            }
            case 212: {
                String loginResponse = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", loginResponse);

                loginAndBind(loginResponse, (Callback) callback);
                break;
            }
            case 211: {
                Bundle bundle = (Bundle) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", bundle);

                baiduBind(bundle, (Callback) callback);
                break;
            }
            case 423: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                getCityList((Callback) callback);
                break;
            }
            case 424: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                getInfoFromQQ((Callback) callback);
                break;
            }
            case 425: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                getInfoFromWx((Callback) callback);
                break;
            }
            case 416: {
                // The six strings are read in the fixed order uid, nickname, province, gender,
                // birth, signature. The sender must fill "arg0" to "arg5" in exactly this order,
                // because nothing here checks which value is which.
                String str_uid = (String) data.getArg("arg0");
                String str_nick = (String) data.getArg("arg1");
                String str_province = (String) data.getArg("arg2");
                String str_gender = (String) data.getArg("arg3");
                String str_birth = (String) data.getArg("arg4");
                String str_signature = (String) data.getArg("arg5");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", str_uid, ", arg1=", str_nick, ", arg2=", str_province, ", arg3=", str_gender, ", arg4=", str_birth, ", arg5=", str_signature);

                updatePersonalInfo(str_uid, str_nick, str_province, str_gender, str_birth, str_signature, (Callback) callback);
                break;
            }
            case 440: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                obtainWxAuthInfo((Callback) callback);
                break;
            }
            case 441: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                obtainQqAuthInfo((Callback) callback);
                break;
            }
            case 299: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                importInfoFromQQ((Callback) callback);
                break;
            }
            case 400: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                importInfoFromWx((Callback) callback);
                break;
            }
            case 206: {
                String contactStr = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", contactStr);

                importContacts(contactStr, (Callback) callback);
                break;
            }
            case 480: {
                // This uses the same six-position layout as action 416, but the values are uid,
                // star, vertical picture, name, profile and signature, passed to updateUserData.
                String uid = (String) data.getArg("arg0");
                String star = (String) data.getArg("arg1");
                String verticalpic = (String) data.getArg("arg2");
                String name = (String) data.getArg("arg3");
                String profile = (String) data.getArg("arg4");
                String signature = (String) data.getArg("arg5");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", uid, ", arg1=", star, ", arg2=", verticalpic, ", arg3=", name, ", arg4=", profile, ", arg5=", signature);

                updateUserData(uid, star, verticalpic, name, profile, signature, (Callback) callback);
                break;
            }
            case 236: {
                Bundle loginWithSetUserinfo = (Bundle) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", loginWithSetUserinfo);

                customLogin(loginWithSetUserinfo, (Callback) callback);
                break;
            }
            case 225: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                getDeviceProtectStatus((Callback) callback);
                break;
            }
            case 266: {
                PassportExBean passportExBean = (PassportExBean) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", passportExBean);

                checkIfNeedGuidForPaopaoAndCallback(passportExBean, (Callback) callback);
                break;
            }
            case 472: {
                Context context = (Context) data.getArg("arg0");
                // This unboxes like action 219. If "arg1" is absent, a NullPointerException is
                // thrown before bindThirdPartyInfo runs.
                int type = (int) data.getArg("arg1");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", context, ", arg1=", type);

                bindThirdPartyInfo(context, type, (Callback) callback);
                break;
            }
            case 286: {
                PassportExBean passportExBean = (PassportExBean) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", passportExBean);

                checkNeedModifySelfInfo(passportExBean, (Callback) callback);
                break;
            }
            case 275: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                openMainDevice((Callback) callback);
                break;
            }
            case 238: {
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction());

                isMdevice((Callback) callback);
                break;
            }
            case 287: {
                String icon = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", icon);

                modifyUserIcon(icon, (Callback) callback);
                break;
            }
            case 288: {
                String nickname = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", nickname);

                modifyUsername(nickname, (Callback) callback);
                break;
            }
            case 217: {
                String token = (String) data.getArg("arg0");
                LogUtils.d("passport_extraModule", "doAction# action=", data.getAction(), ", arg0=", token);

                ott_token_bind(token, (Callback) callback);
                break;
            }
        }
    }

    /**
     * Synchronous counterpart of doAction. It returns the value of the matching query, or the
     * initial null when the action has no case. A null from getDataFromModule can therefore mean
     * an unknown action, a wrong module or a swallowed error.
     */
    private Object getData(ModuleBean moduleBean) {
        Object data = null;
        switch (moduleBean.getAction()) {
            case 125: {
                final String appid = (String) moduleBean.getArg("arg0");
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction(), ", arg0=", appid);

                // The appid is the only argument any query here reads. The other query cases take
                // no arguments and just report one profile field's state.
                data = ifgoAuthrization(appid);
                break;
            }
            case 417: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isIconDefault();
                break;
            }
            case 418: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isNameDefault();
                break;
            }
            case 419: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isBirthDefault();
                break;
            }
            case 420: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isProvinceOrCityDefault();
                break;
            }
            case 421: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isGenderDefault();
                break;
            }
            case 422: {
                LogUtils.d("passport_extraModule", "getData# action=", moduleBean.getAction());

                data = isIntroDefault();
                break;
            }
        }
        return data;
    }



    /**
     * The cast to V is unchecked and erased at runtime. If a caller assigns the result to the
     * wrong type, the ClassCastException appears at the caller's assignment, not inside this
     * method. The real type is whatever the getData case for that action returns.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            // The value is computed before the finally block runs, so the bean is released only
            // after getData has read its arguments.
            return (V) getData(moduleBean);
        } catch (Exception e) {
            LogUtils.e("passport_extraModule", "getDataFromModule# error=", e);
            // When LogUtils.isDebug() is true, the exception reaches the caller. Otherwise it is
            // only logged, and the method falls through to return null.
            if (LogUtils.isDebug()) {
                // Rethrowing the caught Exception compiles without a throws clause because the try
                // block can only raise unchecked exceptions.
                throw e;
            }
        } finally {
            // Runs on every path, including the wrong-module early return and the rethrow.
            ModuleBean.release(moduleBean);
        }
        // Reached only when an exception was caught and not rethrown.
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (!checkActionModule(moduleBean)) {
                return;
            }
            // Each doAction case reads all of its arguments before calling the interface method.
            // That order matters because the bean is released as soon as doAction returns, even if
            // the callback fires later.
            doAction(moduleBean, callback);
        } catch (Exception e) {
            LogUtils.e("passport_extraModule", "sendDataToModule# error=", e);
            // The same policy as getDataFromModule applies: rethrow when LogUtils.isDebug() is
            // true, otherwise log only and return normally without invoking the callback.
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }
}
