/*
 * Status of a segment-produce task, parsed from JSON. It carries a result code, the qipu id, the
 * state and the watermarked MP4 file details. parse wraps update on a fresh instance, and update
 * may be repeated as new status text arrives.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

public class SegmentProduceTaskStatus {
    /**
     * Placeholder until the first successful update; afterwards a missing "state" key reads as 0.
     */
    private static final int STATE_INIT = -2;
    public int code;
    public String mp4_file_httpInnerUrl;
    public String mp4_file_id;
    public String mp4_file_path;
    public String mp4_file_share_url;
    public String qipu_id;
    public int state;

    public SegmentProduceTaskStatus() {
        this.state = STATE_INIT;
    }

    public static SegmentProduceTaskStatus parse(String jsonStr) {
        SegmentProduceTaskStatus segmentProduceTaskStatus = new SegmentProduceTaskStatus();
        segmentProduceTaskStatus.update(jsonStr);
        return segmentProduceTaskStatus;
    }

    /**
     * Empty or unparseable input leaves all fields untouched, because only the JSONObject
     * constructor can throw here.
     */
    public void update(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject mainJson = new JSONObject(jsonStr);
                this.code = mainJson.optInt("code");
                this.qipu_id = mainJson.optString("qipu_id");
                this.state = mainJson.optInt("state");
                // The MP4 fields come only from the "watermark_mp4" object; without it they keep
                // prior values.
                JSONObject mp4Json = mainJson.optJSONObject("watermark_mp4");
                if (mp4Json != null) {
                    this.mp4_file_id = mp4Json.optString("file_id");
                    this.mp4_file_path = mp4Json.optString("file_path");
                    this.mp4_file_share_url = mp4Json.optString("share_url");
                    this.mp4_file_httpInnerUrl = mp4Json.optString("httpInnerUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
