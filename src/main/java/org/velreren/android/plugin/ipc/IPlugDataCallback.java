/*
 * Callbacks for plugin readiness by name and for delivering IPCBean data.
 */
package org.velreren.android.plugin.ipc;

/**
 * plugin 与 mainprocess 之间交互的callback
 */

public interface IPlugDataCallback {

    void onPluginReady(String plugGetName);

    void onPluginDataCallback(IPCBean ipcBean);

}
