// Stand-in for the phone maker's push SDK (vivo push client, not on this host): a notification
// message and the custom parameters it carries.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
