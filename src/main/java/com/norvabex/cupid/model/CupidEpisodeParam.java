package com.norvabex.cupid.model;

/**
 * An episode the ad engine plays ads for: page type, playback scene, user type, whether the video
 * is offline or downloading, the episode id, the play start time, definition, source and the
 * timestamp of the last video; the common parameters, the last vv id, the vv source types and the
 * play action are set afterwards (0 / null when not set).
 */
public class CupidEpisodeParam {
    private final int pageType;
    private final int playbackScene;
    private final short userType;
    private final boolean isOfflineVideo;
    private final boolean isDownloading;
    private final String episodeId;
    private final long videoStartOffset;
    private final int videoDefinition;
    private final int playSource;
    private final long lastVideoTimestamp;
    private String commonParam;
    private int lastVideoVVId;
    private int vvFromType;
    private int vvFromSubType;
    private int playAction;

    public CupidEpisodeParam(int pageType, int playbackScene, short userType, boolean isOfflineVideo,
                             boolean isDownloading, String episodeId, long videoStartOffset,
                             int videoDefinition, int playSource, long lastVideoTimestamp) {
        this.pageType = pageType;
        this.playbackScene = playbackScene;
        this.userType = userType;
        this.isOfflineVideo = isOfflineVideo;
        this.isDownloading = isDownloading;
        this.episodeId = episodeId;
        this.videoStartOffset = videoStartOffset;
        this.videoDefinition = videoDefinition;
        this.playSource = playSource;
        this.lastVideoTimestamp = lastVideoTimestamp;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPlaybackScene() {
        return playbackScene;
    }

    public short getUserType() {
        return userType;
    }

    public boolean isOfflineVideo() {
        return isOfflineVideo;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public long getVideoStartOffset() {
        return videoStartOffset;
    }

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public int getPlaySource() {
        return playSource;
    }

    public long getLastVideoTimestamp() {
        return lastVideoTimestamp;
    }

    public String getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(String commonParam) {
        this.commonParam = commonParam;
    }

    public int getLastVideoVVId() {
        return lastVideoVVId;
    }

    public void setLastVideoVVId(int lastVideoVVId) {
        this.lastVideoVVId = lastVideoVVId;
    }

    public int getVVFromType() {
        return vvFromType;
    }

    public void setVVFromType(int vvFromType) {
        this.vvFromType = vvFromType;
    }

    public int getVVFromSubType() {
        return vvFromSubType;
    }

    public void setVVFromSubType(int vvFromSubType) {
        this.vvFromSubType = vvFromSubType;
    }

    public int getPlayAction() {
        return playAction;
    }

    public void setPlayAction(int playAction) {
        this.playAction = playAction;
    }
}
