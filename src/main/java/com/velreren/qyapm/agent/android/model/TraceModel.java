/*
 * An immutable record pairing a tag with a time value, plus the plugin context.
 */
package com.velreren.qyapm.agent.android.model;

public class TraceModel extends BasePlugModel {

    private String tag = null;
    private long time = 0;

    /**
     * Both fields are set only here, and no setters exist.
     */
    public TraceModel(String tag, long time) {
        this.tag = tag;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
}
