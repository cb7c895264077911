/*
 * Callback that an instance calls with itself after replacing its plugin state.
 */
package org.velreren.video.module.plugincenter.exbean;

public interface PluginStateObserver {
    void onPluginStateChanged(OnLineInstance instance);
}
