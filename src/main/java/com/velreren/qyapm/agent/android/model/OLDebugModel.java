package com.velreren.qyapm.agent.android.model;

/**
 * An online-debug record: a tag and a message that the host sends through the agent's queue,
 * with the plugin and device details inherited from BasePlugModel.
 */
public class OLDebugModel extends BasePlugModel {

    private final String tag;
    private final String message;

    public OLDebugModel(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
