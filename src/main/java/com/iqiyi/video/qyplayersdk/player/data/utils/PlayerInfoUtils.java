/*
 * Reads PlayerInfo data (album, video and extra info, statistics, EPG live data) through getters
 * that return fixed defaults ("", "0", 0, -1 or null) instead of failing when a level is missing,
 * classifies the current play as live, local, downloaded or online, and builds PlayerInfo objects.
 * createFrom builds one from PlayData alone, while merge and merge2 combine a VPlayResponse with
 * the caller's PlayData and, when a FenleNex and a ts list are both present, attach a BitRateInfo.
 * confirmVPlayStrategyBigCore turns the control config's vplay policy and the PlayData into an
 * integer strategy code. The class keeps no mutable state; its two shared default objects fill
 * PlayerInfo when there is no input data.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.data.utils.QYPlayerMovieUtils;
import com.iqiyi.video.qyplayersdk.model.InteractVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.velreren.video.child.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.FenleNex;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.network5.NetworkUtils2;

/**
 * A holder for static helpers with no instance state; the private constructor keeps it from being
 * instantiated.
 */
public final class PlayerInfoUtils
{
    /**
     * Built once in the static block at the bottom from an empty builder; createFrom, merge and
     * merge2 all hand this same instance to every PlayerInfo they build from null input.
     */
    public static final PlayerAlbumInfo DEFAULT_ALBUMINFO;
    public static final PlayerVideoInfo DEFAULT_VIDEOINFO;
    
    private PlayerInfoUtils() {
    }
    
    /**
     * Delegates to the two-argument overload with 128 as its int argument, so both entry points
     * share one build path.
     */
    public static MctoPlayerMovieParams builderMovieParamsForPumaClipPlayer(final PlayerInfo playerInfo) {
        return builderMovieParamsForPumaClipPlayer(playerInfo, 128);
    }
    
    /**
     * Returns the byte size for the chosen rate: it scans the size list in order and stops at the
     * first non-null entry whose mDataType equals fenleNex.getRate() written as a decimal string.
     * The result is mLen plus mDolbyLen. For example, rate 16 matches mDataType "16" with mLen
     * 1000 and mDolbyLen 200 and gives 1200. Null inputs, a missing or empty list, or no match all
     * give 0.
     */
    public static long calculateVideoDataSize(final PlayerInfo playerInfo, final FenleNex fenleNex) {
        if (fenleNex != null) {
            if (playerInfo != null) {
                final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
                if (videoInfo != null && videoInfo.getPlayerDataSizeInfos() != null && !videoInfo.getPlayerDataSizeInfos().isEmpty()) {
                    final List<PlayerDataSizeInfo> playerDataSizeInfos = videoInfo.getPlayerDataSizeInfos();
                    for (int size = playerDataSizeInfos.size(), i = 0; i < size; ++i) {
                        final PlayerDataSizeInfo playerDataSizeInfo = playerDataSizeInfos.get(i);
                        // String concatenation turns the int rate into text so it can be compared
                        // with the string data type; TextUtils.equals gives false, not an
                        // exception, when mDataType is null.
                        if (playerDataSizeInfo != null && TextUtils.equals((CharSequence)playerDataSizeInfo.mDataType, (CharSequence)("" + fenleNex.getRate()))) {
                            return playerDataSizeInfo.mLen + playerDataSizeInfo.mDolbyLen;
                        }
                    }
                }
            }
        }
        return 0L;
    }
    
