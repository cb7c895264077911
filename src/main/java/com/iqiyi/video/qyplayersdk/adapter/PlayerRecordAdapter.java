/*
 * Looks up the play record to resume from and decides whether and how to save a new one, with
 * PlayerRecordHelper doing the lookups and storage. retrievePageRc and retrievePageRcWithSourceId
 * turn a looked-up RC into a PageRc: either a jump to the stored next tvid, or the caller's own
 * ids with a start time. retrievePlayerRecord looks up an RC for a PlayData, filtered by the
 * PlayData's rcCheckPolicy, and may update that PlayData's audio language. The isSaveRC overloads
 * decide whether a save should happen; savePlayerRecord then copies PlayerInfo into a new RC and
 * stores it. No state is kept between calls.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.video.module.playrecord.exbean.RC;

import app.device5.AppPackages;
import device.type.DeviceType2;

/**
 * package : com.iqiyi.video.qyplayersdk.adapter
 */
public class PlayerRecordAdapter implements IPlayerRecordAdapter {

	private static final String TAG = "{PlayerRecordAdapter}";

	/**
	 * Margin in seconds; it is compared against videoPlayTime, which savePlayerRecord stores in
	 * seconds.
	 */
	private static final long DEFAULT_END_TIME = 5;

	/**
	 * Result of the retrievePageRc methods. playTime is in milliseconds on return, _pc defaults to
	 * -1, and rcCheckPolicy stays 0 unless a nonnegative playTime sets it to 2.
	 */
	public static class PageRc {
		public String aid;
		public String tvid;
		public String ctype = "";
		public String fc;
		public int playTime;
		public int _pc = -1;
		public boolean isCheckRC = true;
		//0：以tvId来查rc   1:以albumid来查rc   2:不查rc记录
		public int rcCheckPolicy = 0;
	}

	/**
	 * True only for a non-null record whose nextTvid is neither empty nor "0", whose videoType is
	 * 0 or 1, and whose position is 0. savePlayerRecord writes a position of 0 only when the video
	 * was watched to its end.
	 */
	private boolean shouldPlayNext(RC rc) {
		return rc != null && !StringUtils.isEmpty(rc.nextTvid) && !rc.nextTvid.equals("0")
				&& (rc.videoType == 0 || rc.videoType == 1) && rc.videoPlayTime == 0;
	}

	@Deprecated
	public PageRc retrievePageRc(boolean syncRC, String aid, String tvid, int playSource, int playTime, int cid, String fc, int _pc, String ctype, boolean isCheckRC) {
		PageRc pageRc = new PageRc();
		RC rc = PlayerRecordHelper.getRc(cid, aid, tvid);
		// When not syncing and the record ended with a next episode, the page jumps to nextTvid.
		// The caller's fc, _pc, ctype and playTime are ignored, so playTime stays 0.
		if (!syncRC && shouldPlayNext(rc)) {
			// auto play next
			if (StringUtils.isEqual(rc.albumId, rc.tvId)) {
				pageRc.aid = rc.nextTvid;
			} else {
				pageRc.aid = rc.albumId;
			}
			pageRc.ctype = rc.playerVersion;
			pageRc._pc = rc.syncStatus;
			pageRc.isCheckRC = false;
			pageRc.tvid = rc.nextTvid;
			pageRc.fc = "";
		} else {
			pageRc.fc = fc;
			pageRc.aid = aid;
			pageRc.tvid = tvid;
			pageRc._pc = _pc;
			pageRc.ctype = ctype;
			pageRc.isCheckRC = isCheckRC;
			// For playSource 5, an existing record's position and ids replace the caller's.
			if (playSource == 5) {
				if (rc != null) {
					playTime = (int) rc.videoPlayTime;
					pageRc.tvid = rc.tvId;
					pageRc.aid = rc.albumId;
				}
			}

			pageRc.playTime = playTime;
			// Any nonnegative playTime, including 0, sets rcCheckPolicy to 2; only a negative
			// playTime keeps the default of 0.
			if(playTime>=0){
				pageRc.rcCheckPolicy = 2;
			}
		}

		// Converts seconds to milliseconds, so 30 becomes 30000. Zero and negative values are left
		// unchanged.
		if (pageRc.playTime > 0) {
			pageRc.playTime = pageRc.playTime * 1000;
		}

		return pageRc;
	}

