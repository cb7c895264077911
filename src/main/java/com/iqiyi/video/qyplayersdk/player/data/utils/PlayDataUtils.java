/*
 * Static helpers that build, classify and rewrite PlayData playback requests. Methods that change
 * a request return a new PlayData made by copying it into a PlayData.PlayDataBuilder and
 * overriding a few fields, so callers must use the returned object. checkDownloadAndUpdate points
 * a request at a local file when a matching download record allows it. checkRcIfRcStrategyNeeded
 * and updateRC2PlayData apply a saved play record, and updatePlayDataRate fills in bit rate, HDR
 * type, br and frame rate from the request or from a saved rate. The isLocalVideo, isDownLoadVideo
 * and isOnlineVideo checks classify a request by its ids and play address type, and
 * constructVPlayParam turns a request into a VPlayParam.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IllegalPlayDataException;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.util.QYFenleNexUtils;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import util2.ErrorReporter;

import app.sysutil.FileUtils2;

import java.io.File;
import java.util.HashMap;

import playerhelper.TraceHelper;

import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.playrecord.exbean.RC;

import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * Holds only static members and keeps no state, so its methods can be called in any order.
 */
public final class PlayDataUtils {
    private static final String TAG = "PlayDataUtils";

    private PlayDataUtils() {
    }

    /**
     * Maps a request to a VPlayParam. playData must not be null, since its getters are called
     * without a check. The h5 URL is the play address only when the address type is 100, and the
     * empty string otherwise. ylt is sent as "1" when the vrs param contains "ylt=" and is left
     * null otherwise. s2 and s3 come from the card info in the statistics, through
     * getFromRPagePlayData and getS3FromCardInfo.
     */
    public static VPlayParam constructVPlayParam(PlayData playData, String fileType, IPassportAdapter passportAdapter) {
        String h5 = "";
        if (playData.getPlayAddressType() == 100) {
            h5 = playData.getPlayAddress();
        }

        String vrsParam = playData.getVrsParam();
        String ylt = null;
        if (vrsParam != null && vrsParam.contains("ylt=")) {
            ylt = "1";
        }

        String cloudCinemaPreviewId = playData.getCloudCinemaPreviewId();
        PlayerSdkLog.i(TAG, " constructVPlayParam cloudCinemaPreviewId = ", cloudCinemaPreviewId);
        VPlayParam.Builder builder = new VPlayParam.Builder();
        // The preview id is set only when non-empty, so the builder keeps its own default
        // otherwise.
        if (!TextUtils.isEmpty(cloudCinemaPreviewId)) {
            builder.cldPreviewId(cloudCinemaPreviewId);
        }

        int ugType = playData.getUgType();
        // Both ug types 1 and 2 send ug 1, while isUg accepts only type 1. Any other ug type
        // leaves ug unset on the builder.
        if (ugType == 1 || ugType == 2) {
            builder.ug(1);
        }
        return builder.albumId(playData.getAlbumId())
                .tvId(playData.getTvId())
                .preTvId(playData.getPreTvid())
                .contentType(fileType)
                .h5Url(h5)
                .needCommonParam(true)
                .s2(getFromRPagePlayData(playData))
                .s3(getS3FromCardInfo(playData))
                .passportAdapter(passportAdapter)
                .adId(playData.getAdid())
                .plistId(playData.getPlist_id())
                .ylt(ylt)
                .build();
    }

