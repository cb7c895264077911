package com.velreren.qyapm.agent.android.model;

import java.util.Map;

/**
 * A user feedback report: its type and sub type, how to reach the user, the text, and extra
 * key/value data from the app. Any field may be null.
 */
public class FeedbackModel extends BasePlugModel {

    private String type;
    private String subType;
    private String contact;
    private String content;
    private Map<String, String> appData;

    public FeedbackModel(String type, String subType, String contact, String content, Map<String, String> appData) {
        this.type = type;
        this.subType = subType;
        this.contact = contact;
        this.content = content;
        this.appData = appData;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getAppData() {
        return appData;
    }
}
