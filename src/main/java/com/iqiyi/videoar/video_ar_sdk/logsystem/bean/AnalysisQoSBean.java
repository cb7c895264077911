/*
 * Carries timing statistics for one detection feature, which QoSQueue fills from each currentTime
 * sample; the default of -1 is rejected there because it is not positive.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem.bean;

import com.iqiyi.videoar.video_ar_sdk.detect.DetectionFeature;

public class AnalysisQoSBean extends AnalysisBaseBean {

    public int maxTime;
    public int minTime;
    public int avgTime;
    public int count;

    public DetectionFeature feature;

    public int currentTime = -1;
}
