package com.velreren.video.upload.unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to one uploaded chunk: the code, message and file id, the MD5 the service computed over
 * the chunk (range_md5) and the number of bytes it accepted (file_range_accepted).
 */
public class UploadResponseMsg extends CancelResponeMsg {

    private String rangeMd5 = "";
    private String fileRangeAccepted = "";

    public UploadResponseMsg() {
        super();
    }

    /** Text without "{" or malformed JSON gives an empty message (no code, so not a success). */
    public static UploadResponseMsg parseMsg(String str) {
        UploadResponseMsg msg = new UploadResponseMsg();
        if (str != null && str.indexOf("{") >= 0) {
            try {
                JSONObject json = new JSONObject(str.substring(str.indexOf("{")).trim());
                msg.setCode(json.optString("code"));
                msg.setMsg(json.optString("msg"));
                msg.setFileId(json.optString("file_id"));
                msg.rangeMd5 = json.optString("range_md5");
                msg.fileRangeAccepted = json.optString("file_range_accepted");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    public String getRangeMd5() {
        return rangeMd5;
    }

    public String getFileRangeAccepted() {
        return fileRangeAccepted;
    }
}