    /**
     * Missing PlayerInfo or video info allows recording (true); otherwise recording is allowed
     * only when getRecordScreen is exactly 1.
     */
    public static boolean canRecordScreen(final PlayerInfo playerInfo) {
        boolean b = true;
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return b;
        }
        if (1 != playerInfo.getVideoInfo().getRecordScreen()) {
            b = false;
        }
        return b;
    }
    
    /**
     * Chooses a strategy code from the vplay policy (0, 1 or 2; any other value gives 4). playData
     * and qyPlayerControlConfig are dereferenced without checks, so both must be non-null. Context
     * is used only by policy 0 to check the network. Each branch first looks at whether PlayData
     * carries a direct play address and then falls back to ugType, ctype and tv id checks.
     */
    public static int confirmVPlayStrategyBigCore(final PlayData playData, final Context context, final QYPlayerControlConfig qyPlayerControlConfig) {
        switch (qyPlayerControlConfig.getVplayPolicy()) {
            case 0: {
                // The network state is read before any branch, even though only the no-address
                // path below uses it.
                final boolean networkConnected = NetworkUtils2.isNetworkConnected(context);
                if (!TextUtils.isEmpty(playData.getPlayAddress())) {
                    // With a play address, type 100 gives 2; any other type gives 1 when there is
                    // no tv id and 4 when there is one.
                    if (playData.getPlayAddressType() == 100) {
                        return 2;
                    }
                    if (TextUtils.isEmpty(playData.getTvId())) {
                        return 1;
                    }
                    return 4;
                }
                else {
                    // Without a play address, ugType 1 or 2 short-circuits to 2 before the live
                    // and tv id checks.
                    if (playData.getUgType() != 1 && playData.getUgType() != 2) {
                        if (playData.getCtype() == 3) {
                            // For ctype 3 the live switch value decides only when it is 1 (gives
                            // 2) or 100 (gives 1); any other value falls through to the generic
                            // checks below.
                            final int liveVPlayPolicy = PlayerSwitchHelper.getLiveVPlayPolicy();
                            if (liveVPlayPolicy == 1) {
                                return 2;
                            }
                            if (liveVPlayPolicy == 100) {
                                return 1;
                            }
                        }
                        // A ctype of -1 or a tv id that is empty or the literal "0" gives 2.
                        if (playData.getCtype() == -1 || TextUtils.isEmpty(playData.getTvId()) || TextUtils.equals((CharSequence)"0", (CharSequence)playData.getTvId())) {
                            return 2;
                        }
                        // With a usable tv id the network decides. For example, ctype 1, tv id
                        // "123", connected and async mobile play disabled give 3; with async
                        // enabled, or with no connection, the result is 4.
                        if (networkConnected) {
                            if (qyPlayerControlConfig.isAsyncPlayInMobileNetwork()) {
                                return 4;
                            }
                            return 3;
                        }
                        else {
                            return 4;
                        }
                    }
                    else {
                        return 2;
                    }
                }
            }
            // Policy 1 mirrors policy 0 but uses 6 where policy 0 uses 2 for the address type 100,
            // live switch 1 and invalid-id cases. Any play address of another type falls to the
            // final return of 1.
            case 1: {
                if (!TextUtils.isEmpty(playData.getPlayAddress())) {
                    if (playData.getPlayAddressType() == 100) {
                        return 6;
                    }
                }
                else {
                    // Without a play address, ugType 1 or 2 skips every check inside and reaches
                    // the return of 2.
                    if (playData.getUgType() != 1) {
                        if (playData.getUgType() != 2) {
                            if (playData.getCtype() == 3) {
                                final int liveVPlayPolicy2 = PlayerSwitchHelper.getLiveVPlayPolicy();
                                if (liveVPlayPolicy2 == 1) {
                                    return 6;
                                }
                                if (liveVPlayPolicy2 == 100) {
                                    return 1;
                                }
                            }
                            // An invalid ctype or tv id gives 6; any other no-address case without
                            // a ugType match gives 1.
                            if (playData.getCtype() == -1 || TextUtils.isEmpty(playData.getTvId()) || TextUtils.equals((CharSequence)"0", (CharSequence)playData.getTvId())) {
                                return 6;
                            }
                            return 1;
                        }
                    }
                    return 2;
                }
                return 1;
            }
            // Policy 2 ignores ugType, the live switch and the network. It gives 5 for address
            // type 100 or, without an address, for ctype -1 or an empty or "0" tv id; every other
            // case gives 1.
            case 2: {
                if (!TextUtils.isEmpty(playData.getPlayAddress())) {
                    if (playData.getPlayAddressType() == 100) {
                        return 5;
                    }
                }
                else if (playData.getCtype() == -1 || TextUtils.isEmpty(playData.getTvId()) || TextUtils.equals((CharSequence)"0", (CharSequence)playData.getTvId())) {
                    return 5;
                }
                return 1;
            }
            default: {
                return 4;
            }
        }
    }
    
    /**
     * Returns null for null PlayerInfo. Album id and tv id come from the null-safe getters, so
     * missing values become "", and s2 is the page that getFromPage resolves from the statistics.
     * needCommonParam is always set to true.
     */
    public static VPlayParam constructVPlayParam(final PlayerInfo playerInfo, final String contentType, final IPassportAdapter passportAdapter) {
        if (playerInfo == null) {
            return null;
        }
        final PlayerStatistics playerStatistics = getPlayerStatistics(playerInfo);
        return new VPlayParam.Builder().albumId(getAlbumId(playerInfo)).tvId(getTvId(playerInfo)).contentType(contentType).needCommonParam(true).s2(getFromPage(playerStatistics)).passportAdapter(passportAdapter).adId(playerInfo.getAdid()).build();
    }
    
    /**
     * Null PlayData yields a PlayerInfo with only the shared default album and video info, with no
     * extra info or statistics. Otherwise fields are mapped one by one: logo 1 sets the watermark
     * flag, and cpt_r 1 or 3 sets isExclusivePlay or isQiyiPro. An empty first frame, portrait
     * image, extend info or premium video becomes "". The plist id is copied into both the album
     * and the extra info.
     */
    public static PlayerInfo createFrom(final PlayData playData) {
        final PlayerInfo.Builder builder = new PlayerInfo.Builder();
        if (playData == null) {
            builder.albumInfo(PlayerInfoUtils.DEFAULT_ALBUMINFO).videoInfo(PlayerInfoUtils.DEFAULT_VIDEOINFO);
            return builder.build();
        }
        builder.albumInfo(new PlayerAlbumInfo.Builder().albumId(playData.getAlbumId()).cId(playData.getCid()).ctype(playData.getCtype()).isShowWaterMark(playData.getLogo() == 1).logoHiddenList(playData.getLogoHiddenList()).isExclusivePlay(playData.getCpt_r() == 1).isQiyiPro(playData.getCpt_r() == 3).plistId(playData.getPlist_id()).build()).videoInfo(new PlayerVideoInfo.Builder().title(playData.getTitle()).customTitle(playData.getCustomTitle()).tvId(playData.getTvId()).webUrl(playData.getH5Url()).playMode(playData.getPlayMode()).frtImg(TextUtils.isEmpty(playData.getFirstFrame()) ? "" : playData.getFirstFrame()).portraitBgImg(TextUtils.isEmpty(playData.getPortraitImage()) ? "" : playData.getPortraitImage()).build()).extraInfo(new PlayerExtraInfo.Builder().playAddress(playData.getPlayAddress()).playAddressType(playData.getPlayAddressType()).cupidSource(playData.getCupidSource()).saveRc(playData.isSaveRc()).businessType(playData.getBusinessType()).saveRcTime(playData.getSaveRcTime()).isNeedUploadVV(playData.isUploadVV()).kFrom(playData.getK_from()).extendInfo(TextUtils.isEmpty(playData.getExtend_info()) ? "" : playData.getExtend_info()).startPlayTime(playData.getPlayTime()).rcCheckPolicy(playData.getRCCheckPolicy()).premiumVideo(TextUtils.isEmpty(playData.getPremiumVideo()) ? "" : playData.getPremiumVideo()).plistId(playData.getPlist_id()).extraMap(playData.getExtraMap()).build()).playerStatistics(playData.getPlayerStatistics()).build();
        return builder.build();
    }
    
    /**
     * Returns the video info's array as given only when it holds at least two elements; a missing
     * PlayerInfo, video info or array, or a shorter array, gives null.
     */
    public static int[] getAISubtitlePos(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null || playerInfo.getVideoInfo().getAiSubtitlePos() == null) {
            return null;
        }
        if (playerInfo.getVideoInfo().getAiSubtitlePos().length < 2) {
            return null;
        }
        return playerInfo.getVideoInfo().getAiSubtitlePos();
    }
    
    /**
     * Returns "" rather than null so that callers such as isLocalVideo, isDownLoadVideo and
     * constructVPlayParam can compare it directly.
     */
    public static String getAlbumId(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            final String id = playerInfo.getAlbumInfo().getId();
            if (id != null) {
                return id;
            }
        }
        return "";
    }
    
    /**
     * -1 marks missing album info, so callers can tell it apart from a real category id.
     */
    public static int getCid(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            return playerInfo.getAlbumInfo().getCid();
        }
        return -1;
    }
    
    public static String getCldOfficialId(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "";
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return "";
        }
        final String cldOfficialId = videoInfo.getCldOfficialId();
        if (cldOfficialId != null) {
            return cldOfficialId;
        }
        return "";
    }
    
    public static String getCldPreivew(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "";
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return "";
        }
        final String cldPreivew = videoInfo.getCldPreivew();
        if (cldPreivew != null) {
            return cldPreivew;
        }
        return "";
    }
    
    public static int getCtype(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            return playerInfo.getAlbumInfo().getCtype();
        }
        return -1;
    }
    
    /**
     * Falls back to "" only when PlayerInfo or video info is missing; the video info's own value
     * is passed on without a null substitute, unlike getAlbumId.
     */
    public static String getDisplayMainTitle(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        return playerInfo.getVideoInfo().getDisplayMainTitle();
    }
    
    public static String getDisplaySubTitle(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        return playerInfo.getVideoInfo().getDisplaySubTitle();
    }
    
    /**
     * The duration is kept as a string, so the fallback is the text "0" rather than a number.
     */
    public static String getDruation(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "0";
        }
        if (playerInfo.getVideoInfo() == null) {
            return "0";
        }
        return playerInfo.getVideoInfo().getDuration();
    }
    
    /**
     * Converts an absolute time n into an offset from the EPG program start. For example, n 5000
     * with start 3000 gives 2000. When n is not strictly greater than the start (3000 against
     * 3000), or there is no EPG data, the result is 0, so it is never negative.
     */
    public static long getEPGServerTime(final PlayerInfo playerInfo, long n) {
        if (playerInfo != null) {
            if (playerInfo.getEPGLiveData() != null) {
                final long startTime = playerInfo.getEPGLiveData().getStartTime();
                if (n > startTime) {
                    n -= startTime;
                    return n;
                }
            }
        }
        n = 0L;
        return n;
    }
    
    /**
     * Prefers a non-empty plist id and otherwise uses the album id. For example, plist "" and
     * album "A1" give "A1"; a null result becomes "".
     */
    public static String getFatherId(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return "";
        }
        String id;
        if (!TextUtils.isEmpty((CharSequence)playerInfo.getAlbumInfo().getPlistId())) {
            id = playerInfo.getAlbumInfo().getPlistId();
        }
        else {
            id = playerInfo.getAlbumInfo().getId();
        }
        if (id != null) {
            return id;
        }
        return "";
    }
    
    /**
     * cardInfo is comma separated, and the block is the second field, used only when split yields
     * at least three fields. When that field has two or more colons, everything before the last
     * colon is returned: "page,blk:x:seat,z" gives "blk:x". With one colon or none the field is
     * returned whole. An empty cardInfo or fewer fields falls back to the "s3" entry of the VV2
     * map.
     */
    public static String getFromBlock(final PlayerStatistics playerStatistics) {
        if (playerStatistics == null) {
            return "";
        }
        final String cardInfo = playerStatistics.getCardInfo();
        if (!TextUtils.isEmpty((CharSequence)cardInfo)) {
            // String.split drops trailing empty strings, so "a,b," yields two fields and takes the
            // fallback path.
            final String[] split = cardInfo.split(",");
            if (split != null && split.length > 2) {
                final String s = split[1];
                if (!TextUtils.isEmpty((CharSequence)s) && s.lastIndexOf(":") > s.indexOf(":")) {
                    return s.substring(0, s.lastIndexOf(":"));
                }
                return s;
            }
        }
        return getFromVv("s3", playerStatistics);
    }
    
    /**
     * Returns the first field of cardInfo, so "home,blk:seat,x" gives "home". The length check
     * matters because "," splits to an empty array, which sends that input to the "s2" fallback.
     */
    public static String getFromPage(final PlayerStatistics playerStatistics) {
        if (playerStatistics == null) {
            return "";
        }
        final String cardInfo = playerStatistics.getCardInfo();
        if (!TextUtils.isEmpty((CharSequence)cardInfo)) {
            final String[] split = cardInfo.split(",");
            if (split.length > 0) {
                return split[0];
            }
        }
        return getFromVv("s2", playerStatistics);
    }
    
    /**
     * Reads the seat from the second of at least three cardInfo fields. Two or more colons return
     * the text after the last one ("blk:x:seat" gives "seat"). With exactly one colon, the text
     * after it is returned only when the part before it, trimmed, is longer than two characters:
     * "blk1:seat" gives "seat", while "ab:seat" gives "". No colon gives "". Too few fields fall
     * back to "s4".
     */
    public static String getFromRseat(final PlayerStatistics playerStatistics) {
        if (playerStatistics == null) {
            return "";
        }
        final String cardInfo = playerStatistics.getCardInfo();
        if (!TextUtils.isEmpty((CharSequence)cardInfo)) {
            final String[] split = cardInfo.split(",");
            if (split != null && split.length > 2 && split.length > 1) {
                final String s = split[1];
                if (!TextUtils.isEmpty((CharSequence)s) && s.lastIndexOf(":") > s.indexOf(":")) {
                    return s.substring(s.lastIndexOf(":") + 1);
                }
                // With a single colon lastIndexOf equals indexOf, so this substring takes the text
                // after that one colon.
                if (!TextUtils.isEmpty((CharSequence)s) && s.indexOf(":") > 0 && s.substring(0, s.indexOf(":")).trim().length() > 2) {
                    return s.substring(s.lastIndexOf(":") + 1);
                }
                return "";
            }
        }
        return getFromVv("s4", playerStatistics);
    }
    
    /**
     * Shared fallback for the three getFrom methods. It returns "" when the statistics or the map
     * is missing or the key is absent; a key present with a null value returns null, because
     * containsKey succeeds.
     */
    private static String getFromVv(final String s, final PlayerStatistics playerStatistics) {
        if (playerStatistics != null) {
            final HashMap<String, String> vv2Map = playerStatistics.getVV2Map();
            if (vv2Map != null && vv2Map.containsKey(s)) {
                return vv2Map.get(s);
            }
        }
        return "";
    }
    
    /**
     * 0 is the default for both gesture values when PlayerInfo or video info is missing.
     */
    public static int getGesturesDraw(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return 0;
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return 0;
        }
        return videoInfo.getGesturesDraw();
    }
    
    public static int getGesturesDrawTime(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return 0;
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return 0;
        }
        return videoInfo.getGesturesDrawTime();
    }
    
    /**
     * Turns a null ht into "", whereas getVideoHt below passes the video info's value through
     * unchanged.
     */
    public static String getHt(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "";
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return "";
        }
        final String ht = videoInfo.getHt();
        if (ht != null) {
            return ht;
        }
        return "";
    }
    
    public static InteractVideoInfo getInteractVideoInfo(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null || playerInfo.getVideoInfo().getInteractVideoInfo() == null) {
            return null;
        }
        return playerInfo.getVideoInfo().getInteractVideoInfo();
    }
    
    public static String getLiveType(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        final String liveType = playerInfo.getVideoInfo().getLiveType();
        if (liveType != null) {
            return liveType;
        }
        return "";
    }
    
    /**
     * The monitor URL is stored under the "playMonitorUrl" key of the extra map; any missing level
     * or key gives "".
     */
    public static String getMonitorUrl(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getExtraInfo() != null && playerInfo.getExtraInfo().getExtraMap() != null) {
            final HashMap<String, String> extraMap = playerInfo.getExtraInfo().getExtraMap();
            if (extraMap.containsKey("playMonitorUrl")) {
                return extraMap.get("playMonitorUrl");
            }
        }
        return "";
    }
    
    public static String getPlayPid(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return "";
        }
        final String playPid = playerInfo.getAlbumInfo().getPlayPid();
        if (playPid != null) {
            return playPid;
        }
        return "";
    }
    
    /**
     * Null PlayerInfo gives null statistics; getFromPage, getFromBlock and getFromRseat all accept
     * that and return "".
     */
    public static PlayerStatistics getPlayerStatistics(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return null;
        }
        return playerInfo.getStatistics();
    }
    
    public static String getPlayerVideoInfoSourceId(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        final String sourceId = playerInfo.getVideoInfo().getSourceId();
        if (sourceId != null) {
            return sourceId;
        }
        return "";
    }
    
    /**
     * A tv id ending in "07" is replaced by the video info's primary entity id; any other id is
     * returned as is. For example, "12345607" is replaced and "123" is kept. A non-empty tv id can
     * come only from a non-null PlayerInfo with video info, so the dereference here follows
     * getTvId's own checks.
     */
    public static String getPrimaryEntityId(final PlayerInfo playerInfo) {
        String s = getTvId(playerInfo);
        if (!StringUtils.isEmpty(s) && s.endsWith("07")) {
            s = playerInfo.getVideoInfo().getPrimaryEntityId();
        }
        return s;
    }
    
    public static String getSourceId(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        final String sourceId = playerInfo.getVideoInfo().getSourceId();
        if (TextUtils.isEmpty((CharSequence)sourceId)) {
            return "";
        }
        return sourceId;
    }
    
    public static String getTitle(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        return playerInfo.getVideoInfo().getTitle();
    }
    
    /**
     * A QYVideoInfo, when given, wins and its value is returned as is. Otherwise the video info's
     * start time string is parsed (unparseable gives -1) and, if positive, scaled by 1000: "90"
     * gives 90000. Non-positive or missing values give 0.
     */
    public static long getTitleTime(final QYVideoInfo qyVideoInfo, final PlayerInfo playerInfo) {
        if (qyVideoInfo != null) {
            return qyVideoInfo.getTitleTime();
        }
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return 0L;
        }
        final long v = StringUtils.toLong(playerInfo.getVideoInfo().getStartTime(), -1L);
        if (v > 0L) {
            return v * 1000L;
        }
        return 0L;
    }
    
    /**
     * Uses -1, not 0, as the missing value. A QYVideoInfo trailer time is returned only when
     * positive; otherwise the end time string is parsed and, if positive, scaled by 1000: "2400"
     * gives 2400000. Anything else gives -1.
     */
    public static long getTrialerTime(final QYVideoInfo qyVideoInfo, final PlayerInfo playerInfo) {
        if (qyVideoInfo != null) {
            final long trailerTime = qyVideoInfo.getTrailerTime();
            if (trailerTime > 0L) {
                return trailerTime;
            }
            return -1L;
        }
        else {
            if (playerInfo == null || playerInfo.getVideoInfo() == null) {
                return -1L;
            }
            final long v = StringUtils.toLong(playerInfo.getVideoInfo().getEndTime(), -1L);
            if (v > 0L) {
                return v * 1000L;
            }
            return -1L;
        }
    }
    
    public static String getTvId(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        final String id = playerInfo.getVideoInfo().getId();
        if (id == null) {
            return "";
        }
        return id;
    }
    
    /**
     * Missing data counts as available (true); a present video info is available only when its
     * flag is exactly 1.
     */
    public static boolean getVideoAvailable(final PlayerInfo playerInfo) {
        return playerInfo == null || playerInfo.getVideoInfo() == null || 1 == playerInfo.getVideoInfo().getVideoAvailable();
    }
    
    public static int getVideoCtype(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            return playerInfo.getVideoInfo().getVideoCtype();
        }
        return -1;
    }
    
    public static VideoHotInfo getVideoHotInfo(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return null;
        }
        return playerInfo.getVideoInfo().getVideoHotInfo();
    }
    
    public static String getVideoHt(final PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return "";
        }
        return playerInfo.getVideoInfo().getHt();
    }
    
    /**
     * Picks the key for saving the rate: a non-empty source id, else a non-empty album id, else
     * "". For example, source "" and album "A1" give "A1".
     */
    public static String getZqyhRateSaveId(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return "";
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        final PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        if (videoInfo != null && !TextUtils.isEmpty((CharSequence)videoInfo.getSourceId())) {
            return videoInfo.getSourceId();
        }
        if (albumInfo != null && !TextUtils.isEmpty((CharSequence)albumInfo.getId())) {
            return albumInfo.getId();
        }
        return "";
    }
    
    /**
     * Only the exact status string "1" counts as available; null or any other text gives false.
     */
    public static boolean isCldOfficialAvailable(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return false;
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return false;
        }
        final String cldOfficialStatus = videoInfo.getCldOfficialStatus();
        boolean equal = false;
        if ("1".equals(cldOfficialStatus)) {
            equal = true;
        }
        return equal;
    }
    
    /**
     * Needs at least one non-empty album or tv id, then a non-empty play address whose type is 6
     * or 7. For example, tv id "55" with type 7 and an address gives true.
     */
    public static boolean isDownLoadVideo(final PlayerInfo playerInfo) {
        if (TextUtils.isEmpty((CharSequence)getAlbumId(playerInfo)) && TextUtils.isEmpty((CharSequence)getTvId(playerInfo))) {
            return false;
        }
        if (playerInfo == null || playerInfo.getExtraInfo() == null) {
            return false;
        }
        final PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        final String playAddress = extraInfo.getPlayAddress();
        final int playAddressType = extraInfo.getPlayAddressType();
        return !TextUtils.isEmpty((CharSequence)playAddress) && (playAddressType == 6 || playAddressType == 7);
    }
    
    public static boolean isDownloadFinished(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return false;
        }
        // Null PlayerInfo gives false; otherwise the answer comes from PlayerDownloadHelper for
        // this album and tv id pair.
        return PlayerDownloadHelper.hasDownloadFinished(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId());
    }
    
    public static boolean isExclusivePlay(final PlayerAlbumInfo playerAlbumInfo) {
        return playerAlbumInfo != null && playerAlbumInfo.isExclusivePlay();
    }
    
    /**
     * Live is decided by the album ctype being 3; isLiving below instead asks the EPG data whether
     * the program is on air now.
     */
    public static boolean isLive(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getAlbumInfo().getCtype() == 3;
    }
    
    public static boolean isLiving(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getEPGLiveData() != null && playerInfo.getEPGLiveData().isLiving();
    }
    
    /**
     * Local means no real ids: both album and tv id must be empty or "0". It also needs a
     * non-empty play address of type 6. A non-empty id other than "0" rules out local at once.
     */
    public static boolean isLocalVideo(final PlayerInfo playerInfo) {
        final String albumId = getAlbumId(playerInfo);
        final String tvId = getTvId(playerInfo);
        if ((!TextUtils.isEmpty((CharSequence)albumId) && !TextUtils.equals((CharSequence)albumId, (CharSequence)"0")) || (!TextUtils.isEmpty((CharSequence)tvId) && !TextUtils.equals((CharSequence)tvId, (CharSequence)"0"))) {
            return false;
        }
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            final PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
            final String playAddress = extraInfo.getPlayAddress();
            final int playAddressType = extraInfo.getPlayAddressType();
            return !TextUtils.isEmpty((CharSequence)playAddress) && playAddressType == 6;
        }
        return false;
    }
    
    /**
     * True when a download record exists and the helper reports it unfinished, or when the
     * record's status is not FINISHED and it is flagged for download play.
     */
    public static boolean isOnDownloadAndPlay(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return false;
        }
        final DownloadObject retrieveDownloadData = PlayerDownloadHelper.retrieveDownloadData(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId());
        return (retrieveDownloadData != null && !isDownloadFinished(playerInfo)) || (retrieveDownloadData != null && retrieveDownloadData.status != DownloadStatus.FINISHED && retrieveDownloadData.isDownloadPlay);
    }
    
    /**
     * Online is the complement of the local and download checks, so a PlayerInfo with no extra
     * info, which fails both, counts as online.
     */
    public static boolean isOnlineVideo(final PlayerInfo playerInfo) {
        return playerInfo != null && !isLocalVideo(playerInfo) && !isDownLoadVideo(playerInfo);
    }
    
    /**
     * Accepts a non-empty play address only with type 4, 6, 7, 8, 9 or 11; type 100, which
     * confirmVPlayStrategyBigCore treats separately, is not in this set.
     */
    public static boolean isPlayerAddressVideo(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            final PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
            final String playAddress = extraInfo.getPlayAddress();
            final int playAddressType = extraInfo.getPlayAddressType();
            return !TextUtils.isEmpty((CharSequence)playAddress) && (playAddressType == 6 || playAddressType == 9 || playAddressType == 4 || playAddressType == 11 || playAddressType == 7 || playAddressType == 8);
        }
        return false;
    }
    
    /**
     * Only the exact string "1" marks a premium video; null or other text gives false.
     */
    public static boolean isPremiumVideo(final PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getExtraInfo() != null) {
            final String premiumVideo = playerInfo.getExtraInfo().getPremiumVideo();
            if (premiumVideo != null && premiumVideo.equals("1")) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isQiyiPro(final PlayerAlbumInfo playerAlbumInfo) {
        return playerAlbumInfo != null && playerAlbumInfo.isQiyiPro();
    }
    
    public static boolean isSaveRc(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getExtraInfo() != null && playerInfo.getExtraInfo().isSaveRc();
    }
    
    public static boolean isSegmentVideo(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().isSegmentVideo();
    }
    
    public static boolean isSupportFollowTipShow(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return false;
        }
        final PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return false;
        }
        return 1 == videoInfo.getFollowTipsStatus();
    }
    
    /**
     * Any positive pc value marks the album as VIP; 0 or less, or a null album, gives false.
     */
    public static boolean isVipVideo(final PlayerAlbumInfo playerAlbumInfo) {
        return playerAlbumInfo != null && playerAlbumInfo.getPc() > 0;
    }
    
    public static boolean isYunBaoChang(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getVideoInfo() != null && playerInfo.getVideoInfo().isYunBaoChang();
    }
    
    /**
     * Passes no FenleNex, so the result never carries BitRateInfo.
     */
    public static PlayerInfo merge(final VPlayResponse vPlayResponse, final PlayData playData) {
        return merge(vPlayResponse, playData, null);
    }
    
    /**
     * Differs from merge: when PlayData exists it always overrides the album id and the video tv
     * id with PlayData's values and applies no custom title. A non-null response's video info is
     * read for its ts list without a check, so such a response must carry video info here.
     */
    public static PlayerInfo merge2(final VPlayResponse vPlayResponse, final PlayData playData, final FenleNex fenleNex) {
        final PlayerInfo.Builder builder = new PlayerInfo.Builder();
        List list;
        if (vPlayResponse == null) {
            builder.albumInfo(PlayerInfoUtils.DEFAULT_ALBUMINFO).videoInfo(PlayerInfoUtils.DEFAULT_VIDEOINFO);
            list = null;
        }
        else {
            builder.vPlayResponse(vPlayResponse.getResponseData());
            builder.isfullInfo(vPlayResponse.isFullInfo());
            // The video info set here is used as is when PlayData is null; otherwise it is set
            // again below with a copy that carries PlayData's tv id.
            builder.videoInfo(vPlayResponse.getPlayerVideoInfo()).feedId(vPlayResponse.getFeedId()).adid(vPlayResponse.getAdid());
            final List tsRes = vPlayResponse.getPlayerVideoInfo().getTsRes();
            final PlayerAlbumInfo.Builder plistId = new PlayerAlbumInfo.Builder().from(vPlayResponse.getPlayerAlbumInfo()).plistId((playData != null) ? playData.getPlist_id() : "");
            if (playData != null) {
                plistId.albumId(playData.getAlbumId());
                builder.videoInfo(new PlayerVideoInfo.Builder().copyFrom(vPlayResponse.getPlayerVideoInfo()).tvId(playData.getTvId()).build());
            }
            final String playAddress = (playData != null) ? playData.getPlayAddress() : "";
            int playAddressType;
            if (playData != null) {
                playAddressType = playData.getPlayAddressType();
            }
            else {
                playAddressType = 0;
            }
            // Watermark, logo hidden list, exclusive and isQiyiPro flags come from PlayData only
            // for a non-empty play address of type 6 or 7; in every other case the response's
            // album values stay.
            if (!TextUtils.isEmpty((CharSequence)playAddress) && playData != null) {
                if (playAddressType == 6 || playAddressType == 7) {
                    plistId.isShowWaterMark(playData.getLogo() == 1);
                    plistId.logoHiddenList(playData.getLogoHiddenList());
                    plistId.isExclusivePlay(playData.getCpt_r() == 1);
                    plistId.isQiyiPro(playData.getCpt_r() == 3);
                }
            }
            builder.albumInfo(plistId.build());
            list = tsRes;
        }
        // Extra info and statistics come only from PlayData, so with null PlayData the result has
        // no extra info and getters such as isSaveRc return false.
        if (playData != null) {
            builder.playerStatistics(playData.getPlayerStatistics());
            final PlayerExtraInfo.Builder builder2 = new PlayerExtraInfo.Builder();
            builder2.playAddress(playData.getPlayAddress()).playAddressType(playData.getPlayAddressType()).cupidSource(playData.getCupidSource()).saveRc(playData.isSaveRc()).businessType(playData.getBusinessType()).saveRcTime(playData.getSaveRcTime()).isNeedUploadVV(playData.isUploadVV()).extendInfo(playData.getExtend_info()).premiumVideo(playData.getPremiumVideo()).kFrom(playData.getK_from()).extraMap(playData.getExtraMap());
            builder.extraInfo(builder2.build());
        }
        // BitRateInfo is built only when both a FenleNex and a ts list exist. Collections.sort
        // orders the list in place and needs mutually comparable elements.
        if (fenleNex != null && list != null) {
            Collections.sort(list);
            builder.bitRateInfo(new BitRateInfo(fenleNex, list));
        }
        return builder.build();
    }
    
    /**
     * Copies the response's video info into a fresh builder, or starts empty when it is null.
     * PlayData then fills gaps: a non-empty custom title always wins, but the tv id is taken only
     * when the response has none. For example, response id "" and PlayData "55" give "55", while
     * response id "77" keeps "77". The album id is not taken from PlayData.
     */
    public static PlayerInfo merge(final VPlayResponse vPlayResponse, final PlayData playData, final FenleNex fenleNex) {
        final PlayerInfo.Builder builder = new PlayerInfo.Builder();
        List list;
        if (vPlayResponse == null) {
            builder.albumInfo(PlayerInfoUtils.DEFAULT_ALBUMINFO).videoInfo(PlayerInfoUtils.DEFAULT_VIDEOINFO);
            list = null;
        }
        else {
            builder.vPlayResponse(vPlayResponse.getResponseData());
            builder.isfullInfo(vPlayResponse.isFullInfo());
            final PlayerVideoInfo.Builder copyFrom = (vPlayResponse.getPlayerVideoInfo() != null) ? new PlayerVideoInfo.Builder().copyFrom(vPlayResponse.getPlayerVideoInfo()) : new PlayerVideoInfo.Builder();
            if (playData != null && !TextUtils.isEmpty((CharSequence)playData.getCustomTitle())) {
                copyFrom.customTitle(playData.getCustomTitle());
            }
            if ((vPlayResponse.getPlayerVideoInfo() == null || TextUtils.isEmpty((CharSequence)vPlayResponse.getPlayerVideoInfo().getId())) && playData != null) {
                copyFrom.tvId(playData.getTvId());
            }
            builder.videoInfo(copyFrom.build()).feedId(vPlayResponse.getFeedId()).adid(vPlayResponse.getAdid());
            // getPlayerVideoInfo() may be null here; then there is no ts list.
            final List tsRes = (vPlayResponse.getPlayerVideoInfo() != null) ? vPlayResponse.getPlayerVideoInfo().getTsRes() : null;
            final PlayerAlbumInfo.Builder plistId = new PlayerAlbumInfo.Builder().from(vPlayResponse.getPlayerAlbumInfo()).plistId((playData != null) ? playData.getPlist_id() : "");
            final String playAddress = (playData != null) ? playData.getPlayAddress() : "";
            int playAddressType;
            if (playData != null) {
                playAddressType = playData.getPlayAddressType();
            }
            else {
                playAddressType = 0;
            }
            // Same rule as in merge2: PlayData's album flags replace the response's only for a
            // non-empty play address of type 6 or 7.
            if (!TextUtils.isEmpty((CharSequence)playAddress) && playData != null) {
                if (playAddressType == 6 || playAddressType == 7) {
                    plistId.isShowWaterMark(playData.getLogo() == 1);
                    plistId.logoHiddenList(playData.getLogoHiddenList());
                    plistId.isExclusivePlay(playData.getCpt_r() == 1);
                    plistId.isQiyiPro(playData.getCpt_r() == 3);
                }
            }
            builder.albumInfo(plistId.build());
            list = tsRes;
        }
        if (playData != null) {
            builder.playerStatistics(playData.getPlayerStatistics());
            final PlayerExtraInfo.Builder builder2 = new PlayerExtraInfo.Builder();
            builder2.playAddress(playData.getPlayAddress()).playAddressType(playData.getPlayAddressType()).cupidSource(playData.getCupidSource()).saveRc(playData.isSaveRc()).businessType(playData.getBusinessType()).saveRcTime(playData.getSaveRcTime()).isNeedUploadVV(playData.isUploadVV()).extendInfo(playData.getExtend_info()).premiumVideo(playData.getPremiumVideo()).kFrom(playData.getK_from()).extraMap(playData.getExtraMap());
            builder.extraInfo(builder2.build());
        }
        // Sorting happens before BitRateInfo is built, so it receives the ts list in ascending
        // order.
        if (fenleNex != null && list != null) {
            Collections.sort(list);
            builder.bitRateInfo(new BitRateInfo(fenleNex, list));
        }
        return builder.build();
    }
    
    /**
     * Null PlayerInfo gives null; otherwise the record is looked up by album id and tv id through
     * PlayerDownloadHelper.
     */
    public static DownloadObject retrieveDownloadData(final PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return null;
        }
        return PlayerDownloadHelper.retrieveDownloadData(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId());
    }
    
    public static boolean supportViewAttitude(final PlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.getVideoInfo() != null && 1 == playerInfo.getVideoInfo().getViewAttitude();
    }
    
    /**
     * Starts from a copy builder of the given PlayerInfo and replaces the album or video info only
     * for arguments that are non-null, so passing null for either keeps the current value. Null
     * PlayerInfo gives null.
     */
    public static PlayerInfo updateIfNonNull(final PlayerInfo playerInfo, final PlayerAlbumInfo playerAlbumInfo, final PlayerVideoInfo playerVideoInfo) {
        if (playerInfo == null) {
            return null;
        }
        final PlayerInfo.Builder builder = new PlayerInfo.Builder().copyFrom(playerInfo);
        if (playerAlbumInfo != null) {
            builder.albumInfo(playerAlbumInfo);
        }
        if (playerVideoInfo != null) {
            builder.videoInfo(playerVideoInfo);
        }
        return builder.build();
    }
    
    /**
     * First builds a QYPlayerMovie with the int argument and then converts it to player params
     * with the flag set to true; if no movie can be built, the result is null.
     */
    public static MctoPlayerMovieParams builderMovieParamsForPumaClipPlayer(final PlayerInfo playerInfo, final int n) {
        final QYPlayerMovie buildPlayerMovieForPumaClipPlayer = QYPlayerMovieUtils.buildPlayerMovieForPumaClipPlayer(playerInfo, n);
        if (buildPlayerMovieForPumaClipPlayer != null) {
            return QYPlayerInfoTools.builderMovieParams(buildPlayerMovieForPumaClipPlayer, true);
        }
        return null;
    }
    
    /**
     * PlayerInfo takes priority when present; PlayData is classified by PlayDataUtils only when
     * PlayerInfo is null, and both null give false.
     */
    public static boolean isOnlineVideo(final PlayerInfo playerInfo, final PlayData playData) {
        if (playerInfo == null && playData == null) {
            return false;
        }
        if (playerInfo != null) {
            return !isLocalVideo(playerInfo) && !isDownLoadVideo(playerInfo);
        }
        if (playData != null) {
            return !PlayDataUtils.isLocalVideo(playData) && !PlayDataUtils.isDownLoadVideo(playData);
        }
        return true;
    }
    
    static {
        // Runs once at class load, so the default objects exist before any builder method can use
        // them.
        DEFAULT_ALBUMINFO = new PlayerAlbumInfo.Builder().build();
        DEFAULT_VIDEOINFO = new PlayerVideoInfo.Builder().build();
    }
}
