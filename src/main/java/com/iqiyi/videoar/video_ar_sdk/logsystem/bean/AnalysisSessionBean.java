/*
 * Session log record that appends three more string fields after the base fields and extra pairs,
 * so these three override any extra pair with the same key.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.bean;

import org.json.JSONObject;

public class AnalysisSessionBean extends AnalysisBaseBean {
    public String cl;
    public String fe;
    public String fr;

    @Override
    public JSONObject covertToJson() {
        JSONObject jsonObject = super.covertToJson();
        jsonObject = add(jsonObject, "cl", cl);
        jsonObject = add(jsonObject, "fe", fe);
        jsonObject = add(jsonObject, "fr", fr);
        return jsonObject;
    }
}
