package com.velreren.qyapm.agent.android.model;

import java.util.Map;

import org.json.JSONObject;

import apm.config.ApmConfig;
import app.stats2.AppDetails;

/**
 * A monitoring record built by the caller from a parameter map (WebView performance or network
 * diagnosis), sent to the host named after the record's name. Network-diagnosis records (switch
 * type 1) are kept for a later retry when the post fails.
 */
public class CommonModel extends AppDetails {
    private final JSONObject params;
    private String name;
    private int switchType;

    public CommonModel(Map<String, Object> params) {
        this.params = params == null ? new JSONObject() : new JSONObject(params);
    }

    public JSONObject getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    /**
     * Null until a name is set.
     */
    public String getUrl() {
        if (name == null) {
            return null;
        }
        return ApmConfig.getScheme() + "://" + ApmConfig.getHostUrl(name) + "/qos";
    }

    public int getRetryFlag() {
        return switchType == 1 ? 1 : 0;
    }
}
