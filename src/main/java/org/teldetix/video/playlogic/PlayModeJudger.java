/*
 * Decides which PlayModeEnum, and possibly which URL, a player should use, and reports that pair
 * to a listener. judge clears the previous result, stores the URL and listener, then picks a
 * strategy from the global PlayCoreState: URL and code-rate rules for the mp4 core, or
 * download-first rules for the two big-core variants. Each strategy ends with one notifyPlayMode
 * call. Some branches rewrite global core state and call judgeConfig.onPlayCoreChanged, so one
 * judgement can change how the next is routed.
 */
package org.teldetix.video.playlogic;

import android.text.TextUtils;

import java.util.Locale;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.player.CurrentVideoPlayStats.CodeRateType;
import org.teldetix.video.player.PlayerConfigManager;
import org.teldetix.video.player.PlayerInstanceManager;
import logging.AppLogger;
import org.velreren.android.coreplayer.config.PlayCoreState;
import org.velreren.android.coreplayer.config.PlayerConfig;
import org.velreren.android.corejar.player.PlayModeEnum;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 播放模式判定类
 * 根据码率和播放地址,使用不同的方式进行综合判定
 */
public class PlayModeJudger {

	/**
	 * getDownloadedPlayMode treats both values the same, mapping either to BIGCORE_LOCAL.
	 */
	public enum DownLoadVideoType {
		DOWNLOAD_F4V, DOWNLOAD_LOCAL;
	};

	/** 判定的播放地址 **/
	private String playUrl = null;

	/**
	 * Replaced on each judge call; notifyPlayMode skips the callback when it is null.
	 */
	private PlayModeListener listener;

	/**
	 * 获取到的播放模式
	 */
	private PlayModeEnum playMode = null;

	private int playerId = 0;

	private final JudgeConfig judgeConfig;

	/**
	 * 重置历史记录后，按新的码率和播放地址进行判定
	 * @param codeRate
	 * @param playUrl
	 */
	void startJudge(CodeRateType codeRate, String playUrl, PlayModeListener listener) {
		judge(codeRate, playUrl, false, listener);
	}

	/**
	 * When none of the three core checks matches, no strategy runs and the listener is not called.
	 * ignoreDownload true skips the download checks of both big-core strategies; the mp4 strategy
	 * still falls back to the download path when the URL is empty.
	 */
	void judge(CodeRateType codeRate, String playUrl, boolean ignoreDownload, PlayModeListener listener) {
		AppLogger.d("qiyippsplay", "PlayModeJudger", "开始判断播放模式  currentPlayCore = ", PlayCoreState.currentPlayCore, "; codeRate = ", codeRate, " ignoreDownload = ", ignoreDownload, "; playUrl = ", playUrl);
		// Clearing playMode matters because the big-core strategies test playMode == null to tell
		// whether the download check already decided.
		reset();
		this.playUrl = playUrl;
		this.listener = listener;
		// 由当前内核决定使用什么策略进行判断
		if (PlayCoreState.isMp4Core()) {
			judgeByCodeRate(codeRate);
		} else if (PlayCoreState.isBigCore()) {
			judgeForBigCore(codeRate, ignoreDownload, this.playerId);
		} else if (PlayCoreState.isSimpleBigCore()) {
			judgeForSimpleBigCore(codeRate, ignoreDownload, this.playerId);
		}
	}

	public PlayModeJudger(JudgeConfig config, int playerId) {
		this.playerId = playerId;
		this.judgeConfig = config;
	}

	private void reset() {
		this.playUrl = null;
		this.playMode = null;
	}

