/*
 * Keeps the play state for casting a video to a TV device, with one shared instance per integer id
 * handed out by getInstance. Callers store the current Qimo, seek time, rates, volume, connection
 * and screen flags here and read them back elsewhere. Rate handling has two families of codes:
 * resolveRate and updateRates check phone-side codes against supportedRates, while the static
 * converters translate TV-side rate values to codes and back. Only getInstance is synchronized.
 */
package org.teldetix.video.data;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

import org.teldetix.video.cartoon.dlna.DlanTools;
import org.teldetix.video.cartoon.rate.RateUtils;
import logging.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlanPlayDataCenter {
	/**
	 * Created on the first request for an id and reused for that id afterwards.
	 */
	private static final Map<Integer, DlanPlayDataCenter> instances = new HashMap<Integer, DlanPlayDataCenter>();
	/**
	 * Set by every getInstance call, including ones that return an existing instance.
	 */
	private static int lastCenterId;

	private Qimo qimo;
	private int currentRate;// 手机端档位值
	private int previousRate;
	private int dlanRate;// TV端档位值
	private int speed;
	private boolean switching = false;
	private boolean preparing = false;
	private List<Integer> supportedRates = new ArrayList<Integer>();
	private int seekTime = 0;
	private int position = 0;
	private int progress = 0;
	private boolean fullScreen = false;
	private boolean muted = false;
	private boolean autoPlay = true;
	private int retryCount = 0;
	private List<RateOption> rates = new ArrayList<RateOption>();
	private MQimoService.PlayerListener listener = null;
	private boolean mirrored = false;
	private boolean locked = false;
	private boolean connected;
	private int retryInterval = 30;
	/** The rates the TV side offers for the current video, best first. */
	private List<DlanVideoRate> dlanVideoRates = new ArrayList<DlanVideoRate>();
	/** Where the opening ends and the ending starts, in ms. */
	private int videoHead;
	private int videoTail;
	private int curVideoDuration;
	private int currentDevVolume;
	/** The state the device reports for the current video (100: playing ended). */
	private int currentVideoState;
	private boolean needUpdateCurrentVideo;
	/** Whether the TV player was started from outside this screen. */
	private boolean outStartQimoPlayer;
	private boolean goodConnStats = true;
	private MQimoService.DlnaVideoDesc curDlnaVideoDesc;

	private DlanPlayDataCenter() {
	}

	/**
	 * Locking the class keeps two threads asking for a new id at once from each creating and
	 * storing a separate instance; getInstance(3) twice returns the same object.
	 */
	public static synchronized DlanPlayDataCenter getInstance(int id) {
		DlanPlayDataCenter instance = instances.get(id);
		if (instance == null) {
			instance = new DlanPlayDataCenter();
			instances.put(id, instance);
		}
		lastCenterId = id;
		return instance;
	}

	public void setQimo(Qimo qimo) {
		if (qimo != null) {
			Logger.log("DlanPlayDataCenter", "setQimo a: ", qimo.getAlbum_id(), " t : ", qimo.getTv_id());
		}
		this.qimo = qimo;
	}

	public void setSeekTime(int seekTime) {
		// Zero and negative times both store 0, so getSeekTime never returns a negative value.
		if (seekTime > 0) {
			this.seekTime = seekTime;
		} else {
			this.seekTime = 0;
		}
	}

	public int getSeekTime() {
		return seekTime;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public Qimo getQimo() {
		return qimo;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * Codes in the first group come back unchanged, while 14, 15, 16 and 20 each pick the first
	 * supported of two replacements, e.g. 14 gives 4 if 4 is in supportedRates, else 17 if that
	 * is. Any other code, and a replacement case with neither option supported, yields -1.
	 */
	public int resolveRate(@OldRate int rate) {
		switch (rate) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 10:
			case 96:
			case 17:
			case 18:
			case 19:
			case 21:
				return rate;
			case 14:
				if (isRateSupported(4)) {
					return 4;
				}
				if (isRateSupported(17)) {
					return 17;
				}
				break;
			case 15:
				if (isRateSupported(5)) {
					return 5;
				}
				if (isRateSupported(18)) {
					return 18;
				}
				break;
			case 16:
				if (isRateSupported(10)) {
					return 10;
				}
				if (isRateSupported(19)) {
					return 19;
				}
				break;
			case 20:
				if (isRateSupported(2)) {
					return 2;
				}
				if (isRateSupported(21)) {
					return 21;
				}
				break;
		}
		return -1;
	}

	public boolean isRateSupported(@NewRate int rate) {
		// A null or empty list supports nothing, so every replacement case in resolveRate falls
		// through to -1.
		if (supportedRates != null) {
			for (Integer integer : supportedRates) {
				if (integer == rate) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps only codes that resolveRate returns unchanged: for [4, 14, 7], 4 stays, 14 is dropped
	 * because it always resolves to another code or -1, and 7 resolves to -1. The new list is
	 * processed by RateUtils and then swapped in whole; a null input stores an empty list.
	 */
	public void updateRates(List<Integer> paramList) {
		List<RateOption> rates = new ArrayList<DlanPlayDataCenter.RateOption>();
		if (paramList != null) {
			for (Integer rate : paramList) {
				if (resolveRate(rate) == rate) {
					RateOption localRateOption = new RateOption();
					localRateOption.rate = rate;
					rates.add(localRateOption);
				}
			}
		}
		RateUtils.processRates(rates);
		this.rates = rates;
	}

	public int getCurrentRate() {
		return currentRate;
	}

	/**
	 * The old value moves to previousRate first; on the first call previousRate becomes 0, the
	 * field default.
	 */
	public void setCurrentRate(@NewRate int currentRate) {
		setPreviousRate(this.currentRate);
		this.currentRate = currentRate;
	}

	private void setPreviousRate(@NewRate int previousRate) {
		this.previousRate = previousRate;
	}

	/***
	 * 标记 设备是否已经联通
	 * */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setRates(List<RateOption> rates) {
		this.rates = rates;
	}

	public List<RateOption> getRates() {
		return rates;
	}

	public void setDlanRate(int rate) {
		this.dlanRate = rate;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Returns a new Qimo, so the caller can change it without touching this center's Qimo. The
	 * seek time comes from this center's seekTime, not from the stored Qimo, and only the fields
	 * set below are carried over; null when no Qimo is set.
	 */
	public Qimo copyQimo() {
		if (qimo == null) {
			return null;
		}
		Qimo q = new Qimo.Builder(qimo.getAlbum_id(), qimo.getTv_id()).build();
		q.setSeekTime(seekTime);
		q.setResolution(qimo.getResolution());
		q.setVideoName(qimo.getVideoName());
		q.setpListId(qimo.getpListId());
		q.setChannel_id(qimo.getChannel_id());
		q.setProgram_id(qimo.getProgram_id());
		q.setBoss(qimo.getBoss());
		q.setCtype(qimo.getCtype());
		q.setLocalPath(qimo.getLocalPath());
		return q;
	}

	public void setListener(MQimoService.PlayerListener lis) {
		listener = lis;
	}

	public MQimoService.PlayerListener getListener() {
		return listener;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setRetryInterval(int ms) {
		this.retryInterval = ms;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	public void setDlanVideoRates(List<DlanVideoRate> rates) {
		// A null list becomes an empty one, so the field is never null.
		this.dlanVideoRates = rates == null ? new ArrayList<DlanVideoRate>() : rates;
	}

	/** Rates that show under one name (3, 4 and 14 are all 720P) share a key. */
	public String getRateKey(int vd) {
		String name = DlanTools.getRateName(vd);
		// A code DlanTools has no name for is keyed by its number, e.g. "7", so it never merges
		// with other codes.
		return name != null ? name : String.valueOf(vd);
	}

	public void setVideoHead(int videoHead) {
		this.videoHead = videoHead;
	}

	public void setVideoTail(int videoTail) {
		this.videoTail = videoTail;
	}

	public int getCurVideoDuration() {
		return curVideoDuration;
	}

	public void setCurVideoDuration(int duration) {
		this.curVideoDuration = duration;
	}

	public int getCurrentDevVolume() {
		return currentDevVolume;
	}

	public void setCurrentDevVolume(int volume) {
		this.currentDevVolume = volume;
	}

	public int getCurrentVideoState() {
		return currentVideoState;
	}

	public void setCurrentVideoState(int state) {
		this.currentVideoState = state;
	}

	public boolean isNeedUpdateCurrentVideo() {
		return needUpdateCurrentVideo;
	}

	public void setNeedUpdateCurrentVideo(boolean need) {
		this.needUpdateCurrentVideo = need;
	}

	public boolean isOutStartQimoPlayer() {
		return outStartQimoPlayer;
	}

	public void setOutStartQimoPlayer(boolean outStart) {
		this.outStartQimoPlayer = outStart;
	}

	public void setGoodConnStats(boolean good) {
		this.goodConnStats = good;
	}

	public boolean isGoodConnStats() {
		return goodConnStats;
	}

	/** The DLNA description of the video on the device, or null while none is known. */
	public MQimoService.DlnaVideoDesc getCurDlnaVideoDesc() {
		return curDlnaVideoDesc;
	}

	/** One rate of the current video on the TV side: its code, video id, stream URL, VIP flag. */
	public static class DlanVideoRate {
		public int vd;
		public String vid = "";
		public String url = "";
		private boolean vipRate;

		public void setVipRate(boolean vipRate) {
			this.vipRate = vipRate;
		}

		public boolean isVipRate() {
			return vipRate;
		}
	}

	/**
	 * Rate starts at 2 and name and title at empty strings until set.
	 */
	public static class RateOption {
		public String name = "";
		public int rate = 2;
		public String title = "";
		private boolean selected = false;
		private int index = 0;

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	/**
	 * Source retention with no listed values means the compiler drops these marks; they only tell
	 * readers which code family a parameter holds.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface OldRate {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface NewRate {
	}

	/**
	 * 650 and 700 both give 5, and 600 and 800 also depend on vipType, e.g. toRateCode(600, 2) is
	 * 55 while toRateCode(600, 1) is 5. Unlisted values pass through unchanged.
	 */
	public static int toRateCode(int tvRate, int vipType) {
		switch (tvRate) {
			case 100:
				return 96;
			case 200:
				return 1;
			case 300:
				return 2;
			case 400:
				return 3;
			case 500:
				return 4;
			case 650:
			case 700:
				return 5;
			case 610:
				return 93;
			case 600:
				return vipType != 2 ? 5 : 55;
			case 850:
				return 10;
			case 800:
				return vipType != 2 ? 10 : 60;
		}
		return tvRate;
	}

	/**
	 * Collapses each pair of alternate codes onto one code, e.g. 14 and 17 both give 4; other
	 * values are returned as is.
	 */
	public static int toRateNumber(int mobile) {
		switch (mobile) {
			case 14:
			case 17:
				return 4;
			case 15:
			case 18:
				return 5;
			case 16:
			case 19:
				return 10;
			case 20:
			case 21:
				return 2;
		}
		return mobile;
	}

	/**
	 * Many-to-one, e.g. 4, 14 and 17 all give 500, so a round trip can change the value:
	 * toRateCode(700, 0) is 5 and toQimoRate(5) is 600. Unlisted values pass through.
	 */
	public static int toQimoRate(int mobile) {
		switch (mobile) {
			case 1:
				return 200;
			case 2:
			case 20:
			case 21:
				return 300;
			case 3:
				return 400;
			case 4:
			case 14:
			case 17:
				return 500;
			case 5:
			case 55:
			case 15:
			case 18:
				return 600;
			case 10:
			case 60:
			case 16:
			case 19:
				return 800;
			case 93:
				return 610;
			case 96:
				return 100;
		}
		return mobile;
	}

	/**
	 * Gives each code its own number, alternates included, e.g. 14 gives 17 and 17 gives 16;
	 * unlisted values pass through.
	 */
	public static int toFenleNex(int mobile) {
		switch (mobile) {
			case 1:
				return 4;
			case 2:
				return 7;
			case 3:
				return 11;
			case 4:
				return 15;
			case 5:
				return 19;
			case 10:
				return 26;
			case 55:
				return 23;
			case 60:
				return 29;
			case 93:
				return 22;
			case 96:
				return 1;
			case 14:
				return 17;
			case 15:
				return 21;
			case 16:
				return 28;
			case 17:
				return 16;
			case 18:
				return 20;
			case 19:
				return 27;
			case 20:
				return 13;
			case 21:
				return 12;
		}
		return mobile;
	}
}
