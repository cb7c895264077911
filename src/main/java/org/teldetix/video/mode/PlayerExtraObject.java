/*
 * Carries the per-playback state that travels with a video: the attached album, video, download
 * and other objects, play addresses, timing, live, preview, 3D and panorama flags, subtitle and
 * audio-language choices, and record-check settings. Nearly every member is a plain field whose
 * setter stores the value and whose getter returns it unchanged. setPlayAddr is the one setter
 * that transforms its input, and the ifNull* methods report whether an attached object or the
 * address is missing. Java serialization writes the object as a whole except for its two transient
 * language fields, and the copy constructor makes a shallow copy of only part of the state.
 */
package org.teldetix.video.mode;

import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.velreren.video.child.utils.StringUtils;

import hessian.Qimo;

import java.io.Serializable;

import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.EpgLiveData;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.video.module.download.exbean.DownloadObject;

public class PlayerExtraObject implements Serializable {
	/**
	 * Explicit stream version: deserialization rejects data whose version differs, so keeping this
	 * value lets earlier serialized instances still load after compatible field changes. Fields
	 * that are absent from the stream come back as Java defaults, not initializers; for example,
	 * t_3d comes back 0 rather than 1.
	 */
	private static final long serialVersionUID = -3321974799248680944L;

	public int adid;
	public String feedId;
	public String atoken;
	public int mVideoViewHashCode;
	public boolean fromPush;

	private String event;

	/**
	 * Starts at -1 rather than 0, as do propid, currentSubtitle and mPlayAddrType, so an object
	 * built with the no-arg constructor reports -1 for these until a caller sets them.
	 */
	public int wallID = -1;

	private int playerType;
	private boolean forceUseSystemCore = false;

	public int propid = -1;
	public String userLevel = "0";

	public String starNickname = "";
	public int paopaoLevel = 0;

	public int currentSubtitle = -1;
	public boolean isLocatePaoPao = false;
	public boolean isLandscapeMode = false;

	private String videoName;
	/**
	 * Starts as an empty string, so getFc on a new object returns "" rather than null; a copy made
	 * from an object whose fc was set to null still carries null.
	 */
	private String fc = "";

	// 外部播放来源,wonderful_loaction,vip_loaction
	private String mPingBackId;

	private PlayerAlbumInfo aObj;

	private FenleNex rObj;

	// 播放相关
	private long playTime;

	private long saveTime;
	private PlayerStatistics mForStatistics;

	private String mExtendInfo;

	private Qimo mQimo;

	private String mPlayAddr;

	private int mPlayAddrType = -1;

	private boolean isDownAndPlay = false;

	private String mCurrentPlayAddr;

	/**
	 * 即时Live信息
	 */
	public EpgLiveData mEpgLiveData;

	private String tm;

	private String authKey;

	// 视频格式
	private int video_type;

	private String url_extend;

	/**
	 * 当前视频是否是3D资源
	 */
	private boolean is3DSource;

	/**
	 * Starts at 1 while t_pano starts at 0; the copy constructor carries both over.
	 */
	private int t_3d = 1;
	private String mPlayExtraShareUrl = "";

	/**
	 * 三个语言内嵌字幕加载图
	 */
	private String sub_load_img;

	public boolean outFromApp;//是否是从外部端播放

	private String outAppdes;

	private TrialWatchingData mTrialWatchingData;

	public String getNextAlbumid() {
		return nextAlbumid;
	}

	public void setNextAlbumid(String nextAlbumid) {
		this.nextAlbumid = nextAlbumid;
	}

	private String nextAlbumid;


	private String plist_id;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public PlayerAlbumInfo getA() {
		return aObj;
	}

	public void setA(PlayerAlbumInfo obj) {
		aObj = obj;
	}

	public PlayerVideoInfo getT() {
		return tObj;
	}

	public void setT(PlayerVideoInfo obj) {
		tObj = obj;
	}

	public FenleNex getR() {
		return rObj;
	}

	public void setR(FenleNex obj) {
		rObj = obj;
	}

