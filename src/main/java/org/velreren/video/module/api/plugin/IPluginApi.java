/*
 * Exchanges PluginExBean data with plugins by a one-way send, a get that returns a bean for a
 * request bean, or a send whose outcome arrives through a Callback.
 */
package org.velreren.video.module.api.plugin;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

@ModuleApi(id = 62914560, name = "plugins")
@KeepAnnotation
public interface IPluginApi {
    void sendDataToPlugin(PluginExBean pluginExBean);

    PluginExBean getDataFromPlugin(PluginExBean pluginExBean);

    <V> void sendDataToPlugin(PluginExBean pluginExBean, Callback<V> callback);
}
