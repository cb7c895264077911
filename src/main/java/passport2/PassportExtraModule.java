/*
 * Routes module messages to passport actions. PassportExBean messages go through a module-number
 * check and are then dispatched on their action code, either to start flows through Brush or to
 * initialise SDKs through StartupInitializer. Any other ModuleBean goes to the parent class. Each
 * passport path releases the bean in a finally block once it is handled. One instance is created
 * lazily through a holder class, and it also reacts to an init event by sending two action beans
 * to the passport module if the PBUtils checks pass.
 */
package passport2;

import android.os.Bundle;

import com.iqiyi.passportsdk.login.Brush;
import com.iqiyi.passportsdk.model.PassportExBean;

import events.BaiduSapiInitEvent;

import org.velreren.annotation.module.SingletonMethod;
import org.greenrobot.eventbus.Subscribe;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

import passport.util.PBUtils;
import passport.util.PassportLog;

@org.velreren.annotation.module.Module(api = IPassportExtraApiV2.class, v2 = true, value = "passport_extra")
public class PassportExtraModule extends PassportExtraModule2 {
    /**
     * A bean counts as a passport request only when it is non-null and its module equals 8388608,
     * so handleAction is never reached with a null bean.
     */
    private boolean isPassportModule(PassportExBean passportExBean) {
        return null != passportExBean && passportExBean.getModule() == 8388608;
    }

    /**
     * Only actions 218, 2180 and 313 do work, and none of them calls the callback, even when 218
     * or 2180 skip for a missing bundle. Any other action reports onFail(null) if a callback was
     * given.
     */
    private <V> void handleAction(PassportExBean passportExBean, Callback<V> callback) {
        switch (passportExBean.getAction()) {
            case 218: {
                if (null != passportExBean.bundle) {
                    String type = passportExBean.bundle.getString("action");
                    // The uid argument comes from the "token" key, and case 2180 likewise reads
                    // "title" and "iconUrl" into rpage and block, so the Bundle keys, not the
                    // local names, define what senders must supply.
                    String uid = passportExBean.bundle.getString("token");
                    int requestCode = passportExBean.bundle.getInt("requestCode");
                    // Passing null as the default makes an absent "msg" arrive as null rather than
                    // failing.
                    String msg = passportExBean.bundle.getString("msg", null);
                    Bundle extras = passportExBean.bundle.getBundle("tvDlanPara");
                    Brush.startTvDlanAction(passportExBean.context, type, uid, requestCode, msg, extras);
                }
                break;
            }
            case 2180: {
                if (null != passportExBean.bundle) {
                    int actionId = passportExBean.bundle.getInt("action");
                    String rpage = passportExBean.bundle.getString("title");
                    String block = passportExBean.bundle.getString("iconUrl");
                    Brush.startAction(passportExBean.context, actionId, rpage, block);
                }
                break;
            }
            case 313:
                StartupInitializer.initSdks(passportExBean.context, passportExBean.passportConfig, passportExBean.passportCallback, passportExBean.plug);
                break;
            default: {
                if (null != callback) {
                    callback.onFail(null);
                }
                break;
            }
        }
    }

    private Object processDataRequest(PassportExBean passportExBean) {
        switch (passportExBean.getAction()) {
            default:
                break;
        }
        return null;
    }

    private PassportExtraModule() {}

    /**
     * The instance is built only when getInstance first touches this holder, and JVM class
     * initialisation ensures that happens once even across threads.
     */
    private static class InstanceHolder {
        private static PassportExtraModule instance = new PassportExtraModule();
    }

    @SingletonMethod(registerSubscriber = true, value = false)
    public static PassportExtraModule getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }

    /**
     * Nothing is sent unless the protocol is agreed and the property check returns false.
     * Otherwise the passport module receives action 213 and then 221, in that order.
     */
    @Subscribe
    public void initBaiduSapi(BaiduSapiInitEvent event) {
        if (!PBUtils.isProtocolAgreed()) {
            PassportLog.logInfo("passport_extraModule", "user not protocol agreed or is not iqiyi package, so return");
            return;
        }
        if (PBUtils.checkEmuiProperty()) {
            PassportLog.logInfo("passport_extraModule", "huawei Emui, so return");
            return;
        }

        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        communication.sendDataToModule(PassportExBean.obtain(213));
        communication.sendDataToModule(PassportExBean.obtain(221));
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof PassportExBean) {
            return getPassportData((PassportExBean) moduleBean);
        } else {
            return super.getDataFromModule(moduleBean);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean instanceof PassportExBean) {
            sendPassportData((PassportExBean) moduleBean, callback);
        } else {
            super.sendDataToModule(moduleBean, callback);
        }
    }

    /**
     * The finally block releases the bean even on the early null return, so callers must not reuse
     * it afterwards. The unchecked cast hands whatever processDataRequest returns to the caller as
     * type V.
     */
    public <V> V getPassportData(PassportExBean moduleBean) {
        try {
            if (!isPassportModule(moduleBean)) {
                return null;
            }
            return (V) processDataRequest(moduleBean);
        } finally {
            PassportExBean.release(moduleBean);
        }
    }

    /**
     * A bean that is not a passport request gets onFail(null). In both branches the bean is
     * released afterwards, including when handleAction throws.
     */
    public <V> void sendPassportData(PassportExBean moduleBean, Callback<V> callback) {
        try {
            if (isPassportModule(moduleBean)) {
                handleAction(moduleBean, callback);
            } else if (null != callback) {
                callback.onFail(null);
            }
        } finally {
            PassportExBean.release(moduleBean);
        }
    }
}
