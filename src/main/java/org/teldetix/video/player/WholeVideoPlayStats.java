/*
 * Holds playback session settings for each int id in a static map, creating an entry the first
 * time getInstance sees an id. Most members are plain getter and setter pairs. VR and capture
 * values are loaded lazily from shared preferences while the field still holds its empty or -1
 * marker, then cached in the instance. getInstance also records its id in the static currentId,
 * which clear uses to choose the entry to drop.
 */
package org.teldetix.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import org.teldetix.video.constants.FromSource;
import org.teldetix.video.constants.PlaybackSource;
import org.teldetix.video.constants.PlayerStyle;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class WholeVideoPlayStats {

	public static final int ORITATION_LAND = 2;

	/**
	 * Public and defaulting to 2; it is read and written both directly and through its getter and
	 * setter.
	 */
	public int mFromVideoBackToPlace = 2;


	/**
	 * 当前视频属于哪里来的
	 */
	private FromSource fromSource = FromSource.BASELINE;

	private int continuousPlayCount = 0;

	private int continuousPlayTimes = 0;

	private int outerSpecifyCodeRate = -1;

	private boolean fromNewOuterCaller;

	private String thirdPartnerReceiverAction;

	private int onCompleteType;

	private String thirdPartnerProvideAlbumId;

	private int thirdPartnerId;

	private int thirdPartnerNeedBackground;

	private PlaybackSource playbackSource = PlaybackSource.CLIENT_IN_NO_DOWNLOAD_UI;
	/**
	 * 播放界面的样式
	 */
	private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

	/**
	 * for vr business
	 */
	private String vrBtnText = "";

	private String vrBizData = "";

	private String dorvaVelText = "";

	private String dorvaVelData = "";

	/**
	 * -1 marks these three values as not yet read from preferences.
	 */
	private int portraitToolPosition = -1;
	private int captureVideoOpen = -1;
	private int captureVideoMaxCount = -1;

	private int focusScreenOrientation;

	private int openSourceSubType;

	private boolean fromEpisodeRecommend = false;

	public boolean mHasShowNetLayer = false;

	private int castedTimes = 0;

	private Activity activity;

	/**
	 * Static and shared by every instance: the id most recently passed to getInstance.
	 */
	private static int currentId = 0;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, WholeVideoPlayStats> instances = new HashMap<Integer, WholeVideoPlayStats>();

	/**
	 * The synchronized static method locks the class. A missing id gets a new instance, so calling
	 * getInstance(7) twice returns the same object.
	 */
	public synchronized static WholeVideoPlayStats getInstance(int id) {
		currentId = id;

		if (instances.get(currentId) == null) {
			instances.put(currentId, new WholeVideoPlayStats());
		}
		return instances.get(currentId);
	}

	public String getVrBtnText() {
		if (StringUtils.isEmpty(vrBtnText)) {
			vrBtnText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_btn_text", "");
		}
		return vrBtnText;
	}

	public String getVrBizData() {
		if (StringUtils.isEmpty(vrBizData)) {
			vrBizData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_biz_data", "");
		}
		return vrBizData;
	}

	public String getDorvaVelText() {
		if (StringUtils.isEmpty(dorvaVelText)) {
			dorvaVelText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_text", "");
		}
		return dorvaVelText;
	}

	public String getDorvaVelData() {
		if (StringUtils.isEmpty(dorvaVelData)) {
			dorvaVelData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_data", "");
		}
		return dorvaVelData;
	}

	public int getPortraitToolPosition() {
		if(portraitToolPosition == -1){
			// Defaults to 1 when unset. A stored value of -1 would be read again on every call.
			portraitToolPosition = SharedPreferencesFactory.get(QyContext.sAppContext, "portrait_tool_position", 1);
		}
		return portraitToolPosition;
	}

	public boolean isOpenCaptureVideo() {
		if (captureVideoOpen == -1) {
			// Capture counts as open only when the stored value is 1; an unset key gives 0, which
			// means off.
			captureVideoOpen = SharedPreferencesFactory.get(QyContext.sAppContext, "capture_video", 0);
		}
		return captureVideoOpen == 1;
	}

	public int getCaptureVideoMaxCount() {
		if (captureVideoMaxCount == -1) {
			// Defaults to 60 when the key is unset.
			captureVideoMaxCount = SharedPreferencesFactory.get(QyContext.sAppContext, "capture_query_count",
					60);
		}
		return captureVideoMaxCount;
	}

	public FromSource getFromSource() {
		return fromSource;
	}

	public void setFromSource(FromSource fromSource) {
		this.fromSource = fromSource;
	}

	public PlayerStyle getPlayerStyle() {
		return playerStyle;
	}

	public void setPlayerStyle(PlayerStyle playerStyle) {
		this.playerStyle = playerStyle;
	}

	public int getFromVideoBackToPlace() {
		return mFromVideoBackToPlace;
	}

	public void setFromVideoBackToPlace(int fromVideoBackToPlace) {
		this.mFromVideoBackToPlace = fromVideoBackToPlace;
	}

	public int getContinuouPlayCount() {
		return continuousPlayCount;
	}

	public void setContinuouPlayCount(int continuouPlayCount) {
		this.continuousPlayCount = continuouPlayCount;
	}

	public int getContinuouPlayTimes() {
		return continuousPlayTimes;
	}

	public void setContinuouPlayTimes(int continuouPlayTimes) {
		this.continuousPlayTimes = continuouPlayTimes;
	}

	public int getOuterSpecifyCodeRate() {
		return outerSpecifyCodeRate;
	}

	public void setOuterSpecifyCodeRate(int outerSpecifyCodeRate) {
		this.outerSpecifyCodeRate = outerSpecifyCodeRate;
	}

	public boolean isFromNewOuterCaller() {
		return fromNewOuterCaller;
	}

	public void setFromNewOuterCaller(boolean fromOuterCaller) {
		this.fromNewOuterCaller = fromOuterCaller;
	}

	public String getThirdPartnerReceiverAction() {
		return thirdPartnerReceiverAction;
	}

	public void setThirdPartnerReceiverAction(String thirdPartnerReceiverAction) {
		this.thirdPartnerReceiverAction = thirdPartnerReceiverAction;
	}

	public int getOnCompleteType() {
		return onCompleteType;
	}

	public void setOnCompleteType(int onCompleteType) {
		this.onCompleteType = onCompleteType;
	}

	public String getThirdPartnerProvideAlbumId() {
		return thirdPartnerProvideAlbumId;
	}

	public void setThirdPartnerProvideAlbumId(String thirdPartnerProvideAlbumId) {
		this.thirdPartnerProvideAlbumId = thirdPartnerProvideAlbumId;
	}

	public int getThirdPartnerId() {
		return thirdPartnerId;
	}

	public void setThirdPartnerId(int thirdPartnerId) {
		this.thirdPartnerId = thirdPartnerId;
	}

	public int getThirdPartnerNeedBackgrond() {
		return thirdPartnerNeedBackground;
	}

	public void setThirdPartnerNeedBackgrond(int thirdPartnerNeedBackgrond) {
		this.thirdPartnerNeedBackground = thirdPartnerNeedBackgrond;
	}

	public PlaybackSource getPlaybackSource() {
		return playbackSource;
	}

	public void setPlaybackSource(PlaybackSource playbackSource) {
		this.playbackSource = playbackSource;
	}

	public int getIsFouceScreenOritation() {
		return focusScreenOrientation;
	}

	public void setIsFouceScreenOritation(int isFouceScreenOritation) {
		this.focusScreenOrientation = isFouceScreenOritation;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 *清除states
	 */
	public void clear(){
		// clear() removes the entry of the id most recently passed to getInstance, not necessarily
		// this object's own entry, and it holds the same lock as getInstance.
		synchronized (WholeVideoPlayStats.class) {
			if(!StringUtils.isEmptyMap(instances)){
				instances.remove(currentId);
			}
			// With currentId reset to 0, a second clear without an intervening getInstance removes
			// the entry for id 0.
			currentId = 0;
		}
	}

	public boolean isFromEpisodeRecomend() {
		return fromEpisodeRecommend;
	}

	public void setIsFromEpisodeRecomend(boolean isFromEpisodeRecomend) {
		fromEpisodeRecommend = isFromEpisodeRecomend;
	}

	public boolean hasShowNetLayer() {
		return mHasShowNetLayer;
	}

	public void setHasShowNetLayer(boolean hasShowNetLayer){
		mHasShowNetLayer = hasShowNetLayer;
	}

	public int getOpenSourceSubType() {
		return openSourceSubType;
	}

	public void setOpenSourceSubType(int openSourceSubType) {
		this.openSourceSubType = openSourceSubType;
	}

	public int getCastedTimes() {
		return castedTimes;
	}

	public void castedTimesIncrement() {
		// Starts at 0 and has no reset in this class; it lasts as long as the instance stays in
		// the map.
		this.castedTimes++;
	}
}
