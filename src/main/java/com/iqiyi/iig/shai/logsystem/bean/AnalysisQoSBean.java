package com.iqiyi.iig.shai.logsystem.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.videoar.video_ar_sdk.logsystem.bean.AnalysisBaseBean;

import org.json.JSONObject;

/**
 * Detection time of one feature over one reporting window: the running average, bounds and
 * count of the samples, and the window's length in seconds.
 */
public class AnalysisQoSBean extends AnalysisBaseBean {

    public DetectionFeature feature;

    /** Time of the sample this bean was made for, in milliseconds; -1 when none. */
    public int currentTime = -1;

    public int avgTime;
    public int maxTime;
    public int minTime;
    public int count;
    public int totalTime;

    /**
     * The base fields first, then the feature and its figures, which override an extra parameter
     * of the same key.
     */
    @Override
    public JSONObject covertToJson() {
        JSONObject jsonObject = super.covertToJson();
        jsonObject = add(jsonObject, "fe", feature == null ? "" : feature.getName());
        jsonObject = add(jsonObject, "avg", String.valueOf(avgTime));
        jsonObject = add(jsonObject, "max", String.valueOf(maxTime));
        jsonObject = add(jsonObject, "min", String.valueOf(minTime));
        jsonObject = add(jsonObject, "count", String.valueOf(count));
        jsonObject = add(jsonObject, "total", String.valueOf(totalTime));
        return jsonObject;
    }
}
