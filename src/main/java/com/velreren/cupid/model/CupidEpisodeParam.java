/*
 * Holds the per-episode values for an ad request as a mutable bean: the constructor takes every
 * required field plus the optional last-play timestamp, and each field has a plain getter and
 * setter. The play action is not a constructor argument; it starts as the unknown play-action code
 * and changes only through setPlayAction.
 */
package com.velreren.cupid.model;

import com.velreren.cupid.constant.CupidPlayAction;

public class CupidEpisodeParam {

	//[必选]页面类型
	private int pageType;
	//[必选]播放场景
	private int playbackScene;
	//[必选]用户类型，0-普通用户，1-VIP用户
	private short userType;
	//[必选]是否为离线视频
	private boolean isOfflineVideo;
	//[必选]是否为VIP视频
	private boolean isVipVideo;
	//[必选]是否正在下载
	private boolean isDownloading;
	//[必选]当前点播的正片EpisodeId
	private String episodeId;
	//[必选]播放开始时间就即播放视频起始offset
	private int videoStartOffset;
	//[必选]视频清晰度
	private int videoDefinition;
	//[必选]播放来源
	private int playSource;
	//[可选]上次播放时间
	private long lastVideoTimestamp;
	//[可选]page_play页面 行为
	private int playAction;

	/**
	 * Stores each argument as given with no range or null checks, so a null episodeId or a
	 * negative start offset is kept unchanged.
	 */
	public CupidEpisodeParam(int pageType, int playbackScene, short userType,
			boolean isOfflineVideo, boolean isVipVideo, boolean isDownloading,
			String episodeId, int videoStartOffset, int videoDefinition,
			int playSource, long lastVideoTimestamp) {
		super();
		this.pageType = pageType;
		this.playbackScene = playbackScene;
		this.userType = userType;
		this.isOfflineVideo = isOfflineVideo;
		this.isVipVideo = isVipVideo;
		this.isDownloading = isDownloading;
		this.episodeId = episodeId;
		this.videoStartOffset = videoStartOffset;
		this.videoDefinition = videoDefinition;
		this.playSource = playSource;
		this.lastVideoTimestamp = lastVideoTimestamp;
		// Filled from CupidPlayAction.PLAY_ACTION_UNKNOWN rather than a parameter, so a caller on
		// a page_play page reports a real action only by calling setPlayAction after construction.
		playAction = CupidPlayAction.PLAY_ACTION_UNKNOWN.value();
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getPlaybackScene() {
		return playbackScene;
	}

	public void setPlaybackScene(int playbackScene) {
		this.playbackScene = playbackScene;
	}

	/**
	 * The field comment gives 0 for a normal user and 1 for VIP, but the short type and this bean
	 * accept any other value without complaint.
	 */
	public short getUserType() {
		return userType;
	}

	public void setUserType(short userType) {
		this.userType = userType;
	}

	public boolean isOfflineVideo() {
		return isOfflineVideo;
	}

	/**
	 * Setters for the boolean fields keep the is prefix (setIsOfflineVideo) while the getters are
	 * isOfflineVideo() and so on.
	 */
	public void setIsOfflineVideo(boolean isOfflineVideo) {
		this.isOfflineVideo = isOfflineVideo;
	}

	public boolean isVipVideo() {
		return isVipVideo;
	}

	public void setIsVipVideo(boolean isVipVideo) {
		this.isVipVideo = isVipVideo;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	public int getVideoStartOffset() {
		return videoStartOffset;
	}

	public void setVideoStartOffset(int videoStartOffset) {
		this.videoStartOffset = videoStartOffset;
	}

	public int getVideoDefinition() {
		return videoDefinition;
	}

	public void setVideoDefinition(int videoDefinition) {
		this.videoDefinition = videoDefinition;
	}

	public int getPlaySource() {
		return playSource;
	}

	public void setPlaySource(int playSource) {
		this.playSource = playSource;
	}

	public long getLastVideoTimestamp() {
		return lastVideoTimestamp;
	}

	/**
	 * Marked optional by the field comment, yet the only constructor still takes a value for it.
	 */
	public void setLastVideoTimestamp(long lastVideoTimestamp) {
		this.lastVideoTimestamp = lastVideoTimestamp;
	}

	public int getPlayAction() {
		return playAction;
	}

	public void setPlayAction(int playAction) {
		this.playAction = playAction;
	}

}
