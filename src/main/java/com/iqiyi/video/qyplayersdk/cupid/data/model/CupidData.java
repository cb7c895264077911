/*
 * Plain record of one ad's data kept in public fields with no accessors, so callers read and write
 * them directly and nothing checks the values. Numbers and flags start at 0 or false and strings
 * at null, except that clickAreaEvent is created up front. A nested VibratorEvent class holds
 * time, intensity, sharpness and duration values for a list of such events, and toString prints a
 * chosen subset of the top-level fields.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import java.util.ArrayList;

public class CupidData {

    public int adid;
    public int clickType;
    public boolean autoOpenLandingPage;
    public String url;
    public String detailPage;
    public String title;
    public String packageName;
    public String appName;
    public String appIcon;
    public String appDescription;
    public String icon;
    public String buttonTitle;
    public String backgroud;
    public int creativeIndex;
    public String deepLink;
    /**
     * Explicitly 0, the same as the int default; unlike ContentAD, play source here is a number,
     * not a string.
     */
    public int playSource = 0;
    public boolean showDownloadGameButton;
    public int deliverType;
    public int orderChargeType;
    public String awardTitle;
    public String awardDetailPage;
    public String lpSdkUrl;
    public String templateType;
    public boolean needDialog;
    public String tunnelData;
    public int orderItemType;
    public int cloudGaming;
    public String cloudGameRegis;
    public String cloudGameBtnTitle;
    public boolean showCloudGameBtn;
    public int attachCreative;
    public String attachCreativeUrl;
    public String attachButtonTitle;
    public int creativeOrientation;
    public double maxviewProportion;
    public boolean cloudGamePlayerBack;
    public String adExtrasInfo;
    public String negativeFeedbackConfigs;
    public String h5FeedbackInfo;
    public String deeplinkNewFlag;
    /**
     * Defaults to false here, whereas ContentAD and CornerAD start their badge flag as true, so
     * copying between these models has to set it explicitly to carry the value over.
     */
    public boolean needAdBadge;
    /**
     * Built when the object is created, so it is non-null unless a caller assigns null.
     */
    public ClickAreaEvent clickAreaEvent = new ClickAreaEvent();
    /**
     * Left null until assigned, so readers must check it before iterating.
     */
    public ArrayList<VibratorEvent> mVibratorEvents;

    @Override
    public String toString() {
        return "[adid]:" + adid +
                ", [clickType]:" + clickType +
                ", [autoOpenLandingPage]:" + autoOpenLandingPage +
                ", [url]:" + url +
                ", [detailPage]:" + detailPage +
                ", [packageName]:" + packageName +
                ", [appName]:" + appName +
                ", [orderChargeType]:" + orderChargeType +
                ", [awardDetailPage]:" + awardDetailPage +
                ", [deliverType]:" + deliverType +
                ", [templateType]:" + templateType +
                ", [needDialog]:" + needDialog +
                ", [orderItemType]:" + orderItemType +
                ", [cloudGaming]:" + cloudGaming +
                ", [creativeOrientation]:" + creativeOrientation +
                ", [deeplinkNewFlag]:" + deeplinkNewFlag
                ;
    }

    /**
     * Mutable entry for one vibration step; duration is kept as a string while time is a double
     * and intensity and sharpness are floats, and no conversion or range check is done.
     */
    public static class VibratorEvent{
        private double mTime;
        private float mIntensity;
        private float mSharpness;
        private String mDuration;

        public double getTime() {
            return mTime;
        }

        public float getIntensity() {
            return mIntensity;
        }

        public float getSharpness() {
            return mSharpness;
        }

        public String getDuration() {
            return mDuration;
        }

        public void setTime(double time) {
            this.mTime = time;
        }

        public void setIntensity(float intensity) {
            this.mIntensity = intensity;
        }

        public void setSharpness(float sharpness) {
            this.mSharpness = sharpness;
        }

        public void setDuration(String duration) {
            this.mDuration = duration;
        }

        @Override
        public String toString() {
            return "VibratorEvent{" +
                    "mTime=" + mTime +
                    ", mIntensity=" + mIntensity +
                    ", mSharpness=" + mSharpness +
                    ", mDuration='" + mDuration + '\'' +
                    '}';
        }
    }

}
