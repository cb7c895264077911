/*
 * Routes ModuleBean requests for module id 46137344 to the IFingerPrintApi methods that subclasses
 * implement: sendDataToModule runs action 104 with a callback, and getDataFromModule maps actions
 * 101, 102, 103 and 105 to synchronous getters. Any other module id or action yields null or no
 * work. Both entry points release the bean in a finally block, so callers must not touch it after
 * the call, and exceptions are logged and rethrown only when LogUtils reports debug mode.
 */
package com.velreren.security.fp;

import android.content.Context;

import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BaseFingerPrintModule extends BaseCommunication<ModuleBean> implements IFingerPrintApi {

    protected Context mContext;
    protected static final String TAG = "fingerprintModule";

    /**
     * A null bean fails here, so the dispatch methods never see null.
     */
    protected boolean checkActionModule(ModuleBean bean) {
        return bean != null && bean.getModule() == 46137344;
    }

    /**
     * The callback is passed raw, so its type parameter V is not checked against what
     * getCachedDfpOrDoRequest delivers.
     */
    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 104:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                getCachedDfpOrDoRequest((Callback) callback);
                break;
        }
    }

    private Object getData(ModuleBean bean) {
        switch (bean.getAction()) {
            case 101:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                return getCachedDfp();
            case 102:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                return getSpCachedDfp();
            case 103:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                return getCachedEnvInfo();
            case 105:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                return getCachedAllInfo();
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        Object obj = null;
        try {
            if (checkActionModule(moduleBean)) {
                obj = getData(moduleBean);
                // The finally block releases the bean after getData has read it but before the
                // value reaches the caller.
                return (V) obj;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
        return null;
    }
}
