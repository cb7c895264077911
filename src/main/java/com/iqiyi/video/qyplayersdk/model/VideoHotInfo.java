package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频看点信息（vplay 的 video_hot）：热度曲线开关与数据地址、看点列表、剧情跳转点、高光片段。
 * 剧情跳转点有两份：vplay 下发的一份，以及按码流（"vid_fileType"）区分的一份。
 */
public class VideoHotInfo implements Serializable {

    private boolean enableHotCurve;
    private String hotCdnUrl;
    private String commitTalveTraUrl;
    private boolean ai;
    private List<VideoHot> videoHots = new ArrayList<>();
    private int hasDramaJump;
    private List<DramaJumpPoint> vplayDramaJumpPoints = new ArrayList<>();
    private List<HighLightData> highLightDataList = new ArrayList<>();
    /** 按码流 "vid_fileType" 区分的剧情跳转点 */
    private final Map<String, List<DramaJumpPoint>> dramaJumpPoints = new ConcurrentHashMap<>();

    public boolean isEnableHotCurve() {
        return enableHotCurve;
    }

    public VideoHotInfo setEnableHotCurve(boolean enableHotCurve) {
        this.enableHotCurve = enableHotCurve;
        return this;
    }

    public String getHotCdnUrl() {
        return hotCdnUrl;
    }

    public VideoHotInfo setHotCdnUrl(String hotCdnUrl) {
        this.hotCdnUrl = hotCdnUrl;
        return this;
    }

    public VideoHotInfo setCommitTalveTraUrl(String commitTalveTraUrl) {
        this.commitTalveTraUrl = commitTalveTraUrl;
        return this;
    }

    public VideoHotInfo setAi(boolean ai) {
        this.ai = ai;
        return this;
    }

    public List<VideoHot> getVideoHots() {
        return videoHots;
    }

    public VideoHotInfo setVideoHots(List<VideoHot> videoHots) {
        this.videoHots = videoHots;
        return this;
    }

    /**
     * @return true when vplay marked the video as having drama jump points (has_drama_jump = 1)
     */
    public boolean hasDramaJump() {
        return hasDramaJump == 1;
    }

    public VideoHotInfo setHasDramaJump(int hasDramaJump) {
        this.hasDramaJump = hasDramaJump;
        return this;
    }

    public List<DramaJumpPoint> getVplayDramaJumpPoints() {
        return vplayDramaJumpPoints;
    }

    public VideoHotInfo setVplayDramaJumpPoints(List<DramaJumpPoint> points) {
        this.vplayDramaJumpPoints = points;
        return this;
    }

    public List<HighLightData> getHighLightDataList() {
        return highLightDataList;
    }

    public VideoHotInfo setHighLightDataList(List<HighLightData> highLightDataList) {
        this.highLightDataList = highLightDataList;
        return this;
    }

    /**
     * @return true when some stream has drama jump points
     */
    public boolean dramaJumpPointsNotEmpty() {
        for (List<DramaJumpPoint> points : dramaJumpPoints.values()) {
            if (points != null && !points.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param rateKey "vid_fileType" of the stream
     * @return the drama jump points of exactly that stream, or null
     */
    public List<DramaJumpPoint> getDramaJumpPointsByKey(String rateKey) {
        return rateKey == null ? null : dramaJumpPoints.get(rateKey);
    }

    /**
     * @param vid the stream's vid, when its file type is not known
     * @return the first non-empty list of a stream with that vid, or null
     */
    public List<DramaJumpPoint> getDramaJumpPointsByFuzzyKey(String vid) {
        if (vid == null) {
            return null;
        }
        for (Map.Entry<String, List<DramaJumpPoint>> entry : dramaJumpPoints.entrySet()) {
            List<DramaJumpPoint> points = entry.getValue();
            if (entry.getKey().startsWith(vid + "_") && points != null && !points.isEmpty()) {
                return points;
            }
        }
        return null;
    }

    /**
     * @return the first non-empty list of any stream, or null
     */
    public List<DramaJumpPoint> getDramaJumpPointsNoCheckKey() {
        for (List<DramaJumpPoint> points : dramaJumpPoints.values()) {
            if (points != null && !points.isEmpty()) {
                return points;
            }
        }
        return null;
    }

    /**
     * 一个看点：起止位置（毫秒）、描述、分享信息，以及互动看点的类型与时长
     */
    public static class VideoHot implements Serializable {
        public String shareId;
        public int point;
        public int endPoint;
        public int shareDn;
        public String desc;
        /** 0：vplay 下发的看点，1：互动看点，-1：其他来源 */
        public int fromSource;
        public String coverImg;
        public String shareImg;
        public String shareTitle;
        public String wxShareImg;
        public String wxShareTitle;
        public String h5ShareUrl;
        public String h5ShareDesc;
        public String dubUrl;
        public String themeId;
        public String interactSubType;
        public int interactDuration;
        public String effectSubType;
        /** 1：在进度条上显示这个看点 */
        public int showHotPoint;
    }

    /**
     * 剧情跳转点：跳转片段的起止位置（毫秒）、描述、封面和起点截图
     */
    public static class DramaJumpPoint implements Serializable {
        public int startPoint;
        public int endPoint;
        public String desc;
        public String coverUrl;
        public String startScreenShotUrl;
    }

    /**
     * 高光片段：起止时间（秒）、高光点，以及构成它的各段原因
     */
    public static class HighLightData implements Serializable {
        public double startTimeSeconds;
        public double endTimeSeconds;
        public String highLightPoint;
        public List<Reason> reasonList;

        public static class Reason implements Serializable {
            public double startTimeSeconds;
            public double endTimeSeconds;
            public String title;
        }
    }
}