	/* 自己播放的逻辑 */
	private void judgeByCodeRate(CodeRateType codeRate) {
		if (TextUtils.isEmpty(this.playUrl)) {
			this.playUrl = getDownloadFilePath();
		}

		if (!TextUtils.isEmpty(this.playUrl)) {
			String tmpUrl = this.playUrl.toLowerCase(Locale.CHINA);
			// The .mp4header test has to precede the .mp4 test, because such a URL also contains
			// ".mp4" and would otherwise become LOCAL_SYSTEM; instead it leaves playMode null.
			if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate && tmpUrl.startsWith("http://")) {
				this.playMode = PlayModeEnum.QIYI$PPS_MP4;
			} else if (tmpUrl.indexOf(".mp4header") != -1) {
				// .mp4header 地址不做判定
			} else if (tmpUrl.indexOf(".mp4") != -1 || tmpUrl.indexOf(".3gp") != -1) {
				this.playMode = PlayModeEnum.LOCAL_SYSTEM;
			}
		} else {
			if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate) {
				this.playMode = PlayModeEnum.QIYI$PPS_MP4;
			}
		}

		// 特定平台未判定出模式时使用系统内核
		if (playMode == null && !TextUtils.isEmpty(playUrl) && "GPhone_trd_botaivehi".equals(org.velreren.android.corejar.strategy.PlatformHelper.getPlatformCode())) {
			// Applies only when nothing above matched and a URL exists, on that one platform code.
			playMode = PlayModeEnum.LOCAL_SYSTEM;
		}

		notifyPlayMode(this.playMode, this.playUrl);
	}

	private void judgeForBigCore(CodeRateType codeRate, boolean ignoreDownload, int playerId) {
		if (!ignoreDownload) {
			// 本地下载的播放模式优先
			this.playMode = getDownloadedPlayMode();
			if (this.playMode == null && TextUtils.isEmpty(this.playUrl)) {
				this.playUrl = getDownloadFilePath();
				if (!TextUtils.isEmpty(this.playUrl)) {
					this.playMode = PlayModeEnum.BIGCORE_LOCAL;
				}
			}
		}

		if (this.playMode == null) {
			if (CodeRateType.BIGCORE_TS_CODERATE == codeRate) {
				this.playMode = PlayModeEnum.BIGCORE_HIGH;
				AppLogger.log("qiyippsplay", "大播放内核 高端机模式");
			} else if (CodeRateType.BIGCORE_MP4_CODERATE == codeRate) {
				AppLogger.log("qiyippsplay", "大播放内核 低端机模式");
				this.playMode = PlayModeEnum.QIYI$PPS_MP4;
				// This branch rewrites the global core state, disables the big core and notifies
				// judgeConfig, so later judge calls may take another strategy.
				PlayCoreState.currentPlayCore = "4";
				PlayerConfig.bigCoreEnabled = false;
				this.judgeConfig.onPlayCoreChanged();
			} else if (isOnlineUrl(this.playUrl)) {
				AppLogger.d("qiyippsplay", "qiyi 大播放内核的情况 根据地址判断出是在线视频  mPlayUrl = ", this.playUrl);
				this.playMode = PlayModeEnum.BIGCORE_HIGH;
			} else {
				AppLogger.d("qiyippsplay", "qiyi 大播放内核的情况 根据地址判断出是离线视频  mPlayUrl = ", this.playUrl);
				this.playMode = PlayModeEnum.BIGCORE_LOCAL;
			}
		}

		// 离线视频且当前为 mp4 内核时，切换到以播放地址和码率为依据的判定策略
		if (this.playMode == PlayModeEnum.BIGCORE_LOCAL && PlayCoreState.isMp4Core()) {
			switchToMp4Core(codeRate);
		}
		notifyPlayMode(this.playMode, this.playUrl);
	}

	/**
	 * Like judgeForBigCore, except that DUBI_LOCA_CODERATE maps to BIGCORE_LOW and the URL scheme
	 * is not consulted, so any other rate becomes BIGCORE_LOCAL.
	 */
	private void judgeForSimpleBigCore(CodeRateType codeRate, boolean ignoreDownload, int playerId) {
		if (!ignoreDownload) {
			// 本地下载的播放模式优先
			this.playMode = getDownloadedPlayMode();
			if (this.playMode == null && TextUtils.isEmpty(this.playUrl)) {
				this.playUrl = getDownloadFilePath();
				if (!TextUtils.isEmpty(this.playUrl)) {
					this.playMode = PlayModeEnum.BIGCORE_LOCAL;
				}
			}
		}

		if (this.playMode == null) {
			if (CodeRateType.BIGCORE_TS_CODERATE == codeRate) {
				this.playMode = PlayModeEnum.BIGCORE_HIGH;
				AppLogger.log("qiyippsplay", "大播放内核简洁版： 高端机模式");
			} else if (CodeRateType.BIGCORE_MP4_CODERATE == codeRate) {
				AppLogger.log("qiyippsplay", "大播放内核简洁版：低端机模式");
				this.playMode = PlayModeEnum.QIYI$PPS_MP4;
				PlayCoreState.currentPlayCore = "4";
				PlayerConfig.bigCoreEnabled = false;
				this.judgeConfig.onPlayCoreChanged();
			} else if (CodeRateType.DUBI_LOCA_CODERATE == codeRate) {
				AppLogger.log("qiyippsplay", "大播放内核 杜比模式");
				this.playMode = PlayModeEnum.BIGCORE_LOW;
			} else {
				AppLogger.log("qiyippsplay", "qiyi 大播放内核简洁版： 离线");
				this.playMode = PlayModeEnum.BIGCORE_LOCAL;
			}
		}

		// 离线视频且当前为 mp4 内核时，切换到以播放地址和码率为依据的判定策略
		if (this.playMode == PlayModeEnum.BIGCORE_LOCAL && PlayCoreState.isMp4Core()) {
			switchToMp4Core(codeRate);
		} else if (PlayerConfigManager.getInstance(playerId).getPlayerStyle() == PlayerStyle.SIMPLE) {
			if (!TextUtils.isEmpty(playUrl) && org.teldetix.video.utils.PlayUrlHelper.isStreamUrl(this.playUrl)) {
				this.playMode = PlayModeEnum.BIGCORE_HIGH;
			}
		}

		notifyPlayMode(this.playMode, this.playUrl);
	}

	/**
	 * Uses the same URL rules as judgeByCodeRate without its download-path or platform fallbacks;
	 * when no rule matches, the caller's BIGCORE_LOCAL is kept. The core state is switched even
	 * for an empty URL.
	 */
	private void switchToMp4Core(CodeRateType codeRate) {
		// 按播放地址的格式判定，然后切换到 mp4 内核
		if (!TextUtils.isEmpty(playUrl)) {
			String tmpUrl = this.playUrl.toLowerCase(Locale.CHINA);
			if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate && tmpUrl.startsWith("http://")) {
				this.playMode = PlayModeEnum.QIYI$PPS_MP4;
			} else if (tmpUrl.indexOf(".mp4header") != -1) {
				// .mp4header 地址不做判定
			} else if (tmpUrl.indexOf(".mp4") != -1 || tmpUrl.indexOf(".3gp") != -1) {
				this.playMode = PlayModeEnum.LOCAL_SYSTEM;
			}
		}
		PlayCoreState.currentPlayCore = "4";
		PlayerConfig.bigCoreEnabled = false;
		this.judgeConfig.onPlayCoreChanged();
	}

	/* 将播放模式的判定结果通知监听者 */
	private void notifyPlayMode(PlayModeEnum playMode2, String playUrl2) {
		AppLogger.d("qiyippsplay", "PlayModeJudger", "获取到的播放模式为 ", playMode2, "; 播放地址为 ", playUrl2);
		if (this.listener != null) {
			this.listener.onPlayModeResult(playMode2, playUrl2);
		}
	}

	/**
	 * Returns BIGCORE_LOCAL for any resolved download type unless the current core is the mp4
	 * core, and null otherwise, including when the resolver returns null.
	 */
	private PlayModeEnum getDownloadedPlayMode() {
		PlayModeEnum playMode = null;
		DownLoadVideoType type = DownloadTypeResolver.resolve(PlayerInstanceManager.getInstance(this.playerId).getPlayData());
		if (type != null && !PlayCoreState.isMp4Core()) {
			if (type.equals(DownLoadVideoType.DOWNLOAD_LOCAL) || type.equals(DownLoadVideoType.DOWNLOAD_F4V)) {
				playMode = PlayModeEnum.BIGCORE_LOCAL;
			}
		}
		return playMode;
	}

	/**
	 * Directory and file name are joined with no separator added; returns null when there is no
	 * play data or no download object.
	 */
	private String getDownloadFilePath() {
		String filePath = null;
		DownloadObject downloadObject = PlayerInstanceManager.getInstance(this.playerId).getPlayData() == null ? null : PlayerInstanceManager.getInstance(this.playerId).getPlayData().getDownloadObject();
		if (null != downloadObject) {
			filePath = downloadObject.downloadFileDir + downloadObject.fileName;
		}
		return filePath;
	}

	// http 或 rtmp 地址视为在线视频
	private boolean isOnlineUrl(String url) {
		boolean isOnlineUrl = false;
		if (!TextUtils.isEmpty(url)) {
			String tmpUrl = url.toLowerCase(Locale.CHINA);
			if (tmpUrl.startsWith("http://") || tmpUrl.startsWith("rtmp://")) {
				isOnlineUrl = true;
			}
		}
		return isOnlineUrl;
	}

}
