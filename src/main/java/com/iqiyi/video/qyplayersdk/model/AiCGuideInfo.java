package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One sentence of a video's multi-sentence AI guide (an entry of the play answer's "ai_c_guide"
 * list), kept as the server gave it, so that it travels with the video info.
 */
public class AiCGuideInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String json;

    private AiCGuideInfo(String json) {
        this.json = json;
    }

    /** The guide of json, or null when there is none. */
    public static AiCGuideInfo parse(JSONObject json) {
        return json == null ? null : new AiCGuideInfo(json.toString());
    }

    @Override
    public String toString() {
        return json;
    }
}