	/**
	 * A nonempty sourceId selects the four-argument getRc lookup; otherwise the lookup uses only
	 * cid, aid and tvid.
	 */
	public PageRc retrievePageRcWithSourceId(boolean syncRC, String aid, String tvid, int playSource, int playTime, int cid, String fc, int _pc, String ctype, boolean isCheckRC,String sourceId) {
		PageRc pageRc = new PageRc();
		RC rc = null;
		if(!TextUtils.isEmpty(sourceId)){
			rc = PlayerRecordHelper.getRc(cid, aid, tvid,sourceId);
		}else{
			rc = PlayerRecordHelper.getRc(cid, aid, tvid);
		}
		if (!syncRC && shouldPlayNext(rc)) {
			// auto play next
			if (StringUtils.isEqual(rc.albumId, rc.tvId)) {
				pageRc.aid = rc.nextTvid;
			} else {
				pageRc.aid = rc.albumId;
			}
			pageRc.ctype = rc.playerVersion;
			pageRc._pc = rc.syncStatus;
			pageRc.isCheckRC = false;
			pageRc.tvid = rc.nextTvid;
			pageRc.fc = "";
		} else {
			pageRc.fc = fc;
			pageRc.aid = aid;
			pageRc.tvid = tvid;
			pageRc._pc = _pc;
			pageRc.ctype = ctype;
			pageRc.isCheckRC = isCheckRC;
			if (playSource == 5) {
				if (rc != null) {
					playTime = (int) rc.videoPlayTime;
					pageRc.tvid = rc.tvId;
					pageRc.aid = rc.albumId;
				}
			}

			pageRc.playTime = playTime;
			if(playTime>=0){
				pageRc.rcCheckPolicy = 2;
			}
		}

		if (pageRc.playTime > 0) {
			pageRc.playTime = pageRc.playTime * 1000;
		}

		return pageRc;
	}


	@Override
	public RC retrievePlayerRecord(PlayData playData) {
		PlayerSdkLog.d("PLAY_SDK", TAG, " retrievePlayerRecord playData = ", playData);
		if (playData != null) {
			// A missing statistics object falls back to category id 0.
			int cid = playData.getPlayerStatistics() == null ? 0 : playData.getPlayerStatistics().getCategoryId();
			String sourceId = playData.getSourceId();
			int rcCheckPolicy = playData.getRCCheckPolicy();
			PlayerSdkLog.d("PLAY_SDK", TAG, " retrievePlayerRecord cid = ", cid, ", sourceId = ", sourceId, ", rcStrategy = ", rcCheckPolicy);
			String albumId = playData.getAlbumId();
			String tvId = playData.getTvId();
			RC rc = null;
			if (rcCheckPolicy == 3) {
				rc = PlayerRecordHelper.getRc(tvId);//查询指定单集的rc，不查询专辑rc
				if (rc != null) {
					PlayerSdkLog.d("PLAY_SDK", TAG, " retrievePlayerRecord-episode rc.extendInfo = ", rc.retryCount, "; albumId = ", albumId, "; rc.albumId = ", rc.albumId, "; tvId = ", tvId, "; rc.tvId = ", rc.tvId, "; rc.nextTvid = ", rc.nextTvid);
				} else {
					PlayerSdkLog.d("PLAY_SDK", TAG, "getRc is null");
				}
				return rc;
			} else {
				if (!TextUtils.isEmpty(sourceId)) {
					rc = PlayerRecordHelper.getRc(cid, albumId, playData.getTvId(), sourceId);
					if (rc != null) {
						PlayerSdkLog.d("PLAY_SDK", TAG, " retrievePlayerRecord rc.extendInfo = ", rc.retryCount, "; albumId = ", albumId, "; rc.albumId = ", rc.albumId, "; tvId = ", tvId, "; rc.tvId = ", rc.tvId, "; rc.nextTvid = ", rc.nextTvid);
					} else {
						PlayerSdkLog.d("PLAY_SDK", TAG, "getRc is null");
					}
					return rc;
				} else {
					rc = PlayerRecordHelper.getRc(cid, albumId, tvId);
					if (rc != null) {
						PlayerSdkLog.d("PLAY_SDK", TAG, " retrievePlayerRecord rc.extendInfo = ", rc.retryCount, "; albumId = ", albumId, "; rc.albumId = ", rc.albumId, "; tvId = ", tvId, "; rc.tvId = ", rc.tvId, "; rc.nextTvid = ", rc.nextTvid);
						if (rc.albumId != null) {
							// A positive stored retryCount is applied as the audio language when
							// the album matches, getTkCloudAudioLang is not positive and the
							// language differs. This changes playData and calls reportAidCode12
							// even under policy 2, which then returns null.
							if (rc.retryCount > 0 && TextUtils.equals(albumId, rc.albumId) && (playData.getTkCloudAudioLang() <= 0) && playData.getAudioLang() != rc.retryCount) {
								PlayerSdkLog.d("PLAY_SDK", TAG," updateAudioLang = ", String.valueOf(rc.retryCount));
								playData.updateAudioLang(rc.retryCount);
								PingbackReporter.reportAidCode12(rc.albumId);
							}
						}
					}

					if (rcCheckPolicy == 0) {
						if (!TextUtils.isEmpty(tvId) && rc != null && tvId.equals(rc.tvId)) {
							return rc;
						} else {
							return null;
						}
					} else if (rcCheckPolicy == 1) {
						if (shouldPlayNext(rc)) {
							PlayerSdkLog.e("PLAY_SDK", TAG, " should Play Next! update albumId, tvid and _pc. nextTvid:" + rc.nextTvid);
							// The returned record is changed in place: tvId, and possibly albumId,
							// become nextTvid, and playStatus takes syncStatus.
							if (StringUtils.isEqual(rc.albumId, rc.tvId)) {
								rc.albumId = rc.nextTvid;
							}

							rc.tvId = rc.nextTvid;
							rc.playStatus = rc.syncStatus;
							return rc;
						}
					} else if (rcCheckPolicy == 2) {
						return null;
					}
					return rc;
				}
			}
		} else {
			return null;
		}
	}

