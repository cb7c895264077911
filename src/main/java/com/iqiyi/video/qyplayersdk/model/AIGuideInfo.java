package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The AI guide of a video (the "ai_guide" object of the play answer), kept as the server gave it, so that it travels with the video info.
 */
public class AIGuideInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String json;

    private AIGuideInfo(String json) {
        this.json = json;
    }

    /** The guide of json, or null when there is none. */
    public static AIGuideInfo parse(JSONObject json) {
        return json == null ? null : new AIGuideInfo(json.toString());
    }

    @Override
    public String toString() {
        return json;
    }
}
