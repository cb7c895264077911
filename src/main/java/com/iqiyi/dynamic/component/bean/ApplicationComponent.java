/*
 * Describes one app component by its kind (one of the four TYPE_ constants), its class name and
 * its process name; it is built directly, through the activity shortcut, or from a JSON object
 * with type, name and process keys.
 */
package com.iqiyi.dynamic.component.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationComponent {
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_SERVICE = "service";
    public static final String TYPE_CONTENT_PROVIDER = "provider";
    public static final String TYPE_BROADCAST_RECEIVER = "receiver";

    private String type;
    private String name;
    private String process;

    public ApplicationComponent(String type, String name, String process) {
        this.type = type;
        this.name = name;
        this.process = process;
    }

    public static ApplicationComponent activity(String name, String process) {
        return new ApplicationComponent(TYPE_ACTIVITY, name, process);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getProcess() {
        return process;
    }

    public boolean isActivity() {
        return TYPE_ACTIVITY.equals(type);
    }

    /**
     * Each of the three keys is required, so a missing one raises JSONException. A process given
     * as the text "null" is stored as a Java null.
     */
    public ApplicationComponent(JSONObject jsonObject) throws JSONException {
        this.type = jsonObject.getString("type");
        this.name = jsonObject.getString("name");
        this.process = jsonObject.getString("process");
        if ("null".equals(this.process)) {
            this.process = null;
        }
    }
}