    /**
     * Returns the text before the first comma of the card info. Example: "a1,b2:3" gives "a1", and
     * a card info with no comma comes back whole. Null data, statistics or card info give "".
     * String.split drops trailing empty strings, so "," splits into an empty array, which the
     * length check turns into "".
     */
    public static String getFromRPagePlayData(PlayData playData) {
        if (playData != null) {
            PlayerStatistics playerStatistics = playData.getPlayerStatistics();
            if (playerStatistics != null) {
                String cardInfo = playerStatistics.getCardInfo();
                if (cardInfo != null) {
                    String[] cardInfoSplit = cardInfo.split(",");
                    if (cardInfoSplit.length > 0) {
                        return cardInfoSplit[0];
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the second comma field cut at its last colon. Example: "a1,b2:c:3" has second field
     * "b2:c:3", whose last colon sits at index 4, giving "b2:c". A second field with no colon, one
     * that starts with its only colon such as ":3", or a card info with fewer than two fields
     * gives "".
     */
    private static String getS3FromCardInfo(PlayData playData) {
        if (playData != null) {
            PlayerStatistics playerStatistics = playData.getPlayerStatistics();
            if (playerStatistics != null) {
                String cardInfo = playerStatistics.getCardInfo();
                if (cardInfo != null) {
                    String[] cardInfoSplit = cardInfo.split(",");
                    if (cardInfoSplit.length >= 2) {
                        if (!TextUtils.isEmpty(cardInfoSplit[1])) {
                            int idx = cardInfoSplit[1].lastIndexOf(":");
                            if (idx == -1) {
                                return "";
                            }
                            String s3 = cardInfoSplit[1].substring(0, idx);
                            if (!TextUtils.isEmpty(s3)) {
                                return s3;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds a request from a PlayerInfo with the given play time; a null PlayerInfo gives null.
     * Title, ctype and plist id come from the album info and the H5 url from the video info, so
     * both must be non-null. Play address, address type, kFrom, extend info, cupid source and rc
     * check policy are set only when extra info exists, and otherwise keep the builder defaults.
     */
    public static PlayData convert(PlayerInfo playerInfo, int playTime) {
        if (playerInfo == null) {
            return null;
        }

        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder(albumId, tvId)
                .setTitle(playerInfo.getAlbumInfo().getTitle())
                .setCtype(playerInfo.getAlbumInfo().getCtype())
                .setPlayerStatistics(playerInfo.getStatistics())
                .setH5Url(playerInfo.getVideoInfo().getWebUrl())
                .setPlayTime(playTime)
                .setAdid(playerInfo.getAdid())
                .setPlistId(playerInfo.getAlbumInfo().getPlistId());
        if (extraInfo != null) {
            builder.setPlayAddress(extraInfo.getPlayAddress())
                    .setPlayAddressType(extraInfo.getPlayAddressType())
                    .setKFrom(extraInfo.getkFrom())
                    .setExtendInfo(extraInfo.getExtendInfo())
                    .setCupidSource(extraInfo.getCupidSource())
                    .setRcCheckPolicy(extraInfo.getRcCheckPolicy());
        }
        return builder.build();
    }

    public static PlayerStatistics getPlayerStatistics(PlayData.PlayerStatsSource source) {
        return null;
    }

    /**
     * Builds a one-line diagnostic text of the ids, the play address and the source types, for use
     * in error reports. Example with no statistics: "tvId = 1,albumId = 2,h5url = /a,fromType =
     * -1, fromSubType = -1". A null request gives the empty string.
     */
    public static String generatePlayDataExceptionDescription(PlayData playData) {
        if (playData == null) {
            return "";
        }
        // The h5url entry ends with a comma like the entries before it. The
        // separators differ between the two branches below.
        StringBuilder builder = new StringBuilder(100);
        builder.append("tvId").append(" = ").append(playData.getTvId()).append(',');
        builder.append("albumId").append(" = ").append(playData.getAlbumId()).append(',');
        builder.append("h5url").append(" = ").append(playData.getPlayAddress()).append(',');
        if (playData.getPlayerStatistics() != null) {
            PlayerStatistics playerStatistics = playData.getPlayerStatistics();
            // Both fields end with a comma, so when statistics exist the text ends with a trailing
            // ','.
            builder.append("fromType").append(" = ").append(playerStatistics.getFromType()).append(',');
            builder.append("fromSubType").append(" = ").append(playerStatistics.getFromSubType()).append(',');

        } else {
            builder.append("fromType").append(" = ").append("-1").append(", ");
            builder.append("fromSubType").append(" = ").append("-1");
        }
        return builder.toString();
    }

    /**
     * Minimal request holding only album id, tv id and ctype; every other field keeps the builder
     * default.
     */
    public static PlayData create(String albumId, String tvId, int ctype) {
        return new PlayData.PlayDataBuilder().setAlbumId(albumId).setTvId(tvId).setCtype(ctype).build();
    }

    /**
     * Returns a copy whose extend info JSON has "cpt" set to "2", keeping the other keys. Example:
     * {"a":1} becomes {"a":1,"cpt":"2"}. If the stored extend info is not valid JSON, the parse
     * throws before the put, the exception is logged, and the copy gets "{}" as its extend info. A
     * null request is returned as null.
     */
    public static PlayData addPreloadCpt(PlayData playData) {
        if (playData != null) {
            JSONObject extend = new JSONObject();
            try {
                if (!TextUtils.isEmpty(playData.getExtend_info())) {
                    extend = new JSONObject(playData.getExtend_info());
                }

                extend.put("cpt", "2");
                Logger2.log(TAG, " addPreloadCpt 2 ");
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }

            playData = new PlayData.PlayDataBuilder().copyFrom(playData)
                    .setExtendInfo(extend.toString())
                    .build();
        }

        return playData;
    }

    /**
     * Returns null when QYPlayerMovieUtils builds no movie from the request; otherwise the movie
     * is turned into parameters with the flag set to true.
     */
    public static MctoPlayerMovieParams builderMovieParamsForPumaClipPlayer(PlayData playData) {
        QYPlayerMovie movie = QYPlayerMovieUtils.buildPlayerMovieForPumaClipPlayer(playData);
        if (movie != null) {
            return QYPlayerInfoTools.builderMovieParams(movie, true);
        }
        return null;
    }

    /**
     * Looks up a download record by album id and tv id and, when it applies, returns a copy that
     * plays from the local file. The lookup flag is true only when the dl check policy is 1. With
     * no record, or with a record that is neither finished nor play-while-downloading, the source
     * is returned unchanged. Only the path that builds a local copy reaches the refresh of the
     * record at the end.
     */
    public static PlayData checkDownloadAndUpdate(PlayData source) {
        if (source == null) {
            return null;
        }

        DownloadObject dObj = PlayerDownloadHelper.retrieveDownloadData(source.getAlbumId(),
                source.getTvId(), source.getDlCheckPolicy() == 1);
        if (dObj != null) {
            // The record status is an int, so it is compared with the ordinal of FINISHED.
            boolean downloadFinished = dObj.getStatus() == DownloadStatus.FINISHED.ordinal();

            boolean isDownloadPlay = dObj.isDownloadPlay;
            if (!isDownloadPlay && !downloadFinished) {
                // 未下载完成且非边下边播, 按在线视频处理
                return source;
            }

            if (isDownloadPlay && !downloadFinished) {
                // 播放进度已超过已下载部分
                if (source.getPlayTime() > dObj.videoDuration * 1000L * dObj.progress / 100f) {
                    return new PlayData.PlayDataBuilder().copyFrom(source)
                            .setPlayAddress(null)
                            .setPlayAddressType(1)
                            .build();
                }
                // A partial download that PlayerDownloadHelper reports as giving no benefit is
                // played online, unchanged.
                if (!PlayerDownloadHelper.havePlayAsDownloadBenefit(dObj)) {
                    return source;
                }
            }

            String playAddress;
            int playAddressType;
            // For down way 4 the address is the "<id>.pfvs" file in the download dir, with type 7
            // when it exists, and an empty address with type 6 when it does not. An empty address
            // makes isDownLoadVideo return false for the copy. Every other down way uses the play
            // file path with type 6.
            if (dObj.getDownWay() == 4) {
                File file = new File(dObj.downloadFileDir, dObj.getId() + ".pfvs");
                boolean isExist = file.exists();
                playAddress = isExist
                        ? file.getAbsolutePath()
                        : "";
                playAddressType = isExist
                        ? 7
                        : 6;
            }
            else {
                playAddress = dObj.getPlayFile().getAbsolutePath();
                playAddressType = 6;
            }

            int audioType = 0;
            int audioChannelType = 0;
            // A dubi track that is shown gives audio type 1 and skips the kvMap. Otherwise, when
            // "iqhimero" is true (its value must be a Boolean for the cast), the channel type
            // comes from "soundChannel" with 0 as fallback, and the audio type from "cf" with 2 as
            // fallback or when "cf" is absent. Without iqhimero both stay 0.
            if (dObj.isDubi && dObj.showDubi) {
                audioType = 1;
            }
            else if (dObj.kvMap != null) {
                Object iqhimero = dObj.kvMap.get("iqhimero");
                Object soundChannel = dObj.kvMap.get("soundChannel");
                // 只有iqhimero时 音频类型和音频通道才生效
                if (iqhimero != null && (Boolean) iqhimero) {
                    audioChannelType = ValueParser.toInt3(soundChannel, 0);
                    Object cfObj = dObj.kvMap.get("cf");
                    if (cfObj != null) {
                        audioType = ValueParser.toInt3(cfObj, 2);
                    } else {
                        audioType = 2;
                    }
                    PlayerSdkLog.d("PLAY_SDK", TAG, " checkDownloadAndUpdate. tvid:", source.getTvId(), "; iqhimero:", iqhimero, "; soundChannel:", soundChannel, "; cfObj:", cfObj, "; finalAudioType:", audioType);
                }
            }

            String starViewJson = null;
            // The star view slices are merged into a copy of the existing extend info under "svp".
            // On a JSON failure starViewJson stays null, and the source extend info is kept
            // below.
            if (dObj.supportStar) {
                // The slice file text must be a JSON array for the merge below to succeed.
                String starView = FileUtils2.readText(new File(dObj.getStarSliceFilePath()));
                try {
                    JSONObject extendJson = new JSONObject();
                    if (source.getExtend_info() != null) {
                        extendJson = new JSONObject(source.getExtend_info());
                    }

                    JSONArray starViewArray = new JSONArray(starView);
                    extendJson.put("svp", starViewArray);
                    starViewJson = extendJson.toString();
                } catch (JSONException e) {
                    PlayerSdkLog.e("PLAY_SDK", TAG, "; starViewJson parse err:", starView);
                }
            }

            // tc_firstplay goes into the VV2 map of the request's statistics. A
            // play-while-downloading record that is not finished gets "-1". A finished record with
            // clicked other than 1 and a positive completion time gets the rounded hours since
            // completion, e.g. 5.6 hours gives "6". Other records leave the map alone.
            PlayerStatistics playerStatistics = source.getPlayerStatistics();
            if (playerStatistics != null && playerStatistics.getVV2Map() != null) {
                if (!downloadFinished) {
                    if (dObj.isDownloadPlay) {
                        playerStatistics.getVV2Map().put("tc_firstplay", "-1");
                    }
                } else if (dObj.clicked != 1 && dObj.dl_complete_time > 0) {
                    // 下载完成至今的小时数
                    int t = (int) Math.round((System.currentTimeMillis() - dObj.dl_complete_time) / (3600 * 1000.0));
                    playerStatistics.getVV2Map().put("tc_firstplay", String.valueOf(t));
                }
            }

            // The record overrides address, address type, audio type, title, HDR type and vip
            // flag. Extend info is the merged star view JSON when one was built, and the source's
            // extend info otherwise.
            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(source)
                    .setPlayAddress(playAddress)
                    .setPlayAddressType(playAddressType)
                    .setAudioType(audioType)
                    .setTitle(dObj.text)
                    .setHdrType(dObj.dr)
                    .setVipVideo(dObj.vipVideo)
                    .setExtendInfo(starViewJson != null ? starViewJson : source.getExtend_info());

            // The channel type and cid are set only when non-zero or positive, so the source
            // values stay in place otherwise.
            if (audioChannelType != 0) {
                builder.setAudioChannelType(audioChannelType);
            }

            if (dObj.cid > 0) {
                builder.setCid(dObj.cid);
            }

            if (isDownloadPlay && !downloadFinished) {
                // 下载未完成, 已播放超过已下载部分, 使用在线播放
                if (source.getPlayTime() > (dObj.videoDuration * dObj.progress / 100f) * 1000f) {
                    builder.setPlayAddress("").setPlayAddressType(1);
                    builder.setBitRate(dObj.res_type);

                    if (dObj.kvMap != null) {
                        if (dObj.kvMap.containsKey("dr")) {
                            builder.setHdrType((Integer) dObj.kvMap.get("dr"));
                        }
                        if (dObj.kvMap.containsKey("fr")) {
                            builder.setFrameRate((Integer) dObj.kvMap.get("fr"));
                        }
                        if (dObj.kvMap.containsKey("br")) {
                            builder.setBr((Integer) dObj.kvMap.get("br"));
                        }
                    }
                }
            }

            PlayData playData = builder.build();
            PlayerSdkLog.i("PLAY_SDK", TAG, "; check download end, playerData = " + playData);

            // The record is refreshed by its key only here, after the local copy is built.
            PlayerDownloadHelper.updateDownloadObject(dObj.DOWNLOAD_KEY);

            return playData;
        }
        else {
            return source;
        }
    }

    /**
     * True when album id or tv id is non-empty and the address is non-empty with type 6 or 7.
     * Example: tv id "5", address "/x.mp4", type 7 gives true. With both ids empty the result is
     * false, which is the case isLocalVideo covers. An id of "0" counts as present here.
     */
    public static boolean isDownLoadVideo(PlayData playData) {
        if (playData == null) {
            return false;
        }

        boolean isDownload = false;
        if ((!TextUtils.isEmpty(playData.getAlbumId()) || !TextUtils.isEmpty(playData.getTvId())) && playData.getPlayAddress() != null) {
            String playAddress = playData.getPlayAddress();
            int type = playData.getPlayAddressType();
            if (!TextUtils.isEmpty(playAddress)
                    && (type == 6 || type == 7)) {
                isDownload = true;
            }
        }
        return isDownload;
    }

    /**
     * True only when each id is empty or "0" and a non-empty address has type 6; type 7 never
     * counts as local. With album id "0" and type 6, both this method and isDownLoadVideo return
     * true, since the latter treats "0" as a present id.
     */
    public static boolean isLocalVideo(PlayData playData) {
        if (playData == null) {
            return false;
        }
        boolean isLocal = false;
        String albumId = playData.getAlbumId();
        String tvId = playData.getTvId();
        if ((TextUtils.isEmpty(albumId) || TextUtils.equals(albumId, "0"))
                && (TextUtils.isEmpty(tvId) || TextUtils.equals(tvId, "0"))) {
            if (playData.getPlayAddress() != null) {
                String playAddress = playData.getPlayAddress();
                int type = playData.getPlayAddressType();
                if (!TextUtils.isEmpty(playAddress) && type == 6) {
                    isLocal = true;
                }
            }
        }

        return isLocal;
    }

    /**
     * Only ug type 1 counts here, while constructVPlayParam also maps type 2 to ug 1.
     */
    public static boolean isUg(PlayData playData) {
        return playData != null && playData.getUgType() == 1;
    }

    /**
     * Any request that is neither local nor downloaded counts as online, including one with no
     * address at all. A null request is false for all three checks.
     */
    public static boolean isOnlineVideo(PlayData playData) {
        if (playData == null) {
            return false;
        }
        return !isLocalVideo(playData) && !isDownLoadVideo(playData);
    }

    /**
     * Returns the same object when at least one source is usable, and throws otherwise. It is
     * rejected only when album id is empty, tv id and pre tv id are each empty or "0", and the
     * play addr is empty. Example: album "", tv "0", pre tv null, addr "" throws. Album id "0"
     * passes, since only its emptiness is checked. Each exit closes the trace section opened at
     * entry.
     */
    public static PlayData checkValidity(PlayData playData, QYPlayerConfig playerConfig) throws IllegalPlayDataException {
        TraceHelper.beginSection("PlayDataUtils.checkValidity");
        if (playData == null) {
            TraceHelper.endSection();
            throw new IllegalPlayDataException("playData == null.");
        }
        String albumId = playData.getAlbumId();
        String tvId = playData.getTvId();
        String preTvid = playData.getPreTvid();
        String playAddress = playData.getPlayAddr();
        if (TextUtils.isEmpty(albumId) && (TextUtils.isEmpty(tvId) || TextUtils.equals("0", tvId))
                && TextUtils.isEmpty(playAddress) && (TextUtils.isEmpty(preTvid) || TextUtils.equals("0", preTvid))) {
            TraceHelper.endSection();
            throw new IllegalPlayDataException("albumId, tvId , preTvId and playAddress is all empty.");
        }
        TraceHelper.endSection();
        return playData;
    }

    /**
     * Strategies 0, 1 and 3 load the play record through the adapter and apply it with
     * updateRC2PlayData. Strategy 2 and any other value return the source unchanged.
     * updatePlayDataRate sets strategy 2 for requests that have checkRcFirst 0 and a positive play
     * time, so those keep their own play time here. A null adapter throws only when
     * PlayerSdkLog.isDebug() is true, and returns the source otherwise.
     */
    public static PlayData checkRcIfRcStrategyNeeded(PlayData source, IPlayerRecordAdapter playerRecordAdapter) {
        if (source == null) {
            PlayerSdkLog.d(TAG, " checkRcIfRcStrategyNeeded source == null!");
            return source;
        }

        if (playerRecordAdapter == null) {
            PlayerSdkLog.d(TAG, " checkRcIfRcStrategyNeeded playerRecordAdapter == null!");
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException("IPlayerRecordAdapter is null!");
            }

            return source;
        }

        int strategy = source.getRCCheckPolicy();
        PlayerSdkLog.d(TAG, " checkRcIfRcStrategyNeeded strategy == " + strategy);
        if (strategy == 2) {
            return source;
        } else if (strategy == 1 ||
                strategy == 0 ||
                strategy == 3) {
            RC rc = playerRecordAdapter.retrievePlayerRecord(source);
            return updateRC2PlayData(source, rc);
        } else {
            return source;
        }
    }

    /**
     * Copies the request and takes album id, tv id, ctype and statistics from the PlayerInfo,
     * whose album and video info must be non-null. A null PlayerInfo returns the request itself.
     */
    public static PlayData updatePlayerInfo2PlayData(PlayerInfo info, PlayData playData) {
        if (info == null) {
            return playData;
        }
        return new PlayData.PlayDataBuilder().copyFrom(playData).setAlbumId(info.getAlbumInfo().getId())
                .setTvId(info.getVideoInfo().getId())
                .setCtype(info.getAlbumInfo().getCtype())
                .setPlayerStatistics(info.getStatistics())
                .build();
    }

    /**
     * Takes album id and ctype from the response, and tv id from the response video info unless it
     * is empty, in which case the request's tv id is kept. For ug type 1, s2 in both VV2 maps
     * records whether the response changed the tv id: request 100 and response 200 give
     * lq_ugRecFirst, while the same or an empty response id gives lq_ugFirst. The ug type is then
     * reset to 0. The ug branch needs non-null statistics with both maps present.
     */
    public static PlayData updateVPlayRespone2PlayData(VPlayResponse response, PlayData playData) {
        if (response == null) {
            return playData;
        }

        String gradedTvId = response.getPlayerVideoInfo().getId();
        if (TextUtils.isEmpty(gradedTvId)) {
            gradedTvId = playData.getTvId();
        }
        if (playData.getUgType() == 1) {
            PlayerStatistics playerStatistics = playData.getPlayerStatistics();
            HashMap<String, String> vv2 = playerStatistics.getVV2Map();
            HashMap<String, String> vv2BizNew = playerStatistics.getVV2BizNewMap();
            if (!gradedTvId.equals(playData.getTvId())) {
                vv2.put("s2", "lq_ugRecFirst");
                vv2BizNew.put("s2", "lq_ugRecFirst");
            } else {
                vv2.put("s2", "lq_ugFirst");
                vv2BizNew.put("s2", "lq_ugFirst");
            }
            // The statistics are rebuilt with the updated maps attached, and the copy below
            // carries them.
            playerStatistics = new PlayerStatistics.Builder()
                    .copyFrom(playerStatistics)
                    .vv2Map(vv2)
                    .vv2BizNewMap(vv2BizNew).build();
            return new PlayData.PlayDataBuilder().copyFrom(playData).setAlbumId(response.getPlayerAlbumInfo().getId())
                    .setTvId(gradedTvId)
                    .setCtype(response.getPlayerAlbumInfo().getCtype())
                    .setUgType(0)
                    .setPlayerStatistics(playerStatistics)
                    .build();
        }
        return new PlayData.PlayDataBuilder().copyFrom(playData).setAlbumId(response.getPlayerAlbumInfo().getId())
                .setTvId(gradedTvId)
                .setCtype(response.getPlayerAlbumInfo().getCtype())
                .build();
    }

    /**
     * Like updateVPlayRespone2PlayData, but the response tv id is always taken, even when empty,
     * and there is no ug handling. When the response album id is non-empty and not the text "null"
     * in any case, the H5 url and the play address are both cleared to the empty string.
     */
    public static PlayData updateVPlayRespone2PlayDataWithoutH5(VPlayResponse response, PlayData playData) {
        if (response == null) {
            return playData;
        }
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData)
                .setAlbumId(response.getPlayerAlbumInfo().getId())
                .setTvId(response.getPlayerVideoInfo().getId())
                .setCtype(response.getPlayerAlbumInfo().getCtype());
        if (response.getPlayerVideoInfo() != null && !TextUtils.isEmpty(response.getPlayerAlbumInfo().getId()) && !"null".equalsIgnoreCase(response.getPlayerAlbumInfo().getId())) {
            builder.setH5Url("").setPlayAddress("");
        }
        return builder.build();
    }


    /**
     * Accepts exactly the rates 4, 8, 16, 512 and 2048; every other value, including the negative
     * ones used by updatePlayDataRate, is invalid.
     */
    private static boolean isValidFenleNex(int rate) {
        if (rate == 4
                || rate == 8
                || rate == 16
                || rate == 512
                || rate == 2048) {
            return true;
        }
        return false;
    }

    /**
     * Preset for rate 512: HDR type 101, br 300, and frame rate 60 when the switch helper reports
     * high fps support, else 25.
     */
    private static PlayData update1080PRate(PlayData playData) {
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData);
        builder.setBitRate(512);
        builder.setHdrType(101);
        builder.setBr(300);
        if (PlayerSwitchHelper.isSupportHighFpsPlay()) {
            builder.setFrameRate(60); // 高帧率
        } else {
            builder.setFrameRate(25);
        }
        return builder.build();
    }

    /**
     * Preset for rate 2048: br 100, HDR type 1 and a fixed frame rate of 25.
     */
    private static PlayData update4KRate(PlayData playData) {
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData)
                .setBitRate(2048)
                .setBr(100)
                .setHdrType(1)
                .setFrameRate(25);
        return builder.build();
    }

    /**
     * Key under which the saved rate is stored: the pid when non-empty, else the album id, which
     * may itself be empty or null. A null request gives "".
     */
    public static String getZqyhRateSaveId(PlayData playData) {
        if (playData == null) {
            return "";
        }

        String zqyhRateSaveId = "";
        if (!TextUtils.isEmpty(playData.getPid())) {
            zqyhRateSaveId = playData.getPid();
        } else {
            zqyhRateSaveId = playData.getAlbumId();
        }

        return zqyhRateSaveId;
    }

    /**
     * Fills in bit rate, HDR type, br and frame rate. A bit rate already in the valid set wins:
     * 2048 and 512 get their presets, and 4, 8 and 16 keep their other fields as they are.
     * Otherwise the rate saved under getZqyhRateSaveId is used, with defaultRate as the fallback
     * given to QYFenleNexUtils. In both paths a "commercial" extra map entry forces HDR type -1. A
     * null request is reported and gives null.
     */
    public static PlayData updatePlayDataRate(PlayData playData, int defaultRate) {
        if (playData == null) {
            ErrorReporter.reportWithValue(0, 0.1F, "1", "");
            return null;
        }

        int bitRate = playData.getBitRate();
        if (isValidFenleNex(bitRate)) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "; isValidFenleNex = " + bitRate);

            if (bitRate == 2048) {
                playData = update4KRate(playData);
            } else if (bitRate == 512) {
                playData = update1080PRate(playData);
            }

            if (playData.getHdrType() != -1) {
                HashMap<String, String> extraMap = playData.getExtraMap();
                if (extraMap != null && "commercial".equals(extraMap.get("commercial"))) {
                    PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData).setHdrType(-1);
                    playData = builder.build();
                }
            }
        } else {
            int savedCodeRate = QYFenleNexUtils.getSavedCodeRate(QyContext.j(), defaultRate, getZqyhRateSaveId(playData));
            PlayerSdkLog.d("PLAY_SDK", TAG, "; getSavedCodeRate = " + savedCodeRate);
            // Any saved rate outside the valid set, other than -2 and -4, becomes 8 here. The
            // -2 and -4 values are handled by the branches below.
            if (!isValidFenleNex(savedCodeRate) && savedCodeRate != -2 && savedCodeRate != -4) {
                savedCodeRate = 8;
            }

            PlayData result;
            // Saved 2048 or -2 give the 2048 preset, and saved 512 or -4 give the 512 preset.
            // Saved 4, 8 or 16 keep that rate with HDR -1, br 100 and frame rate 25. Example:
            // saved 0 becomes 8, giving rate 8 with HDR -1.
            if (savedCodeRate == 2048) {
                result = update4KRate(playData);
            } else if (savedCodeRate == 512) {
                result = update1080PRate(playData);
            } else if (savedCodeRate == -2) {
                result = update4KRate(playData);
            } else if (savedCodeRate == -4) {
                result = update1080PRate(playData);
            } else {
                PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData);
                builder.setBitRate(savedCodeRate);
                builder.setHdrType(-1);
                builder.setBr(100);
                builder.setFrameRate(25);
                result = builder.build();
            }

            // Requests with checkRcFirst 0 and a positive play time get rc check policy 2, so
            // checkRcIfRcStrategyNeeded returns them without loading a play record. Both values
            // are read from the request before rate handling.
            int checkRcFirst = playData.getCheckRcFirst();
            long playTime = playData.getPlayTime();
            if (checkRcFirst == 0 && playTime > 0) {
                result = new PlayData.PlayDataBuilder().copyFrom(result).setRcCheckPolicy(2).build();
            }

            // As in the first branch, a commercial extra map entry overrides any HDR type other
            // than -1.
            if (result.getHdrType() != -1) {
                HashMap<String, String> extraMap = playData.getExtraMap();
                if (extraMap != null && "commercial".equals(extraMap.get("commercial"))) {
                    PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(result).setHdrType(-1);
                    result = builder.build();
                }
            }
            playData = result;
        }
        return playData;
    }

    /**
     * Applies a play record to a copy of the request; a null record returns the request unchanged.
     * Tv id, video order and play time always come from the record, with play time being
     * videoPlayTime times 1000 cast to int, e.g. 125 gives 125000. The album id is replaced only
     * when the request has a non-empty source id. Audio lang is taken from the record when
     * positive. Interaction is on only when enabled and interactType is "1".
     */
    public static PlayData updateRC2PlayData(PlayData rate, RC rc) {
        if (rc == null) {
            PlayerSdkLog.d(TAG, " updateRC2PlayData rc ==null");
            return rate;
        }
        PlayerStatistics playerStatistics = rate.getPlayerStatistics();
        PlayerStatistics newPuStatistics = null;
        // The statistics copy gets the record's channel id as its category id. When the request
        // has no statistics, the copy is built with null statistics.
        if (playerStatistics != null) {
            newPuStatistics = new PlayerStatistics.Builder().copyFrom(playerStatistics).categoryId(rc.channelId).build();
        }
        int ctype = rate.getCtype();
        // A non-empty record ctype replaces the request ctype, with -1 as the fallback given to
        // StringUtils.toInt.
        if (!TextUtils.isEmpty(rc.ctype)) {
            ctype = StringUtils.toInt(rc.ctype, -1);
        }

        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(rate);
        if (!TextUtils.isEmpty(rate.getSourceId())) {
            builder.setAlbumId(rc.albumId);
        }
        builder.setTvId(rc.tvId)
                .setAudioLang(rc.audioLang > 0 ? rc.audioLang : rate.getAudioLang())
                .setInteractVideo(rc.isEnabledInteraction && TextUtils.equals("1", rc.interactType))
                .setCtype(ctype)
                .setVideoOrder(rc.videoOrder)
                .setPlayerStatistics(newPuStatistics)
                .setPlayTime((int) (rc.videoPlayTime * 1000L))
                .build();
        PlayData source = builder.build();
        PlayerSdkLog.d(TAG, " updateRC2PlayData rc.isEnabledInteraction = " + rc.isEnabledInteraction + ", rc.interactType = " + rc.interactType);
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", TAG, "retrieve saved rc.videoPlayTime  = ", rc.videoPlayTime, " rc.tvId = ", rc.tvId);
        }
        return source;
    }
}