	public String getPlayAddr() {
		return mPlayAddr;
	}

	public void setPlayAddr(String mplayAddr) {
		// Stores whatever Utility.playAddrAddSid returns for the argument, so getPlayAddr need not
		// return the exact string passed in. The copy constructor assigns the field directly, so
		// it does not run that conversion again on an address that is already converted.
		mPlayAddr = Utility.playAddrAddSid(mplayAddr);
	}

	/**
	 * 主要标示下一个视频信息的来源
	 */
	public int getPlayAddrType() {
		return mPlayAddrType;
	}

	public void setPlayAddrType(int playAddrType) {
		mPlayAddrType = playAddrType;
	}

	public void setmExtendInfo(String extend) {
		mExtendInfo = extend;
	}

	public String getmExtendInfo() {
		return mExtendInfo;
	}

	private DownloadObject dObj;

	public DownloadObject getD() {
		return dObj;
	}

	public void setD(DownloadObject obj) {
		dObj = obj;
	}

	private PlayerVideoInfo tObj;

	public void setPlayTime(long time) {
		playTime = time;
	}

	public void setSaveTime(long time) {
		saveTime = time;
	}

	public long getPlayTime() {
		return playTime;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setForStatistics(PlayerStatistics obj) {
		mForStatistics = obj;
	}

	public PlayerStatistics getForStatistics() {
		return mForStatistics;
	}

	/**
	 * True only while no download object is set, either never set or set to null; ifNullAObject,
	 * ifNullTObject and ifNullRObject apply the same plain null test to their own fields.
	 */
	public boolean ifNullDObject() {
		if (dObj == null) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the other ifNull* checks, this delegates to StringUtils.isEmpty instead of a null
	 * test, so the answer for an address is whatever that method reports.
	 */
	public boolean ifNullPlayAddr() {
		if (StringUtils.isEmpty(mPlayAddr)) {
			return true;
		}
		return false;
	}

	public boolean ifNullAObject() {
		if (aObj == null) {
			return true;
		}
		return false;
	}

	public boolean ifNullTObject() {
		if (tObj == null) {
			return true;
		}
		return false;
	}

	public boolean ifNullRObject() {
		if (rObj == null) {
			return true;
		}
		return false;
	}

	public String getPingBackId() {
		return mPingBackId;
	}

	public void setPingBackId(String id) {
		mPingBackId = id;
	}

	public String getFc() {
		return fc;
	}

	public void setFc(String fc) {
		this.fc = fc;
	}

	private boolean isLiving = false;

	public void setIsLiving(boolean isLiving) {
		this.isLiving = isLiving;
	}

	public boolean getIsLiving() {
		return isLiving;
	}

	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}

	public int getPlayerType() {
		return playerType;
	}

	public boolean isForceUseSystemCore() {
		return forceUseSystemCore;
	}

	/**
	 * 强制使用系统播放器还是mediaplayer
	 */
	public void setForceUseSystemCore(boolean use) {
		forceUseSystemCore = use;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public Qimo getQimo() {
		return mQimo;
	}

	public void setQimo(Qimo qimo) {
		mQimo = qimo;
	}

	public String getmCurrentPlayAddr() {
		return mCurrentPlayAddr;
	}

	public void setmCurrentPlayAddr(String mCurrentPlayAddr) {
		this.mCurrentPlayAddr = mCurrentPlayAddr;
	}

	public boolean isDownAndPlay() {
		return isDownAndPlay;
	}

	public void setDownAndPlay(boolean isDownAndPlay) {
		this.isDownAndPlay = isDownAndPlay;
	}


	public void setEpgLiveData(EpgLiveData epgLiveData) {
		this.mEpgLiveData = epgLiveData;
	}

	public EpgLiveData getEpgLiveData() {
		return mEpgLiveData;
	}

	/**
	 * 当前的视频是否是3D资源
	 */
	public boolean is3DSource() {
		return is3DSource;
	}

	/**
	 * 设置播放的视频是否是3D的资源
	 */
	public void setIs3DSource(boolean is3dSource) {
		is3DSource = is3dSource;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String tm) {
		this.tm = tm;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public int getVideo_type() {
		return video_type;
	}

	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}

	public String getPlayExtraShareUrl() {
		return mPlayExtraShareUrl;
	}

	public void setPlayExtraShareUrl(String from_type) {
		this.mPlayExtraShareUrl = from_type;
	}

	public void setUrlExtend(String url_extend) {
		this.url_extend = url_extend;
	}

	public String getUrlExtend() {
		return url_extend;
	}

	public String getSub_load_img() {
		return sub_load_img;
	}

	public void setSub_load_img(String sub_load_img) {
		this.sub_load_img = sub_load_img;
	}

	public int getT_pano() {
		return t_pano;
	}

	public void setT_pano(int t_pano) {
		this.t_pano = t_pano;
	}

	public int getT_3d() {
		return t_3d;
	}

	public void setT_3d(int t_3d) {
		this.t_3d = t_3d;
	}

	private int[] subtitleList;

	/**
	 * 字幕列表
	 */
	public int[] getSubtitleList() {
		return subtitleList;
	}

	public void setSubtitleList(int[] subtitleList) {
		this.subtitleList = subtitleList;
	}

	public TrialWatchingData getTrialWatchingData() {
		return mTrialWatchingData;
	}

	public void setTrialWatchingData(TrialWatchingData trialWatchingData) {
		this.mTrialWatchingData = trialWatchingData;
	}

	/**
	 * Transient: Java serialization writes neither this field nor languages, so both come back
	 * null after deserialization. The copy constructor does not copy them either, so a copy needs
	 * its languages set again.
	 */
	private transient MctoPlayerAudioTrackLanguage language;

	public void setCurrentLanguage(MctoPlayerAudioTrackLanguage language){
		this.language = language;
	}

	public MctoPlayerAudioTrackLanguage getCurrentLanguage(){
		return language;
	}


	private transient MctoPlayerAudioTrackLanguage[] languages;

	public void setLanguages(MctoPlayerAudioTrackLanguage[] lans){
		this.languages = lans;
	}

	public MctoPlayerAudioTrackLanguage[] getLanguages(){
		return languages;
	}

	private int previewType;

	private int previewTime;

	public int getPreviewType(){
		return previewType;
	}

	public void setPreviewType(int previewType){
		this.previewType = previewType;
	}

	public int getPreviewTime(){
		return previewTime;
	}

	public void setPreviewTime(int time){
		this.previewTime = time;
	}

	private int dolby_try_time;

	public int getDolbyTryTime(){
		return dolby_try_time;
	}

	public void setDolbyTryTime(int time){
		this.dolby_try_time = time;
	}

	private BuyInfo mBuyInfo;

	public BuyInfo getBuyInfo(){
		return mBuyInfo;
	}

	public void setBuyInfo(BuyInfo buyInfo){
		this.mBuyInfo = buyInfo;
	}

	private long playTimeForSaveRC;

	public long getPlayTimeForSaveRC() {
		return playTimeForSaveRC;
	}

	public void setPlayTimeForSaveRC(long playTimeForSaveRC) {
		this.playTimeForSaveRC = playTimeForSaveRC;
	}

	/**
	 * Defaults to true, like isUploadVVLog, so both stay on unless a caller turns them off; the
	 * copy constructor copies neither, so a copy has both back at true whatever the source held.
	 */
	private boolean isSaveRC = true;

	public boolean isSaveRC() {
		return isSaveRC;
	}

	public void setSaveRC(boolean isSaveRC) {
		this.isSaveRC = isSaveRC;
	}

	private boolean isUploadVVLog = true;

	public boolean isUploadVVLog() {
		return isUploadVVLog;
	}

	public void setUploadVVLog(boolean isUploadVVLog) {
		this.isUploadVVLog = isUploadVVLog;
	}

	private int plt_episode;

	public int getPlt_episode() {
		return plt_episode;
	}

	public void setPlt_episode(int plt_episode) {
		this.plt_episode = plt_episode;
	}

	private String loadingImage;

	public String getLoadingImage() {
		return loadingImage;
	}

	public void setLoadingImage(String loadingImage) {
		this.loadingImage = loadingImage;
	}

	private String nextTvid;

	public String getNextTvid() {
		return nextTvid;
	}

	public void setNextTvid(String nextTvid) {
		this.nextTvid = nextTvid;
	}

	private int t_pano;

	/**
	 * Starts at TV_CHECK_RC (0); setRCCheckPolicy stores any int without checking, and the three
	 * constants below (0, 1, 2) are the only named values. The copy constructor does not copy this
	 * field.
	 */
	private int rcCheckPolicy = TV_CHECK_RC;
	/**
	 * 录像检测已TV为准
	 */
	public static final int TV_CHECK_RC = 0;
	/**
	 * 录像检测以专辑为准
	 */
	public static final int ALBUM_CHECK_RC = 1;
	/**
	 * 不检测录像
	 */
	public static final int IGNORE_ALL_RC = 2;

	public void setPlaySource(int playSource) {
		this.playSource = playSource;
	}

	public int getPlaySource() {
		return playSource;
	}

	private int playSource;

	public void setoutAppdes(String outAppdes) {
		this.outAppdes = outAppdes;
	}

	public String getOutAppdes() {
		return this.outAppdes;
	}

	public String getK_from() {
		return k_from;
	}

	public void setK_from(String k_from) {
		this.k_from = k_from;
	}

	private String k_from;//来源

	public void setRCCheckPolicy(int checkPolicy) {
		rcCheckPolicy = checkPolicy;
	}

	public int getRCCheckPolicy() {
		return rcCheckPolicy;
	}

	private boolean isCheckRC;

	public void setIsCheckRC(boolean isCheckRC) {
		this.isCheckRC = isCheckRC;
	}

	public boolean isCheckRC() {
		return isCheckRC;
	}

	/**
	 * Copies references, not objects: aObj, dObj, tObj, rObj and mForStatistics end up shared with
	 * p, so a change made to one of them through either instance shows in both. Only the fields
	 * assigned here are taken from p. Others keep their declared initializers, such as event,
	 * playerType, forceUseSystemCore, mQimo, mEpgLiveData, tm, authKey, url_extend, subtitleList,
	 * the preview, Dolby and buy data, the public fields and isCheckRC. A null p throws
	 * NullPointerException at the first read.
	 */
	public PlayerExtraObject(PlayerExtraObject p) {
		nextAlbumid = p.nextAlbumid;
		aObj = (p.getA());
		dObj = (p.getD());
		// Strings are immutable, so the source's fc is shared as is; a null fc stays null.
		fc = p.fc;
		isDownAndPlay = p.isDownAndPlay;
		isLiving = p.isLiving;
		mCurrentPlayAddr = p.getmCurrentPlayAddr();
		mForStatistics = p.getForStatistics();
		mPingBackId = p.getPingBackId();
		mPlayAddr = p.getPlayAddr();
		mPlayAddrType = p.getPlayAddrType();
		playTime = p.getPlayTime();
		rObj = (p.getR());
		saveTime = p.getSaveTime();
		nextTvid = p.nextTvid;
		tObj = (p.getT());
		videoName = p.getVideoName();
		video_type = p.getVideo_type();
		t_pano = p.getT_pano();
		t_3d = p.getT_3d();
		sub_load_img = p.getSub_load_img();
		outAppdes = p.getOutAppdes();
		mPlayExtraShareUrl = p.getPlayExtraShareUrl();
		plist_id = p.getPlist_id();
	}

	public String getPlist_id() {
		return plist_id;
	}

	public void setPlist_id(String plist_id) {
		this.plist_id = plist_id;
	}

	/**
	 * Leaves every field at its declared initializer, for example t_3d at 1, fc empty, isSaveRC
	 * and isUploadVVLog true, and rcCheckPolicy at TV_CHECK_RC.
	 */
	public PlayerExtraObject() {
	}
}
