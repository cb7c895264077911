/*
 * Plain serializable holder for a server response: top-level status fields plus a nested DataBean
 * with series details, the video to start unlocking from, unit pricing, a quota and a list of
 * purchasable suites, each listing the videos it unlocks. Every nested class is Serializable, so
 * the whole tree can travel in an Intent or Bundle, and @Keep keeps field names intact under code
 * shrinking.
 */
package com.iqiyi.commoncashier.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShortPayData implements Serializable {
    public int code;
    public String msg;
    public DataBean data;
    public Object msgCode;
    public int httpStatus;
    /**
     * Success needs both checks: the transport status must be 200 and the body code must be 0, so
     * httpStatus 200 with code 1 returns false.
     */
    public boolean isRequestSuccess() {
        return httpStatus == 200 && code == 0;
    }

    @Keep
    public static class DataBean implements Serializable {
        public boolean useSinglePanel;
        public int unitPrice;
        public StartUnlockVideoInfoBean startUnlockVideoInfo;
        public int maxQuota;
        public MicroSeriesInfoBean microSeriesInfo;
        public List<SuiteInfosBean> suiteInfos;

        @Keep
        public static class StartUnlockVideoInfoBean implements Serializable {
            public long videoQipuId;
            public int order;
        }

        @Keep
        public static class MicroSeriesInfoBean implements Serializable {
            public long albumQipuId;
            public String title;
            public int totalVideoCnt;
        }

        @Keep
        public static class SuiteInfosBean implements Serializable {
            public String title;
            public Object cornerText;
            public int price;
            public int quota;
            public int unitPrice;
            public int unlockVideoCnt;
            public String unlockVideoText;
            public String suiteType;
            public boolean isSelected;
            /**
             * Reuses StartUnlockVideoInfoBean, so each unlocked video is described by the same id
             * and order pair as the starting video.
             */
            public List<StartUnlockVideoInfoBean> unlockVideoInfos;
        }
    }
}