	@Override
	public boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration) {
		if (PlayerInfoUtils.getCtype(playerInfo) == 3) {
			return false;
		}

		if (!PlayerInfoUtils.isSaveRc(playerInfo)) {
			return false;
		}

		int time = getPlayTimeForSaveRC(playerInfo);
		if (time > 0 && StringUtils.toInt(rpt, 0) < time) {
			return false;
		}

		return totalDuration <= 0 || playTimeMs < totalDuration - 60 * 1000;
	}

	@Override
	public boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration, QYPlayerRecordConfig config, int syncRcCommand, boolean isHandUp) {
		// ignoreRpt is passed as false.
		return isSaveRC(playerInfo, playTimeMs, rpt, totalDuration, config, syncRcCommand, isHandUp, false);
	}

	@Override
	public boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration, QYPlayerRecordConfig config, int syncRcCommand, boolean isHandUp, boolean ignoreRpt) {
		if (PlayerInfoUtils.getCtype(playerInfo) == 3) {
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, ctype-live");
			return false;
		}

		if (isHandUp) {
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, isHangup");
			return false;
		}

		if (!PlayerInfoUtils.isSaveRc(playerInfo)) {
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, playerInfo");
			return false;
		}

		if (!config.isSavePlayerRecord()) {
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, isSavePlayerRecord");
			return false;
		}

		int time = getPlayTimeForSaveRC(playerInfo);
		// An rpt that cannot be parsed counts as the default 0.
		int rp = StringUtils.toInt(rpt, 0);
		if (time > 0 && rp < time && !ignoreRpt) {
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, rpt < time && !ignoreRpt", "time = " + time, "rpt = " + rp);
			return false;
		}

		// no record within the last 60 seconds of the video
		if (totalDuration > 0 && playTimeMs >= totalDuration - 60 * 1000) {
			return false;
		}
		//3s  to save Record
		if (!ignoreRpt && rp < 3000 && syncRcCommand == 1) {//不是强制保存
			PlayerSdkLog.d("PLAY_SDK_HISTORY_RC", TAG, " isSaveRC, do not save rc because auto play time < 3000");
			return false;
		}

		return true;
	}

	@Override
	public int getPlayTimeForSaveRC(PlayerInfo playerInfo) {
		if (playerInfo != null && playerInfo.getExtraInfo() != null) {
			PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
			int saveRcTime = extraInfo.getSaveRcTime() * 1000;
			int config = saveRcTime > 0 ? saveRcTime : PlayerSwitchHelper.getPlayTimeForSaveRC() * 1000;
			return config;
		} else {
			return 0;
		}
	}

	@Override
	public void savePlayerRecord(String iconUrl, PlayerInfo playerInfo, long playTimeMs, QYVideoInfo videoInfo, String nextTvid, int retryCount, String subId) {
		// Online save with vt 0.
		savePlayerRecord(false, iconUrl, playerInfo, playTimeMs, videoInfo, nextTvid, retryCount, subId, 0);
	}


	@Override
	public void savePlayerRecord(boolean isOffline, String iconUrl, PlayerInfo playerInfo, long playTimeMs, QYVideoInfo videoInfo, String nextTvid, int retryCount, String subId, int vt) {
		if (playerInfo == null) {
			PlayerSdkLog.w("PLAY_SDK", TAG, "couldn't save player record, because playerInfo=null.");
			return;
		}

		PlayerAlbumInfo playerAlbumInfo = playerInfo.getAlbumInfo();
		PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
		PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
		if (playerAlbumInfo == null || playerVideoInfo == null) {
			PlayerSdkLog.w("PLAY_SDK", TAG, "couldn't save player record, because albumInfo=null or videoInfo=null.");
			return;
		}
		RC rc = new RC();
		rc.isSynced = true;
		rc.albumSubTitle = playerInfo.getFeedId();
		rc.albumImageUrl = iconUrl;
		rc.addtime = System.currentTimeMillis() / 1000;
		rc.albumId = playerAlbumInfo.getId();
		rc.channelId = playerAlbumInfo.getCid();
		if (playerAlbumInfo.isBlk()) {
			rc.albumName = playerAlbumInfo.getSourceText();
			rc.shortTitle = playerAlbumInfo.getShortTitle();
		} else {
			rc.albumName = playerAlbumInfo.getTitle();
		}
		// Several values go into fields with unrelated names: subId in ext, the score in
		// bigImageUrl and tvfcs in smallImageUrl. Readers of the record depend on this same
		// mapping.
		rc.ext = subId;
		rc.imageUrl = playerAlbumInfo.getImg();
		rc.bigImageUrl = playerAlbumInfo.getScore();
		rc.smallImageUrl = playerAlbumInfo.getTvfcs();
		rc.rank = playerAlbumInfo.isSolo() ? 1 : 0;
		rc.playStatus = playerAlbumInfo.getPc();
		rc.progressStatus = playerAlbumInfo.getTPc();
		rc.tvId = playerVideoInfo.getId();
		rc.videoName = playerVideoInfo.getTitle();
		rc.videoDuration = StringUtils.toLong(playerVideoInfo.getDuration(), 0L);
		if (playerVideoInfo.getOrder() >= 1) {
			rc.videoOrder = StringUtils.toStr(playerVideoInfo.getOrder(), "");
		}
		rc.videoType = playerVideoInfo.getVideoCtype();
		rc.sourceId = playerVideoInfo.getSourceId();
		rc.playCount = playerVideoInfo.getPlayMode();
		rc.favoriteCount = playerVideoInfo.getEpisodeType();
		rc.shareCount = playerVideoInfo.getEpisodeTypeV2();
		rc.downloadCount = playerVideoInfo.getContentType();

		if (AppPackages.isPadApp(PlayerGlobals.appContext)) {
			rc.terminalId = DeviceType2.PAD_212.code;
		} else {
			rc.terminalId = DeviceType2.PHONE_222.code;
		}

		rc.playUrl = playerInfo.getExtraInfo()!=null? playerInfo.getExtraInfo().getPlayAddress():"";

		// Stored in whole seconds with a floor of 1, so 1500 ms becomes 1 and 96000 becomes 96. A
		// position of 0 therefore comes only from the end-of-video reset below.
		rc.videoPlayTime = playTimeMs > 1000 ? playTimeMs / 1000 : 1;
		rc.subjectId = playerAlbumInfo.getPlistId();
		//360视频源还是3D视频源，只记录有特殊值的视频源
		if (videoInfo != null) {
			// score is 1 when the dimension type is above 1, and episodeCount is 2 when the
			// panorama type is above 1; otherwise each is 0.
			rc.score = videoInfo.getDimensionType() > 1 ? 1 : 0;//0表示2D；1表示3D；
			rc.episodeCount = videoInfo.getPanoramaType() > 1 ? 2 : 0;
		}

		if (playerVideoInfo.getInteractVideoInfo() != null) {
			rc.interactType = playerVideoInfo.getInteractVideoInfo().getInteraction_type() + "";
			rc.extraTag = playerVideoInfo.getInteractVideoInfo().getInteraction_script_url();
			rc.isEnabledInteraction = playerVideoInfo.getInteractVideoInfo().isIs_enabled_interaction();
		}
		// keyType is 2 for videoType 1 with a sourceId that is neither empty nor "0", else 1 for
		// channels 9 and 11, else 0.
		if ((rc.videoType == 1 && !StringUtils.isEmpty(rc.sourceId) && !rc.sourceId.equals("0"))) {
			rc.keyType = 2;
		} else if (rc.channelId == 9 || rc.channelId == 11) {
			rc.keyType = 1;
		} else {
			rc.keyType = 0;
		}

		rc.uploadVideoType = vt;

		String end_time = playerVideoInfo.getEndTime();
		int time = StringUtils.toInt(end_time,0);
		// A saved position of 0 marks the video as finished. That happens when the position is
		// within 5 s of end_time, within 1 s of a nonzero duration, or, when there is no end_time ("" or
		// "-1"), within 5 s of a nonzero duration. For example, duration 100 with position 96
		// resets to 0.
		if (time>0 && rc.videoPlayTime >=  time - DEFAULT_END_TIME) { //多播剧，end_time>0 则会按end_time保存rc
			rc.videoPlayTime = 0;
		} else if (rc.videoDuration != 0 && rc.videoPlayTime + 1 >= rc.videoDuration) {
			rc.videoPlayTime = 0;
		}else if(TextUtils.isEmpty(end_time)||end_time.equals("-1")){//兼容时长为0的单片
			if(rc.videoDuration!=0&&(rc.videoPlayTime + DEFAULT_END_TIME >= rc.videoDuration)){
				rc.videoPlayTime = 0;
			}
		}
		rc.nextTvid = nextTvid;
		// The album ctype is stored as a string in playerVersion, which the retrievePageRc methods
		// copy back into PageRc.ctype.
		rc.playerVersion = "" + playerAlbumInfo.getCtype();

		// Channel 3 takes the album title as tvName. Other channels set tvName and tvYear only for
		// videoType 1.
		if (rc.channelId == 3) {
			rc.tvName = playerAlbumInfo.getTitle();
		} else {
			if (rc.videoType == 1) {
				rc.tvName = playerAlbumInfo.getSourceText();
				rc.tvYear = playerAlbumInfo.getCnYear();
			}
		}

		if (playerExtraInfo != null) {
			rc.businessType = playerExtraInfo.getBusinessType();
		}
		// Only a positive retryCount is written; retrievePlayerRecord later reads it back as the
		// audio language.
		if (retryCount > 0) {
			rc.retryCount = retryCount;
		}
		PlayerSdkLog.d("PLAY_SDK", TAG, " saved rc.videoPlayTime  = ", rc.videoPlayTime, " rc.tvId = ", rc.tvId, " rc.albumId = " , rc.albumId, " rc.extendInfo = ", rc.retryCount, " rc.uvt = ", rc.uploadVideoType, " ");

		// isOffline selects saveRCLocal; otherwise saveRC is used, both with the app context.
		if (isOffline) {
			PlayerRecordHelper.saveRCLocal(rc, PlayerGlobals.appContext);
		} else {
			PlayerRecordHelper.saveRC(rc, PlayerGlobals.appContext);
		}
	}
}
