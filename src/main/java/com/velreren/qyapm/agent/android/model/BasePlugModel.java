/*
 * Adds three plugin fields to BaseModel's context snapshot. They are filled from QyApm at
 * construction, after the BaseModel fields.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

public class BasePlugModel extends BaseModel{

    /**
     * mainPlugin is taken from getCrpo.
     */
    private String mainPlugin = QyApm.getCrpo();

    private String pluginName = QyApm.getPluginName();

    private String pluginVersion = QyApm.getPluginVersion();

    public String getMainPlugin() {
        return mainPlugin;
    }

    public void setMainPlugin(String mainPlugin) {
        this.mainPlugin = mainPlugin;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }
}
