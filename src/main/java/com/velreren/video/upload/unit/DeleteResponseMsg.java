/*
 * Reply to a delete request, holding a list of per-file DeleteResponeseMsgData entries.
 */
package com.velreren.video.upload.unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteResponseMsg extends BaseResponseMsg {
    private List<DeleteResponeseMsgData> dataList = new ArrayList();

    public List<DeleteResponeseMsgData> getDataList() {
        return dataList;
    }

    public void setDataList(List<DeleteResponeseMsgData> dataList) {
        this.dataList = dataList;
    }

    public static DeleteResponseMsg parseMsg(String str) {
        DeleteResponseMsg DeleteResponseMsg = new DeleteResponseMsg();
        // Only the top-level code is read from the JSON; dataList stays the empty list it started
        // as, text without a brace leaves even the code unset, and JSON errors are just logged.
        if (str.indexOf("{") >= 0) {
            try {
                JSONObject json = new JSONObject(str);
                DeleteResponseMsg.setCode(json.optString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return DeleteResponseMsg;
    }
}
