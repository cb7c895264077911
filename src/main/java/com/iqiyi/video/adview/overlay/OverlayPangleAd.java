/*
 * Holds the request id, ad zone id and time slice of one overlay ad record, and compares it with
 * incoming OverlayAdData to decide whether the record should be cleared.
 */
package com.iqiyi.video.adview.overlay;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.utils.StringUtils;

/**
 * 用于记录浮层广告的内容
 */
public class OverlayPangleAd {
    public static final int mKey = R.id.adn_key;

    private String mRequestId;
    private String mAdZoneId;
    private String mTimeSlice;

    public void update(String requestId, String adZoneId, String timeSlice) {
        mRequestId = requestId;
        mAdZoneId = adZoneId;
        mTimeSlice = timeSlice;
    }

    public void clear(){
        // Empty strings rather than null, so after clearing, valid and canClear both return false.
        mRequestId = "";
        mAdZoneId = "";
        mTimeSlice = "";
    }

    public void setAdZoneId(String adZoneId) {
        mAdZoneId = adZoneId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setTimeSlice(String timeSlice){
        mTimeSlice = timeSlice;
    }

    public String getAdZoneId() {
        return mAdZoneId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getTimeSlice() {
        return mTimeSlice;
    }

    public boolean valid(){
        // All three fields must be non-empty; a record set only partly through the setters is not
        // valid.
        return !StringUtils.isEmpty(mRequestId) && !StringUtils.isEmpty(mAdZoneId) && !StringUtils.isEmpty(mTimeSlice);
    }

    /**
     * Returns true only when a record is held and it differs from the incoming ad. The comparison
     * uses concatenated strings, so field boundaries are lost: "1"+"23" matches "12"+"3". A null
     * field is appended as an empty string. resultId is compared as a
     * number against mRequestId.
     */
    public boolean canClear(OverlayAdData adData){
        int resultId = adData.resultId;
        String zoneId = adData.zoneId;
        String timeSlice = adData.timeSlice;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mRequestId == null ? "" : mRequestId);
        stringBuilder.append(mAdZoneId == null ? "" : mAdZoneId);
        stringBuilder.append(mTimeSlice == null ? "" : mTimeSlice);
        // Java string concatenation turns a null zoneId or timeSlice from adData into the text
        // "null", unlike the held fields.
        String curValue = resultId+zoneId+timeSlice;

        // An empty record never needs clearing, whatever the incoming ad holds.
        if (StringUtils.isEmpty(stringBuilder.toString())){
            return false;
        }
        return !StringUtils.isEqual(curValue,stringBuilder.toString());
    }

    @Override
    public String toString() {
        return "OverlayPangleAd{" +
                "mRequestId='" + mRequestId + '\'' +
                ", mAdZoneId='" + mAdZoneId + '\'' +
                ", mTimeSlice='" + mTimeSlice + '\'' +
                '}';
    }
}
