/*
 * Module entry point registered under the name fingerprint that handles FingerPrintExBean requests
 * itself and hands any other ModuleBean to BaseFingerPrintModule. For an ex-bean it checks module
 * id 46137344, fills in a missing context from QyContext.j(), and dispatches on the action code.
 * Unlike the base path, action 104 is answered through getDataFromModule: it returns whatever
 * value the request call yields at once and also reports later results to the bean's own callBack.
 * A single instance is reached through getInstance.
 */
package com.velreren.security.fp;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fingerprint2.FingerPrintStore;
import fingerprint2.FingerPrintUtils;

import logging.Logger2;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 采用 v2 的方式 module 的管理，fp 相关的交互方式支持
 */
@Module(api = IFingerPrintApi.class, v2 = true, value = "fingerprint")
public class FingerPrintModule extends FingerPrintModuleImpl {

    private static final String LOG_TAG = "FingerPrintModule";

    @SingletonMethod(false)
    public static FingerPrintModule getInstance() {
        // Holder idiom: the instance is built when InstanceHolder is first loaded, and JVM class
        // initialization makes that happen once even under concurrent calls.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static FingerPrintModule instance;

        static {
            instance = new FingerPrintModule();
        }
    }

    private FingerPrintModule() {
    }

    private boolean checkActionModule(FingerPrintExBean exBean) {
        if (exBean == null) {
            return false;
        }
        int module = exBean.getModule();
        // Goes out with LOG_TAG as the tag and the message and id as arguments.
        FpDebugLog.log(LOG_TAG, "checkActionModule module id : ", module);
        return module == 46137344;
    }

    private Object getData(final FingerPrintExBean exBean) {
        switch (exBean.getAction()) {
            case 101:
                return getCachedDfp();
            case 102:
                return getSpCachedDfp();
            case 103:
                return getCachedEnvInfo();
            case 104:
                // Either returns a value now or reports later through the callback; the callback
                // persists a successful result itself before notifying the bean's callBack, which
                // may be null.
                String data = FingerPrintUtils.getFingerPrintOrRequest(QyContext.j(), new Callback<String>() {
                    @Override
                    public void onFailed(String error) {
                        if (exBean.callBack != null) {
                            exBean.callBack.onFailed(error);
                        }
                        Logger2.f("fingerprintModule", "getCachedDfpOrDoRequest onFailed: " + error);
                    }

                    @Override
                    public void onSuccess(String result) {
                        FingerPrintStore.saveFingerPrint(exBean.context, result);
                        if (exBean.callBack != null) {
                            exBean.callBack.onSuccess(result);
                        }
                        Logger2.f("fingerprintModule", "getCachedDfpOrDoRequest success: " + result);
                    }
                });
                // Stores the immediate return value when present, and also the value delivered to
                // onSuccess.
                if (data != null && !data.isEmpty()) {
                    FingerPrintStore.saveFingerPrint(exBean.context, data);
                }
                return data;
            case 105:
                return getCachedAllInfo();
        }
        return null;
    }

    private <V> void sendDataToModule(final FingerPrintExBean exBean, final org.velreren.video.module.icommunication.Callback<V> callback) {
    }



    @Override
    public void sendDataToModule(ModuleBean moduleBean) {
        // Only FingerPrintExBean gets the id check and context default; other beans take the
        // inherited single-argument path.
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            if (checkActionModule(exBean)) {
                if (exBean.context == null) {
                    exBean.context = QyContext.j();
                }
                sendDataToModule(exBean, null);
            }
        } else {
            super.sendDataToModule(moduleBean);
        }
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        // An ex-bean with the wrong module id returns null here instead of falling back to the
        // base class; exBean.context is filled so the 104 callback has a context to save into.
        if (moduleBean instanceof FingerPrintExBean) {
            FingerPrintExBean exBean = (FingerPrintExBean) moduleBean;
            if (checkActionModule(exBean)) {
                if (exBean.context == null) {
                    exBean.context = QyContext.j();
                }
                return (V) getData(exBean);
            }
            return null;
        }
        return super.getDataFromModule(moduleBean);
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }
}
