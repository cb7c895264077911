package org.velreren.video.module.icommunication;

import org.velreren.video.module.utils.LogUtils;

/**
 * What ModuleManager hands out for a module that is not registered: it answers every get with
 * null, drops every send, and fails every callback, so callers need no null check.
 */
public class EmptyCommunication<T extends ModuleBean> implements ICommunication<T> {

    private static final String TAG = "EmptyCommunication";

    @Override
    public String getModuleName() {
        return "empty";
    }

    @Override
    public <V> V getDataFromModule(T bean) {
        LogUtils.w(TAG, "getDataFromModule: no such module, bean=", bean);
        return null;
    }

    @Override
    public void sendDataToModule(T bean) {
        LogUtils.w(TAG, "sendDataToModule: no such module, bean=", bean);
    }

    @Override
    public <V> void sendDataToModule(T bean, Callback<V> callback) {
        LogUtils.w(TAG, "sendDataToModule: no such module, bean=", bean);
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public <V> V getDataFromHostProcessModule(T bean) {
        return getDataFromModule(bean);
    }

    @Override
    public void sendDataToHostProcessModule(T bean) {
        sendDataToModule(bean);
    }
}
