package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use this model to deal with the download task status.
 */
public class SegmentDownloadTaskStatus {
    public int code;
    public int state = -2;// -2 until a status has been parsed
    public String qipu_id;
    public String mp4_file_id;
    public String mp4_file_path;
    public String mp4_file_share_url;
    public String mp4_file_httpInnerUrl;

    public static SegmentDownloadTaskStatus parse(String json) {
        SegmentDownloadTaskStatus data = new SegmentDownloadTaskStatus();
        data.update(json);
        return data;
    }

    /**
     * Reads code, qipu_id and state, plus the file fields of the optional
     * "watermark_mp4" object, from the given JSON text.
     *
     * @param json
     */
    public void update(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            code = object.optInt("code");
            qipu_id = object.optString("qipu_id");
            state = object.optInt("state");

            JSONObject watermarkObject = object.optJSONObject("watermark_mp4");
            if (watermarkObject != null) {
                mp4_file_id = watermarkObject.optString("file_id");
                mp4_file_path = watermarkObject.optString("file_path");
                mp4_file_share_url = watermarkObject.optString("share_url");
                mp4_file_httpInnerUrl = watermarkObject.optString("httpInnerUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
