package org.velreren.video.module.icommunication;

/**
 * A module as ModuleManager hands it out: it is sent beans (actions with their data) and answers
 * them. The host-process variants reach the module in the host process over IPC when called from
 * another process.
 */
public interface ICommunication<T extends ModuleBean> {

    String getModuleName();

    /** Answers bean at once; the caller picks the type it expects. */
    <V> V getDataFromModule(T bean);

    void sendDataToModule(T bean);

    /** Runs bean's action; the result, if any, comes to callback. */
    <V> void sendDataToModule(T bean, Callback<V> callback);

    <V> V getDataFromHostProcessModule(T bean);

    void sendDataToHostProcessModule(T bean);

    /**
     * Sends bean to the module in the host process. No answer comes back over IPC, so the
     * callback, if any, is told it failed; in the host process the module answers it directly.
     */
    default <V> void sendDataToHostProcessModule(T bean, Callback<V> callback) {
        if (ModuleManager.getInstance().isHostProcess()) {
            sendDataToModule(bean, callback);
            return;
        }
        sendDataToHostProcessModule(bean);
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
