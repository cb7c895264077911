package com.iqiyi.video.qyplayersdk.cupid;

/**
 * One ad the ad repository has parsed, as the player hands it to the page: the ad's type (which
 * slot it fills), the parsed ad itself and, where the repository kept it, the raw JSON it came
 * from.
 */
public class QYAdDataSource {
    private final int mAdType;
    private final Object mObject;
    private String mSourceData;

    public QYAdDataSource(int adType, Object object) {
        mAdType = adType;
        mObject = object;
    }

    public int getAdType() {
        return mAdType;
    }

    public Object getObject() {
        return mObject;
    }

    public void setSourceData(String sourceData) {
        mSourceData = sourceData;
    }
}
