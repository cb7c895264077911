/*
 * Reply to a cancel or finish request, built by parseMsg from a JSON string with code, msg and
 * file_id fields.
 */
package com.velreren.video.upload.unit;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelResponeMsg extends BaseResponseMsg {
    public CancelResponeMsg(String code, String fileId) {
        super(code);
        this.fileId = fileId;
    }

    public CancelResponeMsg() {
        super();
    }

    public static CancelResponeMsg parseMsg(String str) {
        CancelResponeMsg CancelResponeMsg = new CancelResponeMsg();
        // Text without a brace is not parsed at all; optString turns absent keys into empty
        // strings.
        if (str.indexOf("{") >= 0) {
            try {
                JSONObject json = new JSONObject(str);
                CancelResponeMsg.setCode(json.optString("code"));
                CancelResponeMsg.setMsg(json.optString("msg"));
                CancelResponeMsg.setFileId(json.optString("file_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return CancelResponeMsg;

    }
}
