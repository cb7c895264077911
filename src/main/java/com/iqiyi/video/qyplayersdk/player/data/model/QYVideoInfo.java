/*
 * Holds the properties of the video being played: size, dimension and panorama/VR type, bitrate,
 * stream type, HDR and DRM codes, codecs, frame statistics, and intro and outro durations. An
 * instance is built in one of two ways. The five-argument constructor takes geometry only and
 * leaves the stream-level fields at their defaults. The other constructor copies every field from
 * an MctoPlayerVideoInfo. There are no setters, so state is fixed once construction ends. The
 * STREAM_TYPE_* and PANORAMA_TYPE_* constants are codes for streamType and panoramaType, and the
 * is* predicates derive booleans by comparing hdrType, streamType and drmType with fixed codes.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;

public class QYVideoInfo {
    // 普通2D
    public static final int PANORAMA_TYPE_NORMAL_2D = 1;
    // 360度全景VR
    public static final int PANORAMA_TYPE_360 = 2;
    // 180度VR
    public static final int PANORAMA_TYPE_180 = 3;
    // 广角VR
    public static final int PANORAMA_TYPE_WIDE_ANGLE = 4;
    /**
     * Codes compared with streamType; of these, the predicates below read only 49 and 50 (Dolby
     * Vision), 60 (AV1), and 75 and 76 (HDR10).
     */
    public static final int STREAM_TYPE_ONLINE_8K = 59;
    public static final int STREAM_TYPE_ONLINE_AUDIO = 42; //音频
    public static final int STREAM_TYPE_CLOUD_HDR10 = 76;//云端HDR10
    public static final int STREAM_TYPE_DOWNLOAD_HDR10 = 75;//离线HDR10
    public static final int STREAM_TYPE_ONLINE_AV1 = 60;//AV1
    public static final int STREAM_TYPE_CHINADRM_DOLBY_VISION = 82;//国内drm 杜比视界
    public static final int STREAM_TYPE_DRMP_HDR10 = 34;// DRMP HDR码流
    public static final int STREAM_TYPE_INTERTRUST_DOLBY_VISION = 81;//intertrust drm杜比视界
    public static final int STREAM_TYPE_DRMT_HDR10 = 33; // DRMT HDR码流
    public static final int STREAM_TYPE_DOWNLOAD_DOLBY_VISION = 49;// 本地杜比视界
    public static final int STREAM_TYPE_CLOUD_DOLBY_VISION = 50; // 云端杜比视界码流
    public static final int STREAM_TYPE_DRMP_WIDE_WINE_H264 = 40; // DRMP widevine H264码流
    public static final int STREAM_TYPE_DRMP_WIDE_WINE_H265 = 41; // DRMP widevine H265码流
    public static final int STREAM_TYPE_CHINA_DRM_F4V = 22;
    public static final int STREAM_TYPE_CHINA_DRM_H264 = 26;
    public static final int STREAM_TYPE_HDR = 27;
    public static final int STREAM_TYPE_CHINA_DRM_H265 = 28;// 国内
    public static final int STREAM_TYPE_INTERTRUST_DRM = 21;// intertrust DRM 码流
    public static final int STREAM_TYPE_DRMT_H265 = 30;// DRMT H265码流
    public static final int STREAM_TYPE_WIDEVINE_DOLBY_VISION = 80;
    public static final int STREAM_TYPE_WIDEVINE_HDR10 = 79;
    public static final int STREAM_TYPE_INTERTRUST_DRM_EDR_H264 = 68;
    public static final int STREAM_TYPE_WIDEVINE_DRM_EDR_H264 = 72; //edr的码流,widevine h264
    public static final int STREAM_TYPE_NON_DRM_EDR_H264 = 66; //edr的码流，普通h264
    public static final int STREAM_TYPE_NON_DRM_EDR_H265 = 65; //edr的码流，普通h265
    public static final int STREAM_TYPE_CHINA_DRM_EDR_H264 = 70; //edr的码流,国内h264
    public static final int STREAM_TYPE_INTERTRUST_DRM_EDR_H265 = 67; //edr的码流，intertrust h265
    public static final int STREAM_TYPE_WIDEVINE_DRM_EDR_H265 = 71; //edr的码流,widevine h265
    public static final int STREAM_TYPE_CHINA_DRM_EDR_H265 = 69; //edr的码流,国内h265
    public static final int STREAM_TYPE_BULLET_TIME_H264 = 83;
    public static final int STREAM_TYPE_BULLET_TIME_H265 = 84;
    public static final int STREAM_TYPE_BULLET_TIME_MONTAGE_H264 = 85;//蒙太奇h264
    public static final int STREAM_TYPE_BULLET_TIME_MONTAGE_H265 = 86; //蒙太奇h265
    public static final int STREAM_TYPE_SDR_H264_FMP4 = 62; //SDR fmp4 H264码流
    public static final int STREAM_TYPE_SDR_H265_FMP4 = 63; //SDR fmp4 H265码流

    //直播
    public static final int PLAY_SRC_TYPE_LIVE = 1;

    /**
     * 视频宽度
     */
    private int width;
    /**
     * 视频高度
     */
    private int height;
    /**
     * Stored as given and never interpreted inside this class.
     */
    private int dimensionType;
    /**
     * 码率
     */
    private int bitstream;

    /**
     * HDR code read by the predicates: 1 means Dolby Vision, 2 or 100 means HDR10, and 4 means
     * EDR. Any other value, including the default 0, makes all three predicates return false.
     */
    private int hdrType;
    /**
     * A long, unlike the other numeric fields, and copied directly from audio_size.
     */
    private long audioSize;
    /**
     * Read by isWideVine, which treats codes 8 and 9 as Widevine.
     */
    private int drmType;
    /***
     * 视频全景类型
     */
    private int panoramaType;
    // VR画面渲染类型
    private int vrRenderType;
    /**
     * 片头时长
     */
    private int titleTime;
    /**
     * 片尾时长
     */
    private int trailerTime;
    /**
     * 码流类型
     */
    private int streamType;

    /**
     * Only geometry is set here. streamType, bitstream, hdrType, drmType, titleTime, trailerTime
     * and the frame and codec fields stay at 0, and extendInfo stays null, so every is* predicate
     * returns false. playSrcType is set to -1, which differs from PLAY_SRC_TYPE_LIVE (1).
     */
    public QYVideoInfo(int width, int height, int dimensionType, int panoramaType, int vrRenderType) {
        this.playSrcType = -1;
        this.width = width;
        this.height = height;
        this.dimensionType = dimensionType;
        this.panoramaType = panoramaType;
        this.vrRenderType = vrRenderType;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public int getBitstream() {
        return bitstream;
    }

    public int getBlockedType() {
        return blockedType;
    }

    public int getDimensionType() {
        return dimensionType;
    }

    public int getDrmType() {
        return this.drmType;
    }

    public int getDroppedFrames() {
        return droppedFrames;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public int getFileContainer() {
        return fileContainer;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHdrType() {
        return this.hdrType;
    }

    public int getHeight() {
        return height;
    }

    public int getPanoramaType() {
        return panoramaType;
    }

    public int getPlaySrcType() {
        return playSrcType;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getTitleTime() {
        return titleTime;
    }

    public int getTrailerTime() {
        return trailerTime;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public int getVrRenderType() {
        return vrRenderType;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Example: an hdrType of 1 returns true, while 2, 4 or 100 return false, because each of those
     * codes belongs to a different predicate.
     */
    public boolean isDolbyVision() {
        return this.hdrType == 1;
    }

    /**
     * True for both the local (49) and the cloud (50) Dolby Vision stream types. It depends only
     * on streamType, not on hdrType.
     */
    public boolean isDownloadDolbyVision() {
        return this.streamType == STREAM_TYPE_DOWNLOAD_DOLBY_VISION || this.streamType == STREAM_TYPE_CLOUD_DOLBY_VISION;
    }

    /**
     * Mirrors isDownloadDolbyVision for HDR10: true when streamType is 75 (local) or 76 (cloud).
     */
    public boolean isDownloadHDR10() {
        return this.streamType == STREAM_TYPE_DOWNLOAD_HDR10 || this.streamType == STREAM_TYPE_CLOUD_HDR10;
    }

    public boolean isEDR() {
        return this.hdrType == 4;
    }

    /**
     * Two codes count as HDR10, so both hdrType 2 and hdrType 100 return true.
     */
    public boolean isHDR10() {
        return this.hdrType == 2 || this.hdrType == 100;
    }

    public boolean isOnlineAv1Stream() {
        return this.streamType == STREAM_TYPE_ONLINE_AV1;
    }

    public boolean isOnlineVideo() {
        return streamType == 42;
    }

    /**
     * 判断是否为widevine DRM流。
     *
     * @return true表示当前是widevine DRM流，false表示不是。
     */
    public boolean isWideVine() {
        // Depends only on drmType; streamType values such as 40 or 41 do not affect the result.
        return this.drmType == 8 || this.drmType == 9;
    }

    @Override
    public String toString() {
        // Lists all twenty fields, quoting only extendInfo; a null extendInfo prints as 'null'.
        return "QYVideoInfo{streamType=" + streamType + ", width=" + width + ", height=" + height + ", bitstream=" + bitstream + ", hdrType=" + hdrType + ", audioSize=" + audioSize + ", dimensionType=" + dimensionType + ", drmType=" + drmType + ", panoramaType=" + panoramaType + ", vrRenderType=" + vrRenderType + ", titleTime=" + titleTime + ", trailerTime=" + trailerTime + ", droppedFrames=" + droppedFrames + ", frameRate=" + frameRate + ", playSrcType=" + playSrcType + ", audioCodec=" + audioCodec + ", videoCodec=" + videoCodec + ", blockedType=" + blockedType + ", extendInfo='" + extendInfo + '\'' + ", fileContainer=" + fileContainer + '}';
    }

    /**
     * Copies each native field one to one with no range checks, and a null videoInfo throws
     * NullPointerException on the first read. panoramaType and playSrcType are first given
     * defaults and then replaced by the copied pano_type and play_src_type, so the source values
     * always win.
     */
    public QYVideoInfo(MctoPlayerVideoInfo videoInfo) {
        this.panoramaType = PANORAMA_TYPE_NORMAL_2D;
        this.playSrcType = -1;
        this.width = videoInfo.width;
        this.height = videoInfo.height;
        this.dimensionType = videoInfo.dimension_type;
        this.panoramaType = videoInfo.pano_type;
        this.vrRenderType = videoInfo.vr_render_type;
        this.titleTime = videoInfo.title_time;
        this.trailerTime = videoInfo.trailer_time;
        this.streamType = videoInfo.stream_type;
        this.bitstream = videoInfo.bitstream;
        this.audioSize = videoInfo.audio_size;
        this.frameRate = videoInfo.frame_rate;
        this.droppedFrames = videoInfo.dropped_frames;
        this.audioCodec = videoInfo.audio_codec;
        this.videoCodec = videoInfo.video_codec;
        this.blockedType = videoInfo.blocked_type;
        this.extendInfo = videoInfo.extend_info;
        this.fileContainer = videoInfo.file_container;
        this.drmType = videoInfo.drm_type;
        this.hdrType = videoInfo.hdr_type;
        this.playSrcType = videoInfo.play_src_type;
    }

    /**
     * Although declared after the constructors, these are ordinary instance fields with the usual
     * defaults. Apart from playSrcType, only the MctoPlayerVideoInfo constructor fills them.
     */
    private int droppedFrames;
    private int frameRate;
    private int playSrcType;
    private int audioCodec;
    private int videoCodec;
    private int blockedType;
    private String extendInfo;
    private int fileContainer;
}
