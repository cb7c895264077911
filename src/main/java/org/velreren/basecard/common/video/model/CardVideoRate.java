/*
 * Holds the playable bitrates for one video as CardVideoRateData entries: the available list, the
 * one now playing and one pending switch. The current entry is resolved lazily from the list's
 * isPlayingRate flag when none was set. Static helpers map a rate code to an estimated kbps and
 * format a byte count as M or G text. CardVideoRateData.calculateSize uses both to fill its size
 * label, either from a known size or from an estimate based on kbps and duration.
 */
package org.velreren.basecard.common.video.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.utils.FloatUtils;

public class CardVideoRate implements Serializable{

    private static final long serialVersionUID = -4283227144802523828L;

    /**
     * Every rate code except RATE_LOCAL is a distinct power of two. Because valid() requires rate
     * > 0, an entry carrying RATE_LOCAL is reported as not valid.
     */
    public final static int RATE_LOCAL = 0;
    public final static int RATE_MP4_200 = 1;
    public final static int RATE_MP4_600 = 2;
    public final static int RATE_TS_300 = 4;
    public final static int RATE_TS_600 = 8;
    public final static int RATE_MP4_400 = 32;
    public final static int RATE_TS_11 = 16;
    public final static int RATE_TS_180 = 128;
    public final static int RATE_TS_1080 = 512;
    public final static int RATE_TS_2K = 1024;
    public final static int RATE_TS_4K = 2048;

    /**
     * 当前播放的清晰度
     */
    private CardVideoRateData mCurrentVideoRateData;

    /**
     * 所有可播放的清晰度
     */
    private List<CardVideoRateData> availableVideoRates;

    /**
     * 准备播放的清晰度
     */
    private CardVideoRateData mPendingVideoRateData;

    public List<CardVideoRateData> getAvailableVideoRates() {
        return availableVideoRates;
    }

    public void setAvailableVideoRates(List<CardVideoRateData> availableVideoRates) {
        this.availableVideoRates = availableVideoRates;
    }

    /**
     * 先返回当前播放的码率
     */
    public CardVideoRateData getCurrentVideoRateData() {
        // An explicitly set value wins. Otherwise the first non-null entry flagged isPlayingRate
        // is cached, and null comes back when the list is empty or nothing is flagged. Later flag
        // changes in the list go unseen until setCurrentVideoRateData(null) clears the cache.
        if (mCurrentVideoRateData != null) {
            return mCurrentVideoRateData;
        }

        if (CollectionUtils.isNotEmpty(availableVideoRates)) {
            for (CardVideoRateData rateData : availableVideoRates) {
                if (rateData != null && rateData.isPlayingRate) {
                    mCurrentVideoRateData = rateData;
                    break;
                }
            }
        }
        return mCurrentVideoRateData;
    }

    public CardVideoRateData getPendingVideoRateData() {
        return mPendingVideoRateData;
    }

    public void setPendingVideoRateData(CardVideoRateData pendingVideoRateData) {
        this.mPendingVideoRateData = pendingVideoRateData;
    }

    public void setCurrentVideoRateData(CardVideoRateData currentVideoRateData) {
        this.mCurrentVideoRateData = currentVideoRateData;
    }

    public static String buildSizeText(float defalutVideoSize){
        if(defalutVideoSize<=0){
            return "";
        }
        String sizeText;
        // Bytes become MB by dividing by 1024 twice. For example, 5,242,880 gives 5.0 and "5M",
        // anything up to 1 MB gives "1M", and 1,610,612,736 gives 1536 MB and "1.5G". The default
        // locale may render the decimal point as a comma.
        float defalutSizeMB = defalutVideoSize / 1024 / 1024;
        if (defalutSizeMB <= 1) {
            sizeText = "1M";
        } else if (defalutSizeMB >= 1024) {
            sizeText = String.format(Locale.getDefault(), "%.1fG", (defalutSizeMB / 1024));
        } else {
            sizeText = String.format(Locale.getDefault(), "%.0fM", defalutSizeMB);
        }
        return sizeText;
    }

    public static int getKbps(int rate) {
        // Only these five codes have a kbps figure. The MP4, 2K, 4K and local codes fall to 0,
        // which calculateSize takes to mean that no estimate is possible.
        switch (rate) {
            case CardVideoRate.RATE_TS_1080:
                return 3000;
            case CardVideoRate.RATE_TS_300:
                return 398;
            case CardVideoRate.RATE_TS_600:
                return 864;
            case CardVideoRate.RATE_TS_11:
                return 1756;
            case CardVideoRate.RATE_TS_180:
                return 166;
                default:
                    return 0;
        }
    }

    public static class CardVideoRateData implements Serializable{
        /**
         * 视频码率
         */
        public int rate;
        /**
         * 播放地址
         */
        public String url;
        /**
         * 视频id
         */
        public String vid;
        public String desc;

        /**
         *  该码率的视频是否为VIP视频
         */
        public boolean isVip;

        /**
         * 视频的默认大小
         */
        public float defalutVideoSize;

        /**
         * 视频的默认大小显示文字
         */
        private String sizeText;

        public boolean isPlayingRate;
        public boolean isMinRate;

        public void calculateSize(int duration) {
            // A non-zero preset size takes priority. When the preset is zero, a size is estimated
            // only if duration > 0 and the rate has a kbps; otherwise sizeText stays as it was,
            // which is null if it was never set.
            if (!FloatUtils.floatsEqual(defalutVideoSize, 0)) {
                sizeText = buildSizeText(defalutVideoSize);
            } else {
                if (duration > 0) {
                    int kbps = getKbps();
                    if (kbps != 0) {
                        // 根据码率和时长估算视频大小
                        defalutVideoSize = kbps / 8f * 1024 * duration;
                        sizeText = buildSizeText(defalutVideoSize);
                    }
                }
            }
        }

        public String getSizeText() {
            return sizeText;
        }

        public boolean valid() {
            return rate > 0;
        }

        public int getKbps(){
            return CardVideoRate.getKbps(rate);
        }

        @Override
        public String toString() {
            return "CardVideoRate{" +
                    "rate=" + rate +
                    ", url='" + url + '\'' +
                    ", vid='" + vid + '\'' +
                    ", desc='" + desc + '\'' +
                    ", isVip=" + isVip +
                    ", defalutVideoSize=" + defalutVideoSize +
                    ", sizeText='" + sizeText + '\'' +
                    ", isPlayingRate=" + isPlayingRate +
                    ", isMinRate=" + isMinRate +
                    '}';
        }
    }

}
