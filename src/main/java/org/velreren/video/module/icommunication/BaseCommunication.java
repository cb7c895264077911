package org.velreren.video.module.icommunication;

import org.velreren.video.module.icommunication.ipc.HostServiceManager;
import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;
import org.velreren.video.module.utils.LogUtils;

/**
 * Base of the modules: sendDataToModule without a callback goes to the one with a callback, and
 * the host-process variants call the module directly in the host process and go through
 * HostServiceManager from any other process.
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {

    private static final String TAG = "BaseCommunication";

    @Override
    public <V> V getDataFromModule(T bean) {
        return null;
    }

    @Override
    public void sendDataToModule(T bean) {
        sendDataToModule(bean, null);
    }

    @Override
    public <V> void sendDataToModule(T bean, Callback<V> callback) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromHostProcessModule(T bean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            return getDataFromModule(bean);
        }
        IPCResponse response = HostServiceManager.getInstance().getDataFromModule(new IPCRequest<>(bean, getModuleName()));
        if (response == null) {
            LogUtils.e(TAG, "getDataFromHostProcessModule: no answer from the host for ", getModuleName());
            return null;
        }
        return (V) (response.isParceType() ? response.getParcelData() : response.getSerializeableData());
    }

    @Override
    public void sendDataToHostProcessModule(T bean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            sendDataToModule(bean);
            return;
        }
        HostServiceManager.getInstance().sendDataToModule(new IPCRequest<>(bean, getModuleName()));
    }

    /** Builds a bean of cls for event and sends it to this module whenever the event fires. */
    protected void registerEvent(int event, String moduleName, Class<? extends ModuleBean> cls) {
        ModuleManager.getInstance().registerEvent(event, moduleName, cls);
    }

    protected void unregisterEvent(int event, String moduleName) {
        ModuleManager.getInstance().unregisterEvent(event, moduleName);
    }
}
